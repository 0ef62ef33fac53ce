/*
 * Lets the user sign in with Weibo, WeChat or QQ once the agreement box is ticked, then exchanges
 * the platform's user id and access token for an app account. A tap either reuses a still-valid
 * stored ShareSDK authorization or asks ShareSDK to authorize and fetch the user profile. The
 * SDK's listener callbacks post their results to MyHandler, which shows a toast or calls login.
 * login sends the matching third-party API request and, on success, fills the app-wide login and
 * user models, requests a separate token for the user, and leaves, opening the main tabs unless
 * the caller asked otherwise. mPlatformType is set on each tap, and the saved user records it as
 * its login source.
 */
package com.elnetec.liaoqiuba.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.http.YouyServerAPI;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.entity.UserInfo;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.net.ThirdPartAPIQQ;
import com.elnetec.liaoqiuba.net.ThirdPartAPIWechat;
import com.elnetec.liaoqiuba.net.ThirdPartAPIWeibo;
import com.elnetec.liaoqiuba.net.UserGetInfoAPIResponse;
import com.elnetec.liaoqiuba.tencent.QavsdkControl;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Acts as the click listener for the login views and as the ShareSDK action listener, so each
 * authorization result comes back through onComplete, onError or onCancel.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

	/**
	 * Platform type codes stamped on the UserInfo after a successful login; mPlatformType stays 0
	 * until a platform button has been tapped.
	 */
	public final static int TYPE_QQ = 1;

	public final static int TYPE_WEIBO = 2;

	public final static int TYPE_WECHAR = 3;

	/**
	 * Intent extra read in onCreate, defaulting to true when absent; when false, a successful
	 * login only finishes and returns to the caller instead of opening MainTabActivity.
	 */
	public final static String KEY_TO_MAIN = "isToMain";
	private ImageView mSinaView;
	private ImageView mQQView;
	private ImageView mWechatView;
	private CheckBox mCheckBox;
	private TextView mProtocol;
	
	private static final String TAG = "LoginActivity";
	/**
	 * Holds the last video SDK context result, either returned by startContext or taken from the
	 * broadcast extra.
	 */
	private int mLoginErrorCode;
	
	private boolean isToMain = true;
	
	private MyHandler mHandler;

	/**
	 * Message codes for MyHandler. The ShareSDK callbacks only post these, so the toasts and login
	 * run on the thread that created the handler, which is the main thread because onCreate runs
	 * there.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	private static final int MSG_AUTH_INSTALL_WECHAT = 5;
	
	private TextView mLeftText;
	private ImageView mLeftView;
	private UserInfo user;
	private TextView mTitleView;
	private int mPlatformType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		mSinaView = (ImageView) findViewById(R.id.tvWeibo);
		mCheckBox = (CheckBox) findViewById(R.id.login_checkbox_protocol);
		mWechatView = (ImageView) findViewById(R.id.tvWeixin);
		mProtocol = (TextView) findViewById(R.id.protocol);
		mQQView = (ImageView) findViewById(R.id.tvQq);
		
		mProtocol.setOnClickListener(this);
		mSinaView.setOnClickListener(this);
		mWechatView.setOnClickListener(this);
		mQQView.setOnClickListener(this);
		
		// Must exist before any platform button is tapped, because every ShareSDK callback sends
		// to it.
		mHandler = new MyHandler();
		
		isToMain = getIntent().getBooleanExtra(KEY_TO_MAIN, true);
		
		initTitleView();
	}
	
	private void initTitleView(){
		mLeftText = (TextView) findViewById(R.id.login_back);
		mLeftText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Finishes on back, then still hands the event to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/* 当按下返回键时，结束Activity */
		if (keyCode == KeyEvent.KEYCODE_BACK)
			this.finish();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The protocol link opens whether or not the box is ticked. The three platform buttons only
	 * start authorization when the agreement box is checked; otherwise a toast asks the user to
	 * tick it. Each branch records mPlatformType before authorizing so that login can stamp it on
	 * the user.
	 */
	public void onClick(View v) {
		int viewID = v.getId();
		if(viewID == R.id.protocol){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri protocolUri = Uri.parse("http://app-portal.example/portal/index/protocol");
			intent.setData(protocolUri);
			startActivity(intent);
		}else if(mCheckBox.isChecked()){
			if(viewID == R.id.tvWeibo){
				Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
				mPlatformType = TYPE_WEIBO;
				authorize(sina);
			}else if(viewID == R.id.tvWeixin){
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				mPlatformType = TYPE_WECHAR;
				authorize(wechat);
			}else if(viewID == R.id.tvQq){
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				mPlatformType = TYPE_QQ;
				authorize(qq);
			}
		}else{
			Toast.makeText(this, "请勾选用户协议", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * If ShareSDK still holds a valid authorization with a non-null user id, login is called
	 * directly with the cached token and no authorization UI is shown. Otherwise showUser both
	 * authorizes and requests the profile, and the result arrives in onComplete with
	 * ACTION_USER_INFOR.
	 */
	private void authorize(Platform plat) {
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			String accessToken = plat.getDb().getToken();
			if (userId != null) {
				login(plat.getName(), accessToken, userId);
				return;
			}
		}
		// The listener has to be attached before showUser, or the results would not reach this
		// activity.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);  //设置false表示使用SSO授权方式 客户端授权
		plat.showUser(null); //授权并获取用户信息
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only the user-info action is handled. The platform name, user id and token are packed in
		// that order into an Object[3], which MyHandler unpacks by index.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			Object[] objs = new Object[3];
			objs[0] = platform.getName();
			objs[1] = platform.getDb().getUserId();
			objs[2] = platform.getDb().getToken();
			msg.obj = objs;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Any WeChat error on this action is shown as a prompt to install WeChat rather than
			// as a generic authorization failure.
			if(platform.getName().equals(Wechat.NAME)){
				mHandler.sendEmptyMessage(MSG_AUTH_INSTALL_WECHAT);
			}else{
				mHandler.sendEmptyMessage(MSG_AUTH_ERROR);
			}
		}
		t.printStackTrace();
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}
	
	/**
	 * Picks the request class by platform name, shows a progress dialog and registers the
	 * completion callback before executing the request. The parameters take the token before
	 * openId, which matches how authorize and MyHandler pass them.
	 */
	private void login(String platName, String accessToken, String openId) {
		YouyServerAPI api = null;

		if (platName.equals(QQ.NAME)) {
			api = new ThirdPartAPIQQ(accessToken, openId);
		} else if (platName.equals(Wechat.NAME)) {
			api = new ThirdPartAPIWechat(accessToken, openId);
		} else if (platName.equals(SinaWeibo.NAME)) {
			api = new ThirdPartAPIWeibo(accessToken, openId);
		}

		showProgressDialog();
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				// The dialog is dismissed for every status; any status other than 1000 leaves the
				// user on this screen with no message.
				dismissProgressDialog();
				// The response is cast to UserGetInfoAPIResponse, and the video SDK login and the
				// logged-in flag are set. The platform type is then stamped on the user before it
				// is stored, so the stored user carries its login source.
				if (response.status == 1000) {
					final UserInfo userInfo = ((UserGetInfoAPIResponse) response).mUserInfo;
					LotteryApp.getInst().mLoginModel.videoSDKLogin(userInfo);
					LotteryApp.getInst().mLoginModel.setmBLogin(true);

					// 保存信息到UserInfo,并设置登陆状态
					userInfo.setPlatformType(mPlatformType);
					LotteryApp.getInst().mUserModel.setUser(userInfo);

					// 设置自己的个人播放页面的视频属性
					LotteryApp.getInst().getMyselfUserInfo().setEnv(0);
					// Copies the name and signature into the app's own user info for the personal
					// video page, with environment 0.
					LotteryApp.getInst().getMyselfUserInfo().setUserName(userInfo.getUserName());
					LotteryApp.getInst().getMyselfUserInfo().setUserSignature(userInfo.getmUserSigName());
					LotteryApp.getInst().getMyselfUserInfo().setEnv(0);

					//测试Token
					Log.i("taken", userInfo.getmUserSigName());
					// Called after setUser, because the token callback writes into
					// mUserModel.getUser().
					getUserToken(userInfo.getUserId());
					
					if(isToMain){
						startActivity(new Intent(LoginActivity.this, MainTabActivity.class));
					}
					// Finishes in both cases, so going back does not return to the login screen.
					finish();
				}
			}
		});

		YouyRestClient.execute(api);

	}
	
	/**
	 * 获取user的token值
	 * @param uid
	 */
	private void getUserToken(String uid){
		// Expects a UTF-8 JSON body with a "token" field. A bad body or a missing field throws
		// into the catch, which only prints the trace, and a failed request does nothing; in both
		// cases the user's token is left unchanged.
		NetUtil.getToken(uid, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String responseString = new String(responseBody, "UTF-8");
					JSONObject json = new JSONObject(responseString);
					String token = json.getString("token");
					LotteryApp.getInst().mUserModel.getUser().setToken(token);
					Log.i("token", "token received");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}
	/**
	 * The toast cases only give feedback. MSG_AUTH_COMPLETE unpacks name, user id and token from
	 * the array, and passes the user id to login as openId.
	 */
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case MSG_AUTH_CANCEL:{
					//取消授权
					Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
				}
				break;
				case MSG_AUTH_ERROR:{
					//授权失败
					Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
				}
				break;
				case MSG_AUTH_INSTALL_WECHAT:{
					Toast.makeText(LoginActivity.this, "请安装微信", Toast.LENGTH_SHORT).show();
				}
				break;
				case MSG_AUTH_COMPLETE:{
					//授权成功
					Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
					Object[] objs = (Object[]) msg.obj;
					String platName = (String) objs[0];
					String openId = (String) objs[1];
					String accessToken = (String) objs[2];
					
					login(platName, accessToken, openId);
				}
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Starts the video SDK context only when none exists yet, using the user's signature name and
	 * sig; a non-zero return code is logged.
	 */
	private void startContext(UserInfo userInfo) {
		Log.i(TAG, "initAVSDKStep -1 : ProgramListActivity " + mQavsdkControl.hasAVContext());
		
		if (!mQavsdkControl.hasAVContext()) {
			mLoginErrorCode = mQavsdkControl.startContext(userInfo.getmUserSigName(), userInfo.getUserSig());
			Log.e("LoginActivity","startContext mLoginErrorCode   "+mLoginErrorCode);
			if (mLoginErrorCode != 0) {
				Log.i("TAG", "startContext err-------------------");
			}
		}
	}
	
	private QavsdkControl mQavsdkControl;

	/**
	 * On context-start completion it stores the reported error code, which is 0 when the extra is
	 * absent. On close completion it clears the stop-in-progress flag on mQavsdkControl.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE")) {
				mLoginErrorCode = intent.getIntExtra("av_error_result", 0);
				if (mLoginErrorCode != 0) {
					Log.e(TAG, "登录失败");
				}
				Log.d("LoginActivity", "start context complete");
			} else if (action.equals("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE")) {
				mQavsdkControl.setIsInStopContext(false);
			}
		}
	};
}
