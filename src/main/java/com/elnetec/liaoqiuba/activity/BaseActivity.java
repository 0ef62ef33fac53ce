/*
 * Gives subclasses one waiting dialog, created lazily in the app colour and shown at most once at
 * a time.
 */
package com.elnetec.liaoqiuba.activity;

import android.app.Activity;

import com.solrinex.widget.dialog.ProgressiveDialog;
import com.elnetec.liaoqiuba.R;

/**
 * Base of most screens: a shared waiting dialog.
 */
public class BaseActivity extends Activity {

	private ProgressiveDialog mProgressiveDialog;

	/**
	 *  显示等待对话框
	 */
	public void showProgressDialog() {
		// A finishing activity gets no dialog, since its window is going away.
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
	 *  关闭等待对话框
	 */
	public void dismissProgressDialog() {
		if (mProgressiveDialog != null && mProgressiveDialog.isShowing()) {
			mProgressiveDialog.dismiss();
		}
		// The reference is dropped, so the next show builds a fresh dialog.
		mProgressiveDialog = null;
	}
}
