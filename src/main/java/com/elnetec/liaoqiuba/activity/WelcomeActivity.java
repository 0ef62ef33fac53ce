/*
 * Shows a web page passed in through the launching Intent inside a WebView, and keeps the screen
 * on while the page is open. onCreate builds the title bar and finds the WebView. It then reads
 * the url, title, uid and actid extras and turns on JavaScript and DOM storage. An empty, "null"
 * or non-network url shows a toast and closes the screen; any other url gets uid and actid
 * appended as query parameters and is loaded. The title bar shows the title extra when one is
 * given, else the page's own title. Back steps through the WebView history before it closes the
 * screen.
 */
package com.elnetec.liaoqiuba.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.fragment.ShareDialog;

public class WelcomeActivity extends BaseActivity {

	/**
	 * Intent extra keys read in initEvent: callers put the page address under URL and an optional
	 * bar title under TITLE.
	 */
	public final static String URL = "url";
	public final static String TITLE = "title";

	private Thread over;

    private WebView mWebView;
    private ImageButton refreshBtn;
    private double time = 56000d;
    private TextView tvClose;
    private TextView tvShare;
    private ImageView mRightView;
    private ImageView mLeftView;
    
    //分享组件
    private ShareDialog mShareDialog;
    private String mTitle;
    private String mUrl;
    private String mIconSinaPath;
	private String mIconNotSinaPath;
	private TextView mTitleView;
	private boolean isThread;
	private String mUid;
	private String mActid;
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.play_webview);
		// initTitleView only binds views and listeners, so it may run before the extras are read.
		initTitleView();
		initUI();
		// initEvent must follow initUI, since it configures mWebView, and must precede the check
		// below, since it is what fills mUrl, mUid and mActid from the Intent.
		initEvent();

		// The literal text "null" is handled the same as a missing or empty url.
		if (TextUtils.isEmpty(mUrl)||mUrl.equals("null")) {
			Toast.makeText(getApplicationContext(), "链接为空", Toast.LENGTH_SHORT).show();
			finish();
		}else if(!URLUtil.isNetworkUrl(mUrl)){
			Toast.makeText(getApplicationContext(), "链接无效", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			// The query is appended with "&" when mUrl already carries one, else with "?"; a
			// missing uid or actid is sent empty.
			String url = mUrl+(mUrl.contains("?")?"&":"?")+"uid="+(mUid==null?"":mUid)+"&actid="+(mActid==null?"":mActid);
			Log.i("lqb", "--------------"+url);
			mWebView.loadUrl(url);
		}
	}


	private void initUI() {
		mWebView = (WebView) findViewById(R.id.wv);
	}
	
	/**
	 * The left image closes the screen, and the right image opens the share screen.
	 */
	private void initTitleView() {
		mTitleView =(TextView)findViewById(R.id.title_bar_title);
		mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
		mLeftView = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView.setImageResource(R.drawable.browser_icon_back);
		mLeftView.setVisibility(View.VISIBLE);
		mLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mRightView.setImageResource(R.drawable.local_video_share);
		mRightView.setVisibility(View.VISIBLE);
		mRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the url exactly as received, without the uid and actid query added in
				// onCreate; the title is null when no title extra was given.
				Intent intent =new Intent(WelcomeActivity.this,ShareActivity.class);
				intent.putExtra("shareTitle", mTitle);
				intent.putExtra("shareUrl", mUrl);
				startActivity(intent);
			}
		});
	}


	@SuppressWarnings("deprecation")
	@SuppressLint({"SetJavaScriptEnabled", "NewApi","JavascriptInterface" })
	private void initEvent() {
		Intent intent = getIntent();
		mUrl = intent.getStringExtra(URL);
		
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.getUserAgentString();
		
		mTitle = intent.getStringExtra(TITLE);
		mUid = intent.getStringExtra("uid");
		mActid = intent.getStringExtra("actid");
		// The chrome client both silences page alerts and drives the title bar text.
		mWebView.setWebChromeClient(new WebChromeClient() {
			// 监听页面JS弹窗消息
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Returning true tells WebView the alert is handled, so no native dialog is shown;
				// confirming it lets the page's script go on.
				result.confirm();
				return true;
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// A non-empty title extra always wins over the document title, so the bar text
				// stays fixed across navigations.
				if(TextUtils.isEmpty(mTitle)){
					mTitleView.setText(title);
				}else{
					mTitleView.setText(mTitle);
				}
				super.onReceivedTitle(view, title);
			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停掉网页的所有动作
		mWebView.stopLoading();
		mWebView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page and consumes the key while history remains; with no
		// history, it finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
