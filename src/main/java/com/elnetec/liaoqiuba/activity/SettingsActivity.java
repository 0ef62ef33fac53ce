/*
 * Runs the settings screen. Each onResume reads the current user and loads the anchor or custom
 * settings fragment into frame_container through switchPrimaryFragment and
 * getPrimaryFragmentClass. It also shows or hides the apply entry and sets the news marker from a
 * stored time. The cache-size label comes from the shared-preference key "cache"; when that is
 * empty, CalculateCacheTask measures Constants.CACHE_PATH off the main thread and writes the
 * result back. Clicks clear that cache, check for a new version behind a progress dialog, or open
 * other screens. Two back presses within two seconds end the process.
 */
package com.elnetec.liaoqiuba.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.model.FragmentGroupActivity;
import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.utils.NetworkUtils;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.umeng.analytics.MobclickAgent;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.dialog.NormalAlertDialog;
import com.elnetec.liaoqiuba.entity.AnchorInfo;
import com.elnetec.liaoqiuba.entity.UserInfo;
import com.elnetec.liaoqiuba.fragment.AnchorSettingsFragment;
import com.elnetec.liaoqiuba.fragment.CustomSettingFragment;
import com.elnetec.liaoqiuba.model.VersionModel;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.utils.CommonUtils;
import com.elnetec.liaoqiuba.utils.Constants;
import com.elnetec.liaoqiuba.utils.DataCleanManager;
import com.elnetec.liaoqiuba.utils.ParserJson;
import com.elnetec.liaoqiuba.utils.TabsUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class SettingsActivity extends FragmentGroupActivity implements View.OnClickListener{
	/**
	 * Refreshed on every onResume from the app's user model; null means nobody is logged in.
	 */
	private UserInfo mUser;
	private AnchorSettingsFragment anchorSettingsFragment;
	public  AnchorInfo mAnchorInfo;
	private TextView mTitleView, mNewMessageView;
	private ImageView mLeftView;
	private TextView mVersionView;
	private TextView mNameView,mCacheView;
	private String mCacheImage;
	protected ProgressiveDialog mProgressiveDialog;
	/**
	 * Set by the success callback in checkVersion and read later by the OK button in
	 * showVersionDialog, which is shown only after a non-null result has been parsed.
	 */
	private VersionModel versionResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		String cachePath = getCacheDir().getPath();
		mCacheImage = cachePath + File.separator + "uil-images";
		Log.i("cache", mCacheImage);
		initTitleView();
	}
	private void initTitleView() {
		mTitleView = (TextView)findViewById(R.id.title_bar_title);
		mTitleView.setText(R.string.about_me);
		mVersionView = (TextView)findViewById(R.id.bottomText);
		String versionStr = "聊球吧  "+CommonUtils.getVersionName(this);
		mVersionView.setText(versionStr);

		findViewById(R.id.top).setOnClickListener(this);
		findViewById(R.id.middle).setOnClickListener(this);
		findViewById(R.id.bottom).setOnClickListener(this);
		findViewById(R.id.apply_anthor).setOnClickListener(this);
		findViewById(R.id.rl_check_version).setOnClickListener(this);
		findViewById(R.id.rl_Feedback).setOnClickListener(this);

		mCacheView = (TextView)findViewById(R.id.tv_cache);
		mNewMessageView = (TextView)findViewById(R.id.iv_message);
	}

	@Override
	protected void onResume() {
		// The user is read on every resume, so a login or logout done on another screen changes
		// the fragment and the apply entry when the user comes back.
		mUser = LotteryApp.getInst().mUserModel.getUser();
		if (mUser!=null) {
			// The user type picks the fragment through getPrimaryFragmentClass: the anchor type gets
			// the anchor settings fragment, every other value gets the custom one.
			switchPrimaryFragment(mUser.getUserType());

            if(mUser.getUserType()==Constants.TYPE_ANCHOR)
            {
				Log.i("lqb", "type------------===============----"+"是主播");
                findViewById(R.id.apply_anthor).setVisibility(View.GONE);
				findViewById(R.id.apply_anthor_view).setVisibility(View.GONE);
            }else{
				Log.i("lqb", "type------------===============----"+"非主播");
				findViewById(R.id.apply_anthor_view).setVisibility(View.VISIBLE);
				findViewById(R.id.apply_anthor).setVisibility(View.VISIBLE);
            }


		}else{
			// With no user, 0 is passed, and getPrimaryFragmentClass picks the custom fragment
			// whenever 0 differs from Constants.TYPE_ANCHOR.
			switchPrimaryFragment(0);

		}

		// Holds the size text saved by CalculateCacheTask, or the empty string written by the
		// clear-cache click; an empty value means the size has to be measured again.
		String cache = LotteryApp.getInst().getSharedPreferences().getString("cache", "");



        long time = LotteryApp.getInst().getSharedPreferences().getLong(MyNewsActivity.KEY_MY_NEWS_TIME, 0);

        // Example: a stored time 25 hours before now gives a difference above DAY_IN_MILLIS, so
        // isShow becomes true; a time 23 hours back leaves it false.
        boolean isShow = false;

        // The news marker shows once a full day has passed since the stored
        // MyNewsActivity.KEY_MY_NEWS_TIME, and it also shows when that key has never been
        // written, because the default is 0.
        if(System.currentTimeMillis()-time > DateUtils.DAY_IN_MILLIS)
        isShow = true;

        if(isShow)
        {
            mNewMessageView.setVisibility(View.VISIBLE);
        }else {
            mNewMessageView.setVisibility(View.GONE);
        }
		// The disk is measured only when no size is stored. Because the task saves its result,
		// later resumes reuse the text without walking the directory.
		if(TextUtils.isEmpty(cache)){
			mTask = new CalculateCacheTask();
			// mTask keeps only the most recently started task.
			mTask.execute(new File(Constants.CACHE_PATH));
		}else{
			mCacheView.setText(cache);
		}
		// Pairs with MobclickAgent.onPause in onPause so analytics can time the screen.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.top:
			// The cache directory is emptied, the stored size is reset to the empty string and the
			// label is set to "0M". The next onResume then finds the empty preference and measures
			// the real size again.
			DataCleanManager.cleanCustomCache(Constants.CACHE_PATH);
			LotteryApp.getInst().getSharedPreferences().edit().putString("cache", "").commit();
			mCacheView.setText("0M");
			Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_check_version:
			// The progress dialog is shown only when a network is available, and both callbacks in
			// checkVersion dismiss it.
			if (NetworkUtils.isNetworkAvaliable(this)) {
				showProgressDialog();
				checkVersion();
			} else {
				Toast.makeText(this, R.string.errcode_network_unavailable, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.bottom:
			Intent intent = new Intent(this, GuideNewActivity.class);
			intent.putExtra("from", "geren");
			startActivity(intent);
			break;
		case R.id.middle:
			startActivity(new Intent(this,MyNewsActivity.class));
			break;
		case R.id.apply_anthor:
			// Applying and sending feedback both need a logged-in user; otherwise TabsUtil.toLogin
			// is called instead.
			if (LotteryApp.getInst().mUserModel.getUser()!=null){
				Intent applyIntent = new Intent();
				// ACTION_VIEW on an http Uri hands the apply page to whatever browser handles it.
				applyIntent.setAction(Intent.ACTION_VIEW);
				Uri applyUri = Uri.parse("http://portal.example/Portal/index/apply.html");
				applyIntent.setData(applyUri);
				startActivity(applyIntent);
			}else{
				TabsUtil.toLogin(this);
			}
			break;
		case R.id.title_bar_left_iv:
			//BACK
			finish();
			break;
			case R.id.rl_Feedback:
				if (LotteryApp.getInst().mUserModel.getUser()!=null){
					Intent reportIntent = new Intent(this,ReportActivity.class);
				startActivity(reportIntent);
				}else{
				TabsUtil.toLogin(this);
				}
				break;
		default:
			break;
		}
	}

	/**
	 * Requests version info and decodes the body as UTF-8 before parsing it with ParserJson. An
	 * error number of "1001" shows the no-update toast. Otherwise the update dialog appears only
	 * when the soft code is above 0 and the link is not empty. Both callbacks dismiss the progress
	 * dialog first.
	 */
	private void checkVersion() {

		NetUtil.getVersion(NetUtil.getUrl(this), this, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					dismissProgressDialog();
					String responseString = new String(responseBody, "UTF-8");
					versionResult = ParserJson.ResultModelParser(responseString);
					Log.i("lqb", "type------------===============----"+responseString);
					if (versionResult != null && versionResult.getHint().getErrorNo().equals("1001")){
						Toast.makeText(SettingsActivity.this, "暂时没有更新的版本了", Toast.LENGTH_SHORT).show();
					}else{
						if (versionResult!=null&&versionResult.getList().getSoftCode()>0
								&& !TextUtils.isEmpty(versionResult.getList().getSoftLink())) {
							showVersionDialog();

						}
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissProgressDialog();
			}

		});
	}
	private void showVersionDialog(){
		// OK opens the parsed download link through ACTION_VIEW, and cancel does nothing.
		NormalAlertDialog dialog = new NormalAlertDialog(this, "有新版本是否更新？", true);
			dialog.setButtonOnClickListener(new NormalAlertDialog.OnButtonOnClickListener() {
				@Override
				public void onOkBtnClick() {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri downloadUri = Uri.parse(versionResult.getList().getSoftLink());
					intent.setData(downloadUri);
					startActivity(intent);

				}

				@Override
				public void onCancleBtnClick() {

				}
			});
			dialog.show();
	}
	private CalculateCacheTask mTask;
	@Override
	protected void initPrimaryFragment() {
		
	}
	
	@Override
	protected Class<? extends Fragment> getPrimaryFragmentClass(int fragmentId) {
		Class clazz;
		if(fragmentId == Constants.TYPE_ANCHOR){
			clazz = AnchorSettingsFragment.class;	
			anchorSettingsFragment = new AnchorSettingsFragment();

		}else{
			clazz = CustomSettingFragment.class;
		}
		return clazz;
	}
	
	@Override
	protected Bundle getPrimaryFragmentArguments(int fragmentId) {

		// Both fragments are created with no argument bundle.
		return null;
	}
	
	@Override
	protected int getPrimaryFragmentStubId() {
		return R.id.frame_container;
	}
	/**
	 * Starting point for other screens that open this one; it carries no extras.
	 */
	public static Intent buildIntent(Context context){
		Intent intent= new Intent(context, SettingsActivity.class);
		return intent;
	}

	/**
	 * Measures the cache directory passed as the first parameter. If DataCleanManager throws, the
	 * stack trace is printed and the result is null.
	 */
	private class CalculateCacheTask extends AsyncTask<File, String, String>{

		@Override
		protected String doInBackground(File... params) {
			String cacheSize = null;
			try {
				cacheSize = DataCleanManager.getCacheSize(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cacheSize;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread. The size is saved with commit, which writes synchronously,
			// before the label is updated.
			LotteryApp.getInst().getSharedPreferences().edit().putString("cache", result).commit();
			mCacheView.setText(result);
		}

	}

	/**
	 *  关闭等待对话框
	 */
	public void dismissProgressDialog() {
		// Clearing the field makes the next showProgressDialog build a new dialog.
		if (mProgressiveDialog != null && mProgressiveDialog.isShowing()) {
			mProgressiveDialog.dismiss();
		}
		mProgressiveDialog = null;
	}

	/**
	 *  显示等待对话框
	 */
	public void showProgressDialog() {
		// A finishing activity gets no new dialog window.
		if (isFinishing()) {
			return;
		}
		if (mProgressiveDialog == null) {
			mProgressiveDialog = new ProgressiveDialog(this);
			mProgressiveDialog.setProgressBarColor(getResources().getColor(R.color.lottery_color4));
		}
		if (!mProgressiveDialog.isShowing()) {
			mProgressiveDialog.show();
		}
	}

	/**
	 * Time of the previous back press. It starts at 0, so the first press always shows the toast.
	 */
	private long firstTime = 0;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				//返回
				long secondTime = System.currentTimeMillis();
				// Example: presses at 10000 ms and 11500 ms differ by 1500, which is not above
				// 2000, so the process exits. A second press at 12500 ms would show the toast
				// again and become the new firstTime.
				if (secondTime - firstTime > 2000) {
					//如果两次按键时间间隔大于2秒，则不退出
					Toast.makeText(SettingsActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					firstTime = secondTime;
					return true;
				} else{
					//完全退出
					MobclickAgent.onKillProcess(SettingsActivity.this);
					System.exit(0);

				}
				break;
		}
		return super.onKeyUp(keyCode, event);
	}
}
