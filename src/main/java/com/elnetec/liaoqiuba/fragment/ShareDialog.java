/*
 * Shows a full-width, bottom-anchored dialog that shares a ShareEntity to QZone, Sina Weibo or
 * WeChat Moments through ShareSDK. Each button builds that platform's ShareParams from the entity,
 * registers the dialog as the platform's action listener and starts the share. The SDK's complete,
 * error and cancel callbacks do no UI work themselves. Instead they post message codes to a
 * Handler, which shows a toast if needed and dismisses the dialog.
 */
package com.elnetec.liaoqiuba.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.entity.ShareEntity;

import java.util.HashMap;

public class ShareDialog extends Dialog implements View.OnClickListener,PlatformActionListener {

	private TextView mQZoneView, mSinaView, mWechatView;
	private Button mCancelView;
	/**
	 * These message codes are only matched inside handler, so they just need to be distinct.
	 */
	private final int MSG_SHARE_COMPLETE = 1;
	private final int MSG_SHARE_ERROR = 2;
	private final int MSG_SHARE_INSTALL_SINA_WEIBO = 3;
	private Animation animShow, animHide;
	private Context mContext;
	private ShareEntity mEntity;

	public ShareDialog(Context context, ShareEntity entity) {
		super(context, R.style.dialog);
		// init runs inside the constructor before mContext and mEntity are set; it only touches
		// the window and views, which do not need them.
		init();
		mContext = context;
		mEntity = entity;
	}

	private void init() {
		Window window = getWindow();
		// Android requires requestWindowFeature to be called before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_share);
		mQZoneView = (TextView) findViewById(R.id.tv_qq);
		mSinaView = (TextView) findViewById(R.id.tv_sina);
		mWechatView = (TextView) findViewById(R.id.tv_wechat);
		mCancelView = (Button) findViewById(R.id.btn_cancel);
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// Full width plus bottom gravity makes the dialog sit as a sheet along the bottom edge.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);

		mQZoneView.setOnClickListener(this);
		mSinaView.setOnClickListener(this);
		mWechatView.setOnClickListener(this);
		mCancelView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_sina:
			shareSina();
			break;
		case R.id.tv_wechat:
			shareWechat();
			break;
		case R.id.tv_qq:
			shareQQ();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}

	/**
	 * qq分享
	 */
	private void shareQQ() {
		QZone.ShareParams params = new QZone.ShareParams();
		Platform qZone = ShareSDK.getPlatform(QZone.NAME);
		params.setImageUrl(mEntity.getImgurl());
		// QZone puts the download URL both at the end of the text and as the title link.
		params.setText(mEntity.getContent() + mEntity.getDonwlLoadUrl());
		params.setTitle(mEntity.getTitle());
		params.setTitleUrl(mEntity.getDonwlLoadUrl());
		qZone.setPlatformActionListener(this);
		qZone.share(params);
	}

	/**
	 * 微信
	 */
	private void shareWechat() {
		Platform wechatMoments = ShareSDK
				.getPlatform(WechatMoments.NAME);
		WechatMoments.ShareParams params = new WechatMoments.ShareParams();
		params.setImageUrl(mEntity.getImgurl());
		params.setTitle(mEntity.getTitle());
		params.setText(mEntity.getContent());
		params.setUrl(mEntity.getDonwlLoadUrl());
		// SHARE_WEBPAGE makes the share a link card pointing at the entity's download URL.
		params.setShareType(Platform.SHARE_WEBPAGE);
		params.setSiteUrl("http://share-site.example/");
		wechatMoments.setPlatformActionListener(this);
		wechatMoments.share(params);
	}

	/**
	 * 新浪微博分享
	 */
	private void shareSina() {
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setImageUrl(mEntity.getImgurl());
		sp.setTitle(mEntity.getTitle());
		// The Weibo title link is a fixed site address, not taken from the entity.
		sp.setTitleUrl("http://share-site.example/");
		sp.setText(mEntity.getContent() + mEntity.getDonwlLoadUrl());
		sp.setUrl(mEntity.getDonwlLoadUrl());
		sina.setPlatformActionListener(this);
		sina.share(sp);
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the dialog, so the
	 * dialog should be built on the main thread for the toasts and dismiss to run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHARE_COMPLETE:
				Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
				dismiss();
				break;
			case MSG_SHARE_ERROR:
				dismiss();
				break;
			case MSG_SHARE_INSTALL_SINA_WEIBO:
				Toast.makeText(mContext, "分享失败，请安装新浪微博客户端", Toast.LENGTH_SHORT).show();
				dismiss();
				break;
				default:
					break;
			}
		};

	};

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		// A completed Weibo share posts nothing, so no toast appears and the dialog stays open;
		// every other platform gets the success toast and a dismiss.
		if (!platform.getName().equals(SinaWeibo.NAME)) {
			handler.sendEmptyMessage(MSG_SHARE_COMPLETE);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// For Weibo, a failed share is reported as the client not being installed; every other
		// error only dismisses the dialog.
		if (platform.getName().equals(SinaWeibo.NAME) && action == Platform.ACTION_SHARE) {
			handler.sendEmptyMessage(MSG_SHARE_INSTALL_SINA_WEIBO);
		} else {
			handler.sendEmptyMessage(MSG_SHARE_ERROR);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// A cancel is handled like a generic error: the dialog closes with no toast.
		handler.sendEmptyMessage(MSG_SHARE_ERROR);
	}
}
