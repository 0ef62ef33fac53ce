/*
 * Extends the platform progress dialog so that it shows itself as soon as it is built and ignores
 * taps outside it. setMes stores a message and swaps in the toast_bg layout with its spinner
 * visible and its image hidden, so the custom text appears only after setMes. The setContentView,
 * show and dismiss overrides only delegate.
 */
package com.elnetec.liaoqiuba.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnetec.liaoqiuba.R;

/**
 * 
 *   自定义loading进度框
 *
 */
public class ProgressDialog extends android.app.ProgressDialog {



	private ImageView toast_image;
	private ProgressBar toast_progressbar;
	private Context context;

	private String msg;
	/**
	 * The dialog is already visible when the constructor returns, so the caller must dismiss it.
	 */
	public ProgressDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
		this.context = context;
		show();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	};

	/**
	 * Inflates a new view on every call and replaces the previous content. It reads msg, so it
	 * shows the last text passed to setMes.
	 */
	public void setContextLayout() {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_bg, null);
		toast_image= (ImageView) view.findViewById(R.id.toast_image);
		toast_progressbar = (ProgressBar) view.findViewById(R.id.loading_process_dialog_progressBar);
		TextView toast_text = (TextView) view.findViewById(R.id.toast_text);
		
		toast_progressbar.setVisibility(View.VISIBLE);
		toast_image.setVisibility(View.GONE);
		
		toast_text.setText(msg);
		setContentView(view);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
	}

	/** 
	* @Title: setMes
	* @param msg 传入Toast显示的String型
	* 
	*/ 
	public void setMes(String msg) {
		// msg must be stored before setContextLayout runs, because that method copies it into the
		// text view.
		this.msg = msg;
			setContextLayout();
	}
}
