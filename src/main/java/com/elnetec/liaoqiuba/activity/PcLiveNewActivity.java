/*
 * Shows a PC live room from the serialized LiveListModel passed as "liveModel". The title, anchor
 * name, online count and avatar come from the model, and the player is set up with the Android
 * stream link and started at once. The full-screen button hands the player's current state, the
 * stream, title, online count and model to PCFullScreenActivity. The share button opens
 * PopWindowDialog with the room id. The follow icon is painted in onResume, so it reflects the
 * model's follow state each time the screen comes back.
 */
package com.elnetec.liaoqiuba.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.activity.videoplayerlib.VideoPlayer;
import com.elnetec.liaoqiuba.dialog.PopWindowDialog;
import com.elnetec.liaoqiuba.model.LiveListModel;

/**
 * The normal-size PC live room ("liveModel"): plays the room's Android stream and goes full screen
 * through PCFullScreenActivity.toActivityFromNormal, which repaints pc_live_follow here.
 */
public class PcLiveNewActivity extends BaseActivity {
    private LiveListModel mLiveModel;
    private VideoPlayer mVideoPlayer;
    private ImageView mFollowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_live_new);
        // Every view set below reads this model, so the extra must be present.
        mLiveModel = (LiveListModel) getIntent().getSerializableExtra("liveModel");

        ((TextView) findViewById(R.id.title_bar_title)).setText(mLiveModel.getTitle());
        findViewById(R.id.title_bar_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.pc_live_uname)).setText(mLiveModel.getUname());
        ((TextView) findViewById(R.id.pc_live_hot)).setText(mLiveModel.getOnlines());
        ImageLoader.getInstance().displayImage(mLiveModel.getUimg(), (ImageView) findViewById(R.id.iv_avatar),
                LotteryApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avatar));
        mFollowView = (ImageView) findViewById(R.id.pc_live_follow);

        mVideoPlayer = (VideoPlayer) findViewById(R.id.pc_live_player);
        // The same stream, title and online count are passed again on the way to full screen, so
        // both players show matching values.
        mVideoPlayer.setUp(mLiveModel.getLiveandroid(), mLiveModel.getTitle(), mLiveModel.getOnlines());
        ImageLoader.getInstance().displayImage(mLiveModel.getPcimgurl(), mVideoPlayer.ivThumb,
                LotteryApp.getInst().getDisplayImageOptions(R.drawable.live_default));
        mVideoPlayer.ivFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is static, so it is shared by every VideoPlayer; it is set before the
                // launch, so it is already true when the full-screen screen starts.
                VideoPlayer.isClickFullscreen = true;
                // CURRENT_STATE is read at the moment of the tap and passed along with the stream,
                // title, online count and model.
                PCFullScreenActivity.toActivityFromNormal(PcLiveNewActivity.this, mVideoPlayer.CURRENT_STATE,
                        mLiveModel.getLiveandroid(), mLiveModel.getTitle(), mLiveModel.getOnlines(), mLiveModel, null);
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopWindowDialog popWindowDialog = new PopWindowDialog(PcLiveNewActivity.this, false, 0, mLiveModel.getId());
                popWindowDialog.setVideoPlayer(mVideoPlayer);
                popWindowDialog.showPopupWindow(v);
            }
        });
        // The click runs the same path as a tap on start, so playback begins as the room opens.
        mVideoPlayer.ivStart.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, follow_state 0 gives pc_live_favorit2, and any other value gives
        // pc_live_favorit. It runs in onResume rather than onCreate so the icon is repainted on
        // return from another screen.
        mFollowView.setBackgroundResource(mLiveModel.getFollow_state() == 0 ? R.drawable.pc_live_favorit2
                : R.drawable.pc_live_favorit);
    }
}
