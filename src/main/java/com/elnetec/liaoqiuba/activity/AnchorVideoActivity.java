/*
 * Shows a recorded room video. It loads the background and cover images, sets up the player with
 * the video link and starts it at once, and hides full screen. The share button opens
 * PopWindowDialog with the live id and this player. onResume restarts loading only when the static
 * ISPAUSE flag is set.
 */
package com.elnetec.liaoqiuba.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.activity.videoplayerlib.VideoPlayer;
import com.elnetec.liaoqiuba.dialog.PopWindowDialog;

/**
 * Plays a room's recorded video ("videourl", cover "phImgurl", background "imgurl"); "id" is the
 * live id its share menu asks for.
 */
public class AnchorVideoActivity extends BaseActivity {
    /** Set by the share menu; the video is reloaded once on return. */
    public static boolean ISPAUSE = false;

    private VideoPlayer mVideoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_video);
        final String id = getIntent().getStringExtra("id");
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("imgurl"),
                (ImageView) findViewById(R.id.anchor_video_bg), LotteryApp.getInst().getDisplayImageOptions(R.drawable.video_bg));
        mVideoPlayer = (VideoPlayer) findViewById(R.id.anchor_video_player);
        // The link comes straight from the "videourl" extra, with an empty title and no third
        // value.
        mVideoPlayer.setUp(getIntent().getStringExtra("videourl"), "", null);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("phImgurl"), mVideoPlayer.ivThumb,
                LotteryApp.getInst().getDisplayImageOptions(R.drawable.live_default));
        // Full screen is hidden here, so this screen plays only at normal size.
        mVideoPlayer.ivFullScreen.setVisibility(View.GONE);
        findViewById(R.id.title_bar_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The player is handed to the dialog along with the live id, so the share menu can act on
        // playback.
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopWindowDialog popWindowDialog = new PopWindowDialog(AnchorVideoActivity.this, false, 0, id);
                popWindowDialog.setVideoPlayer(mVideoPlayer);
                popWindowDialog.showPopupWindow(v);
            }
        });
        // The click runs the same path as a tap on the start button, so playback begins without
        // user action.
        mVideoPlayer.ivStart.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ISPAUSE) {
            mVideoPlayer.LoadingPlay();
            // Cleared after the reload, so later resumes do not restart the video again.
            ISPAUSE = false;
        }
    }
}
