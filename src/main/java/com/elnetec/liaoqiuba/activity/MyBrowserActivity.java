/*
 * Opens a web page inside the app. buildIntent stores the link under "path", and onCreate wires
 * the back button and loads that link. Each page title the WebChromeClient receives reaches the
 * title bar through updateTitle.
 */
package com.elnetec.liaoqiuba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrinex.sdk.browser.BrowserTitleUpdate;
import com.elnetec.liaoqiuba.R;

/**
 * In-app browser: a title bar with back and a WebView loading the link given as "path".
 */
public class MyBrowserActivity extends BaseActivity implements BrowserTitleUpdate {
	private WebView mWebView;
	private TextView mTitleView;

	public static Intent buildIntent(Context context, String url) {
		Intent intent = new Intent(context, MyBrowserActivity.class);
		intent.putExtra("path", url);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_browser);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		ImageView leftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		LinearLayout leftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		leftImage.setImageResource(R.drawable.browser_icon_back);
		leftView.setVisibility(View.VISIBLE);
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.browser_web);
		// Scripts are turned on so that pages which need JavaScript can run in this view.
		mWebView.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient set, clicked links load in this WebView instead of being
		// handed to another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				updateTitle(title);
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra("path"));
	}

	@Override
	public void updateTitle(String title) {
		mTitleView.setText(title);
	}
}
