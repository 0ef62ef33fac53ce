/*
 * Builds the player screen from its arguments, then hands the VideoView, play button, cover and
 * URL to its VideoController, which does all the playback. The "isshow" argument chooses which
 * model type is read, and only that model's video URL and image URL are used. The controller opens
 * the URL on the first start only, so a start after a pause resumes instead of reloading. The
 * fragment pauses playback in onPause and stops it in onDestroyView.
 */
package com.elnetec.liaoqiuba.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.model.MyVideoModel;
import com.elnetec.liaoqiuba.model.VideoModel;

/**
 * Plays one video in a VideoView: the cover and a play button until the first tap, a tap on the
 * picture pauses. Arguments: "VideoModel" or (with "isshow" = "MyVideoModel") "MyVideoModel",
 * "height" in px, and "playTime" shown in the corner when given.
 */
public class VideoFragment extends Fragment {

    /** Stays the same object for the fragment's life, so callers may finish it before the view exists. */
    public final VideoController videoController = new VideoController();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // Arguments are required, and the chosen key must hold a model: without arguments
        // getArguments() returns null and the lookups below fail.
        Bundle args = getArguments();
        String url;
        String cover;
        // Any other value, or none at all, reads the VideoModel key.
        if ("MyVideoModel".equals(args.getString("isshow"))) {
            MyVideoModel model = (MyVideoModel) args.getSerializable("MyVideoModel");
            url = model.getVideourl();
            cover = model.getImgurl();
        } else {
            VideoModel model = (VideoModel) args.getSerializable("VideoModel");
            url = model.getVideourl();
            cover = model.getImgurl();
        }
        int height = args.getInt("height", 0);
        // 0 or a missing value keeps the layout's own height; setting it needs a non-null
        // container, since inflate with attachToRoot false creates layout params only from a
        // container.
        if (height > 0) {
            view.getLayoutParams().height = height;
        }
        ImageView coverView = (ImageView) view.findViewById(R.id.video_cover);
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.getInstance().displayImage(cover, coverView);
        }
        TextView timeView = (TextView) view.findViewById(R.id.video_play_time);
        String playTime = args.getString("playTime");
        if (TextUtils.isEmpty(playTime)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setText(playTime);
        }
        // Attached anew each time the view is built, which resets the opened flag so a recreated
        // view opens the URL again.
        videoController.attach((VideoView) view.findViewById(R.id.video_view),
                (ImageView) view.findViewById(R.id.video_play), coverView, url);
        return view;
    }

    /** Pauses the video (before the screen opens another one). */
    public void pauseVideo() {
        videoController.pause();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the fragment leaves the foreground; does nothing if the video is not
        // playing.
        videoController.pause();
    }

    @Override
    public void onDestroyView() {
        // Runs before super while the views still exist; afterwards mVideoView is null, so start
        // and pause do nothing.
        videoController.finish();
        super.onDestroyView();
    }

    /** Start, pause and stop of the fragment's VideoView. */
    public static class VideoController {
        private VideoView mVideoView;
        private ImageView mPlayView;
        private ImageView mCoverView;
        private String mUrl;
        /**
         * True once setVideoPath has run for the current attach; start then only resumes.
         */
        private boolean mOpened;

        void attach(VideoView videoView, ImageView playView, ImageView coverView, String url) {
            mVideoView = videoView;
            mPlayView = playView;
            mCoverView = coverView;
            mUrl = url;
            mOpened = false;
            mPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start();
                }
            });
            mVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the picture can only pause; a tap while paused does nothing, and the
                    // play button resumes.
                    pause();
                }
            });
            mVideoView.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(android.media.MediaPlayer mp) {
                    // Shows the button again so a tap can call start(), which reuses the path
                    // already set.
                    mPlayView.setVisibility(View.VISIBLE);
                }
            });
        }

        public void start() {
            // Nothing happens before attach, after finish, or with an empty URL.
            if (mVideoView == null || TextUtils.isEmpty(mUrl)) {
                return;
            }
            if (!mOpened) {
                mVideoView.setVideoPath(mUrl);
                mOpened = true;
            }
            // The cover stays hidden once playback has started; pause shows only the play button.
            mCoverView.setVisibility(View.GONE);
            mPlayView.setVisibility(View.GONE);
            mVideoView.start();
        }

        public void pause() {
            // The isPlaying check keeps the play button hidden when a tap or onPause comes while
            // not playing.
            if (mVideoView != null && mVideoView.isPlaying()) {
                mVideoView.pause();
                mPlayView.setVisibility(View.VISIBLE);
            }
        }

        /** Stops playback and lets the player go. */
        public void finish() {
            if (mVideoView != null) {
                mVideoView.stopPlayback();
                // Dropping the reference makes later start and pause calls return early.
                mVideoView = null;
            }
        }
    }
}
