/*
 * Takes a live show passed in the intent, makes sure the shared AV context is started for the
 * logged-in user, then enters that show's room and hands over to AvActivity. onCreate registers a
 * receiver for four AV broadcasts and then calls startContext. If no context exists yet, the room
 * is entered only after ACTION_START_CONTEXT_COMPLETE arrives; otherwise startContext enters it at
 * once. Either way createRoom asks the shared QavsdkControl to enter the room, and
 * ACTION_ROOM_CREATE_COMPLETE then starts AvActivity or closes the screen on error. When
 * AvActivity returns, this screen finishes too, so it lives only for the entry step.
 */
package com.elnetec.liaoqiuba.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.model.LiveListModel;
import com.elnetec.liaoqiuba.tencent.AvActivity;
import com.elnetec.liaoqiuba.tencent.QavsdkControl;
import com.elnetec.liaoqiuba.tencent.UserInfo;
import com.elnetec.liaoqiuba.tencent.Util;
import com.elnetec.liaoqiuba.utils.TabsUtil;

public class EnterRoomActivity extends Activity {
    /**
     * The live show from the liveModel extra; its liveid becomes the room number and its sig name
     * decides whether the user is the creator.
     */
    private LiveListModel mLiveModel;
    private Context mContext;
    /**
     * Room number parsed from the show's liveid, set before each createRoom call and passed to
     * AvActivity as roomnum.
     */
    private int roomNum;
    private String userId = "";
    private com.elnetec.liaoqiuba.entity.UserInfo userInfo;
    private ImageView enterBackground;
    private UserInfo mSelfUserInfo;
    private QavsdkControl mQavsdkControl;
    private int index;
    private int mLoginErrorCode;

    private String TAG = "EnterRoomActivity";
    /**
     * True until the first room-create broadcast, which alone takes the one-second delay.
     */
    private boolean isFirst = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_room);
        enterBackground=(ImageView)findViewById(R.id.enter_background);
        mLiveModel = (LiveListModel) getIntent().getSerializableExtra("liveModel");
        // mLiveModel is used here without a null check, so callers must pass a liveModel extra.
        ImageLoader.getInstance().displayImage(mLiveModel.getPhimgurl(),enterBackground);
        userInfo = LotteryApp.getInst().mUserModel.getUser();
        if (userInfo != null) {
            // Copies the logged-in account into the app-wide self user; the phone field receives
            // getmUserSigName(), which the creator log line prints back.
            LotteryApp.getInst().getMyselfUserInfo().setUserPhone(userInfo.getmUserSigName());
            LotteryApp.getInst().getMyselfUserInfo().setUserName(userInfo.getUserName());
            userId = userInfo.getUserId();
        }
        // The control comes from the Application, so an AV context started by an earlier screen is
        // still there for startContext to find.
        mQavsdkControl = ((LotteryApp) getApplication()).getQavsdkControl();
        mSelfUserInfo = LotteryApp.getInst().getMyselfUserInfo();
        mContext = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE");
        // Registered before startContext so the completion broadcasts have a receiver; onDestroy
        // unregisters it.
        registerReceiver(mBroadcastReceiver, intentFilter);
        startContext(userInfo);
    }
    private void startContext(com.elnetec.liaoqiuba.entity.UserInfo userInfo) {
        Log.i(TAG, "initAVSDKStep -1 : ProgramListActivity " + mQavsdkControl.hasAVContext());
        // With no user logged in there is no one to enter as: login opens and this screen closes.
        if (userInfo == null) {
            TabsUtil.toLogin(this);
            finish();
            return;
        }
        if (!mQavsdkControl.hasAVContext()) {
            // Starts the context with the account's sig name and signature; on this path the room
            // is entered later, in the receiver's ACTION_START_CONTEXT_COMPLETE branch, and a
            // nonzero return here is only logged.
            mLoginErrorCode = mQavsdkControl.startContext(userInfo.getmUserSigName(), userInfo.getUserSig());
            Log.e(TAG, "startContext mLoginErrorCode   " + mLoginErrorCode);
            if (mLoginErrorCode != 0) {
                Log.i("TAG", "startContext err-------------------");
            }
        } else {
            // Context already running: the same creator check and room entry as the receiver's
            // start-context branch run here directly.
            if (mLiveModel != null) {
                mSelfUserInfo.setHeadImagePath(mLiveModel.getUimg());
                // The user counts as creator when the show's sig name equals their own; both
                // branches parse liveid the same way, e.g. "1234" gives room 1234, and a
                // non-numeric liveid throws NumberFormatException.
                if (mLiveModel.getUserSigName().equals(userInfo.getmUserSigName())) {
                    mSelfUserInfo.setIsCreater(true);
                    roomNum = Integer.parseInt(mLiveModel.getLiveid());
                    Log.i(TAG, "mLiveModel.getUserSigName()--->" + mLiveModel.getUserSigName() + "    mSelfUserInfo.getUserPhone()---->" + mSelfUserInfo.getUserPhone() + "   mLiveModel.getLiveid()-->" + mLiveModel.getLiveid());
                    createRoom(roomNum);
                } else {
                    mSelfUserInfo.setIsCreater(false);
                    roomNum = Integer.parseInt(mLiveModel.getLiveid());
                    createRoom(roomNum);
                }
            }
        }
    }

    /**
     * Dispatches on the action string; the room-create and start-context branches drive the flow,
     * while close-context only clears a flag on the control.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE")) {
                Log.d(TAG, "liveAcitivity onReceive ACTION_ROOM_CREATE_COMPLETE");
                // A missing extra defaults to 0 and so counts as success.
                int createRoomErrorCode = intent.getIntExtra("av_error_result", 0);
                // On the first room-create broadcast only, the receiving thread sleeps 1000 ms
                // before going on; later broadcasts skip the wait.
                if (isFirst) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    isFirst = false;
                }
                // A nonzero av_error_result is shown and closes this screen.
                if (createRoomErrorCode == 0) {
                    if (mLiveModel == null) {
                        Log.e(TAG, "LiveActivity onReceive mChoseLiveVideoInfo is " + mLiveModel);
                        return;
                    }
                    // Request code 110 is matched in onActivityResult, so returning from
                    // AvActivity also closes this screen.
                    startActivityForResult(
                            new Intent(EnterRoomActivity.this, AvActivity.class)
                                    .putExtra("roomnum", roomNum)
                                    .putExtra("selfIdentifier", mLiveModel.getUserSigName())
                                    .putExtra("groupid", mLiveModel.getImid())
                                    .putExtra("praisenum", 0)
                                    .putExtra("liveModel", mLiveModel),
                            110);
                    Log.i(TAG, "mLiveModel.getImid()-->" + mLiveModel.getImid() + "   EXTRA_ROOM_NUM--->" + roomNum + "  EXTRA_SELF_IDENTIFIER-->" + mLiveModel.getUserSigName() + "  EXTRA_PRAISE_NUM-->" + "");
                } else {
                    Toast.makeText(mContext, "\u8fdb\u5165\u76f4\u64ad\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (action.equals("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE")) {

            }
            Log.d(TAG, "WL_DEBUG ANR  onReceive action = " + action + " Out");
            if (action.equals("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE")) {
                // A start-context error is shown and closes this screen; no room is entered.
                mLoginErrorCode = intent.getIntExtra("av_error_result", 0);
                Log.i(TAG, "ACTION_START_CONTEXT_COMPLETE");
                if (mLoginErrorCode != 0) {
                    Log.e(TAG, "\u767b\u5f55\u5931\u8d25");
                    Toast.makeText(mContext, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Same creator check and room entry as the already-started branch of startContext.
                if (mLiveModel != null) {
                    mSelfUserInfo.setHeadImagePath(mLiveModel.getUimg());
                    if (mLiveModel.getUserSigName().equals(userInfo.getmUserSigName())) {// 判断是否为创建房间人员
                        mSelfUserInfo.setIsCreater(true);
                        roomNum = Integer.parseInt(mLiveModel.getLiveid());
                        Log.i(TAG, "mLiveModel.getUserSigName()--->" + mLiveModel.getUserSigName() + "    mSelfUserInfo.getUserPhone()---->" + mSelfUserInfo.getUserPhone()
                                + "   mLiveModel.getLiveid()-->" + mLiveModel.getLiveid());
                        createRoom(roomNum);
                    } else {
                        mSelfUserInfo.setIsCreater(false);
                        roomNum = Integer.parseInt(mLiveModel.getLiveid());
                        createRoom(roomNum);
                    }
                }
                Log.d(TAG, "start context complete");
            } else if (action.equals("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE")) {
                // Tells the shared control that stopping the context has finished.
                mQavsdkControl.setIsInStopContext(false);
            }
        }
    };

    public void createRoom(int roomNum) {
        if (Util.isNetworkAvailable(getApplicationContext())) {
            // A room number of 0, e.g. liveid "0", enters nothing and shows nothing; without
            // network only the no-network toast appears and no room is entered.
            if (roomNum != 0) {
                Toast.makeText(mContext, "\u6b63\u5728\u8fdb\u5165\u76f4\u64ad\u4e2d...", Toast.LENGTH_LONG).show();
                mQavsdkControl.enterRoom(roomNum);
            }
        } else {
            Toast.makeText(mContext, getString(R.string.notify_no_network), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from request 110 finishes this screen.
        if (requestCode == 110) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }
}
