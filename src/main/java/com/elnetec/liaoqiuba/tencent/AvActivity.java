package com.elnetec.liaoqiuba.tencent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.model.LiveListModel;

/**
 * The AV live room entered through EnterRoomActivity (or LiveActivity): the room's title, host,
 * number and praise count from the extras, and its video area from the AV control's renderer.
 * Leaving exits the room and returns to the caller.
 */
public class AvActivity extends Activity {
    private QavsdkControl mQavsdkControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_av);
        // May be null. The title is then empty and the host shows the "selfIdentifier" extra.
        LiveListModel liveModel = (LiveListModel) getIntent().getSerializableExtra("liveModel");
        // Defaults to 0, which QavsdkControl treats as being in no room.
        int roomNum = getIntent().getIntExtra("roomnum", 0);
        mQavsdkControl = LotteryApp.getInst().getQavsdkControl();

        ((TextView) findViewById(R.id.av_title)).setText(liveModel != null ? liveModel.getTitle() : "");
        ((TextView) findViewById(R.id.av_host)).setText(liveModel != null ? liveModel.getUname()
                : getIntent().getStringExtra("selfIdentifier"));
        ((TextView) findViewById(R.id.av_room)).setText(String.valueOf(roomNum));
        ((TextView) findViewById(R.id.av_praise)).setText(String.valueOf(getIntent().getIntExtra("praisenum", 0)));
        ((FrameLayout) findViewById(R.id.av_video)).addView(mQavsdkControl.createRenderView(this));
        findViewById(R.id.av_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // exitRoom only queues the exit, so its broadcast arrives after this activity has
        // finished. The leave button and back both come here.
        mQavsdkControl.exitRoom();
        setResult(RESULT_OK);
        finish();
    }
}
