/*
 * Builds a bottom share popup with four share targets and sends the chosen one through ShareSDK,
 * filled with share content fetched from the server. The constructor starts that fetch with
 * getShare before it inflates any views, then picks one of three layouts from isfull and tag. The
 * network callback later sets mEntity, which onClickListener reads, so a tap before the response
 * arrives shares with no title, text, image or link. Share results come back through
 * platformActionListener, which posts message codes to handler so the toasts are shown from the
 * handler. setVideoPlayer is optional; when it is set, any share tap also puts that player into
 * the playing state.
 */
package com.elnetec.liaoqiuba.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.activity.AnchorVideoActivity;
import com.elnetec.liaoqiuba.activity.videoplayerlib.VideoPlayer;
import com.elnetec.liaoqiuba.entity.ChatroomShareModel;
import com.elnetec.liaoqiuba.entity.ShareBean;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.utils.ParserJson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 分享菜单
 *
 */
@SuppressLint("NewApi")
public class PopWindowDialog extends PopupWindow {

	private View mMenuView;
	private Button btn_take_photo, btn_pick_photo;
	private TextView btn_cancel1;

	private ImageView btn_cancel;

	private ImageView mShare_weixin, mShare_quan, mShare_sina, mShare_qq, mCloseButton;

	/**
	 * Activity kept for the toasts that handler shows.
	 */
	private Activity mContext;
	/**
	 * Last parsed server response; it is replaced only when a request succeeds.
	 */
	private ShareBean mShare_bean;
	/**
	 * Content used to fill the share parameters; it stays null until a response with error number
	 * "1000" arrives.
	 */
	private ChatroomShareModel mEntity;
	/**
	 * When true, the full-screen layout is used no matter what tag is.
	 */
	private Boolean isfull;

	private RelativeLayout zhouqi, mZouShiTu, is_shahao, line1, line2;
	private ImageView mLrIV, mYlIV, mShIv;
	private TextView mTv100, mTv200, mTv300, mTv400, lrText;

	private ImageView mShare_close;
	private View contentView;
	private int tag;// 分享来源类型，为 0 时优先使用聊天室的分享内容
	
	private String title ,url,lid;
	
	private LinearLayout pc_live_share;

	/**
	 * 自定义弹出框(底部),所要显示的界面可以写在这个方法中，稍作修改即可
	 *
	 * @param context
	 * @param tag
	 * @param id
	 *            主播ID
	 */
	@SuppressWarnings("deprecation")
	public PopWindowDialog(final Activity context, Boolean isfull, int tag, String id) {
		// tag must be set before getShare, because the request sends it and the callback reads it
		// again when it chooses the content.
		this.tag = tag;
		getShare(id);
		mContext = context;
		this.isfull = isfull;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// isfull takes priority over tag. Otherwise tag 0 gives a wrap-content layout whose close
		// control is a LinearLayout, and any other tag gives a full-height layout with an
		// ImageView close. Each layout must contain R.id.close and the four share ids, because the
		// lookups call setOnClickListener on the results straight away.
		if (isfull) {
			this.setHeight(LayoutParams.MATCH_PARENT);
			contentView = inflater.inflate(R.layout.activity_share_pc_live_full, null);
			mCloseButton = (ImageView) contentView.findViewById(R.id.close);
			mCloseButton.setOnClickListener(onClickListener);
			
			
		} else {
			if (tag == 0) {
				this.setHeight(LayoutParams.WRAP_CONTENT);
				contentView = inflater.inflate(R.layout.activity_share_pc_live, null);
				mClose = (LinearLayout) contentView.findViewById(R.id.close);
				mClose.setOnClickListener(onClickListener);
			} else {
				this.setHeight(LayoutParams.MATCH_PARENT);
				contentView = inflater.inflate(R.layout.activity_share, null);
				mCloseButton = (ImageView) contentView.findViewById(R.id.close);
				mCloseButton.setOnClickListener(onClickListener);
			}
		}

		// All four share icons use the same listener, which tells them apart by view id.
		mShare_weixin = (ImageView) contentView.findViewById(R.id.share_weixin);
		mShare_weixin.setOnClickListener(onClickListener);
		mShare_quan = (ImageView) contentView.findViewById(R.id.share_quan);
		mShare_quan.setOnClickListener(onClickListener);
		mShare_sina = (ImageView) contentView.findViewById(R.id.share_weibo);
		mShare_sina.setOnClickListener(onClickListener);
		mShare_qq = (ImageView) contentView.findViewById(R.id.share_qq);
		mShare_qq.setOnClickListener(onClickListener);

		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();

		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
		this.setBackgroundDrawable(dw);
	}
	/**
	 * Set only for the non-full tag 0 layout; in the other layouts mCloseButton holds the close
	 * control instead.
	 */
	private LinearLayout mClose;

	/**
	 * Decodes a successful body as UTF-8 and parses it with ParserJson.liveShare. Only when the
	 * hint's error number is "1000" does it choose mEntity: for tag 0 the chatroom content,
	 * falling back to the anchor content when that is null, and for any other tag the anchor
	 * content. Any other error number, or an encoding exception, leaves mEntity as it was.
	 */
	private void getShare(String id) {
		NetUtil.getShare(id, tag, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String responseString = new String(responseBody, "UTF-8");
					Log.d("lqb", "__________________________getShare" + responseString);
					mShare_bean = ParserJson.liveShare(responseString);
					if (mShare_bean.getHint().getErrorNo().equals("1000")) {
						if (tag == 0) {
							mEntity = mShare_bean.getChatroom();
							if (mEntity == null) {
								mEntity = mShare_bean.getAnchor();
							}
						} else {
							mEntity = mShare_bean.getAnchor();
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// Failures are ignored, so a later share goes ahead with whatever mEntity already
			// holds, possibly null.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}
	/**
	 * 点击监听
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		// A close tap only dismisses. Every other tap shares (if the id matches a platform), marks
		// the player, and then dismisses.
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.close) {
				dismiss();
			} else {
				// Any click other than close puts the attached player into the playing state and
				// shows its loading indicator before sharing; this runs only after setVideoPlayer has
				// been called.
				if (mVideoPlayer != null) {
					mVideoPlayer.CURRENT_STATE = VideoPlayer.CURRENT_STATE_PLAYING;
					Log.d("lqb", "__________________________onClick");
					mVideoPlayer.LoadingPlay();
					mVideoPlayer.pbLoading.setVisibility(View.VISIBLE);
					AnchorVideoActivity.ISPAUSE = true;
				}
				// Each platform branch copies fields from mEntity only when it is non-null,
				// registers platformActionListener and calls share. The WeChat and Moments
				// branches set the webpage type and site URL even when there is no content.
				if (id == R.id.share_weixin) {
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					Wechat.ShareParams params = new Wechat.ShareParams();
					if (mEntity != null) {
						params.setImageUrl(mEntity.getImgurl());
						params.setTitle(mEntity.getTitle());
						params.setText(mEntity.getContent());
						params.setUrl(mEntity.getShare_url());

					}
					params.setShareType(Platform.SHARE_WEBPAGE);
					params.setSiteUrl("http://www.share-site.example/");
					wechat.setPlatformActionListener(platformActionListener); // 监听操作结果
					wechat.share(params);
				} else if (id == R.id.share_quan) {
					Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
					WechatMoments.ShareParams params = new WechatMoments.ShareParams();
					if (mEntity != null) {
						params.setImageUrl(mEntity.getImgurl());
						params.setTitle(mEntity.getTitle());
						params.setText(mEntity.getContent());
						params.setUrl(mEntity.getShare_url());
					}
					
					params.setShareType(Platform.SHARE_WEBPAGE);
					params.setSiteUrl("http://www.share-site.example/");
					wechatMoments.setPlatformActionListener(platformActionListener); // 监听操作结果
					wechatMoments.share(params);
				} else if (id == R.id.share_weibo) {// 微博
					Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
					if (mEntity != null) {
						sp.setImageUrl(mEntity.getImgurl());
						sp.setTitle(mEntity.getTitle());
						sp.setTitleUrl("http://www.share-site.example/"); // 标题的超链接
						// Weibo gets the share link appended to the text, so a content of "Match"
						// and a link of "u" give the text "Matchu" with no separator. Its title
						// link is the fixed site URL.
						sp.setText(mEntity.getContent() + mEntity.getShare_url()); // 分享文本
						sp.setUrl(mEntity.getShare_url());
					}
					sina.setPlatformActionListener(platformActionListener); // 监听操作结果
					sina.share(sp);
				} else if (id == R.id.share_qq) {
					QQ.ShareParams sp = new QQ.ShareParams();
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
					if (mEntity != null) {
						sp.setImageUrl(mEntity.getImgurl());
						sp.setText(mEntity.getContent());
						// For QQ, the title link is the share URL itself, not the fixed site URL.
						sp.setTitleUrl(mEntity.getShare_url());
						sp.setTitle(mEntity.getTitle());
						sp.setUrl(mEntity.getShare_url());
					}
					qq.setPlatformActionListener(platformActionListener); // 监听操作结果
					qq.share(sp);
				}
				// Set after share is called, and for any non-close id, even one that matches no
				// platform.
				if (mVideoPlayer != null) {
					mVideoPlayer.isCreate = true;
				}
				dismiss();
			}
		}
	};

	/**
	 * Message codes sent from platformActionListener and switched on in handler.
	 */
	private static final int MSG_SHARE_COMPLETE = 1;
	private static final int MSG_SHARE_ERROR = 2;
	// 微信的新浪需要检测客户端
	private static final int MSG_SHARE_INSTALL_SINA_WEIBO = 3;
	private static final int MSG_SHARE_INSTALL_WEIXIN = 4;
	/**
	 * 与负责各个平台回调接口一致
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener() {

		// A cancelled share is reported as an error, which only logs.
		public void onCancel(Platform platform, int action) {
			handler.sendEmptyMessage(MSG_SHARE_ERROR);
		}

		// A successful Weibo share sends no message, so it shows no success toast; every other
		// platform shows one.
		public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
			if (!(platform.getName().equals(SinaWeibo.NAME))) {
				// 分享成功
				handler.sendEmptyMessage(MSG_SHARE_COMPLETE);
			}
		}

		public void onError(Platform platform, int action, Throwable throwable) {
			// 分享失败
			Log.i("share", "platform" + platform.getId());
			// A failed share on Weibo, WeChat or Moments is taken as a missing client and
			// gives an install prompt; any other error or action just logs.
			if (platform.getName().equals(SinaWeibo.NAME) && action == Platform.ACTION_SHARE) {
				// 检测到是新浪，提示用户安装新浪客户端
				handler.sendEmptyMessage(MSG_SHARE_INSTALL_SINA_WEIBO);
			} else if (platform.getName().equals(Wechat.NAME) && action == Platform.ACTION_SHARE) {
				handler.sendEmptyMessage(MSG_SHARE_INSTALL_WEIXIN);
			} else if (platform.getName().equals(WechatMoments.NAME) && action == Platform.ACTION_SHARE) {
				handler.sendEmptyMessage(MSG_SHARE_INSTALL_WEIXIN);
			} else {
				handler.sendEmptyMessage(MSG_SHARE_ERROR);
			}
		}
	};
	private VideoPlayer mVideoPlayer;

	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that builds
	 * the popup, and the toasts run there. MSG_SHARE_ERROR only logs and shows nothing to the
	 * user.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHARE_COMPLETE:
				// 分享成功
				Log.i("share", "MSG_SHARE_COMPLETE");
				Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			case MSG_SHARE_ERROR:
				Log.i("share", "MSG_SHARE_ERROR");
				break;
			case MSG_SHARE_INSTALL_SINA_WEIBO:
				// 提示安装新浪微博客户端
				Log.i("share", "MSG_SHARE_INSTALL_SINA_WEIBO");
				Toast.makeText(mContext, "分享失败，请安装新浪微博客户端", Toast.LENGTH_SHORT).show();
				break;
			case MSG_SHARE_INSTALL_WEIXIN:
				// 提示安装微信客户端
				Log.i("share", "MSG_SHARE_INSTALL_SINA_WEIBO");
				Toast.makeText(mContext, "分享失败，请安装微信客户端", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Must be called before the user taps a share icon for the player updates in onClick to
	 * happen; otherwise they are skipped.
	 */
	public void setVideoPlayer(VideoPlayer player) {
		this.mVideoPlayer = player;
	}
	/**
	 * 显示popupWindow
	 *
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// Acts as a toggle: a hidden popup is shown at the bottom of the parent's window with no
		// offset, and a visible one is dismissed.
		if (!this.isShowing()) {
			// 在底部显示popupwindow
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
