/*
 * Answers binder calls from another component through IBraleFenCallbackService and, for custom
 * shares, fetches share content from the network and passes it to a ShareSDK platform. customShare
 * posts getShare to the main looper. getShare parses the response into mShare_bean and mEntity,
 * then picks one share method by the channel string, and each share method registers this service
 * as the platform's listener. The listener callbacks become messages for the handler field, which
 * logs them and shows a toast for success or for a missing Weibo client. Each binder method that
 * takes a result callback reports code 0 at once when the callback is non-null, before any share
 * has run.
 */
package com.elnetec.liaoqiuba.hj;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bralefen.entry.callback.IBraleFenCallbackResult;
import com.bralefen.entry.callback.IBraleFenCallbackService;
import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.entity.ChatroomShareModel;
import com.elnetec.liaoqiuba.entity.ShareBean;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.utils.ParserJson;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * Bound service that a host process calls back into through IBraleFenCallbackService. Share data
 * arrives by network, so the last fetched entity is kept in fields for the platform share methods.
 */
public class BraleFenCallbackService extends Service implements PlatformActionListener {

	/**
	 * Last parsed share response, whatever its error number; only getShare writes it.
	 */
	private ShareBean mShare_bean;
	/**
	 * Chatroom share content read by every share method; replaced only when a fetched response
	 * carries error number "1000", so it stays null until the first such response.
	 */
	private ChatroomShareModel mEntity;
	/**
	 * Message codes for the handler below; they must stay distinct because handleMessage switches
	 * on them.
	 */
	private final  int MSG_SHARE_COMPLETE = 1;
	private final int MSG_SHARE_ERROR = 2;
	private final int MSG_SHARE_INSTALL_SINA_WEIBO = 3;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// A fresh stub per bind; all stubs act on this same service instance and so share mEntity.
		return new BraleFenCallback();
	}

	class BraleFenCallback extends IBraleFenCallbackService.Stub {

		@Override
		public void startLoginActivity(IBraleFenCallbackResult result) throws RemoteException {
			// Only shows a toast and reports code 0; no activity is started here.
			showMessage("调用登录页面");
			if (result != null) {
				result.onResult(0, "成功");
			}
		}

		@Override
		public void startPaymentActivity(IBraleFenCallbackResult result) throws RemoteException {
			showMessage("调用登录页面");
			if (result != null) {
				result.onResult(0, "成功");
			}
		}

		@Override
		public boolean isCustomShare() throws RemoteException {
            // Returns a constant true regardless of any state.
            return true;
		}

		@Override
		public void share(String channel, String title, String content, String url, String image, IBraleFenCallbackResult result) throws RemoteException {
			// The arguments are not used; the call only toasts and reports code 0.
			showMessage("调用分享功能");
			if (result != null) {
				result.onResult(0, "成功");
			}
		}

		@Override
		public void customShare(final String channel, Bundle bundle, IBraleFenCallbackResult result) throws RemoteException {
			// The chatroom id comes from the application singleton, not from the bundle, and is
			// read on the binder thread before posting.
			final String cid = LotteryApp.getInst().mCid;
			// The bundle is read only for this log line, so a null bundle throws here before
			// anything is posted.
			Log.i("share",channel  + "----" +bundle.getString("author") + "----sn-->"+bundle.getString("sn") + "---cid-->"+ cid);
			//获取分享相关数据
			Handler handler = new Handler(Looper.getMainLooper());
			// Posting hands the fetch to the main thread and returns at once, so the result below
			// is sent before the fetch even starts.
			handler.post(new Runnable() {
				@Override
				public void run() {
					getShare(cid,channel);

				}
			});
			// Code 0 here only means the fetch was queued; the share outcome is shown by toast,
			// never through this callback.
			if (result != null){
				result.onResult(0, "成功");
			}
		}
	}

	/**
	 * Binder calls arrive off the main thread, so the toast is posted to the main looper, where
	 * Toast can be shown.
	 */
	private void showMessage(final String msg) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BraleFenCallbackService.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}



	/**
	 * Fills QQ parameters from mEntity when present, using the share URL as both url and title
	 * url; with no entity the platform gets empty parameters.
	 */
	private void shareQQ() {
		QQ.ShareParams sp = new QQ.ShareParams();
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		if (mEntity != null) {
			sp.setImageUrl(mEntity.getImgurl());
			sp.setText(mEntity.getContent());
			sp.setTitle(mEntity.getTitle());
			sp.setUrl(mEntity.getShare_url());
			sp.setTitleUrl(mEntity.getShare_url());
		}
		qq.setPlatformActionListener(this);
		qq.share(sp);
	}

	/**
	 * Sets text, title and title URL from mEntity but no image; site name and site URL are fixed
	 * values.
	 */
	private void shareQZone() {
		QZone.ShareParams sp = new QZone.ShareParams();
		Platform qZone = ShareSDK.getPlatform(QZone.NAME);
		sp.setText(mEntity.getContent());
		sp.setTitle(mEntity.getTitle());
		sp.setTitleUrl(mEntity.getShare_url());
		sp.setSite("示例站点");
		sp.setSiteUrl("http://site.example/");
		Log.i("share","title--->" + mEntity.getTitle() + "  content--->" + mEntity.getContent() + " Imgurl--->" + mEntity.getImgurl() +"  share_url--->" + mEntity.getShare_url());
		qZone.setPlatformActionListener(this);
		qZone.share(sp);
	}

	/**
	 * Shares to Moments as a web page, so the share URL is the link target; the fixed site URL is
	 * set even when there is no entity.
	 */
	private void shareWechatMoments() {
		Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		if (mEntity != null) {
			sp.setImageUrl(mEntity.getImgurl());
			sp.setTitle(mEntity.getTitle());
			sp.setText(mEntity.getContent());
			sp.setUrl(mEntity.getShare_url());
			sp.setTitleUrl(mEntity.getShare_url());
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setSiteUrl("http://site.example/");
		weChat.setPlatformActionListener(this);
		weChat.share(sp);
	}

	/**
	 * Same web-page share as the Moments method but sent to a single Wechat chat, with parameters
	 * built the same way.
	 */
	private void shareWechat() {
		Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		if (mEntity != null) {
			sp.setImageUrl(mEntity.getImgurl());
			sp.setTitle(mEntity.getTitle());
			sp.setText(mEntity.getContent());
			sp.setUrl(mEntity.getShare_url());
			sp.setTitleUrl(mEntity.getShare_url());
		}
		Log.i("share","title--->" + mEntity.getTitle() + "  content--->" + mEntity.getContent() + " Imgurl--->" + mEntity.getImgurl() +"  share_url--->" + mEntity.getShare_url());
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setSiteUrl("http://site.example/");

		weChat.setPlatformActionListener(this);
		weChat.share(sp);
	}

	/**
	 * Weibo text is the content followed directly by the URL with no separator, e.g. content
	 * "Live" and URL "u" give "Liveu".
	 */
	private void shareSina() {
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);

		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		if (mEntity != null) {
			sp.setImageUrl(mEntity.getImgurl());
			sp.setTitle(mEntity.getTitle());
			sp.setTitleUrl(mEntity.getShare_url());
			sp.setText(mEntity.getContent() + mEntity.getShare_url());
			sp.setUrl(mEntity.getShare_url());
		}
		sina.setPlatformActionListener(this);
		sina.share(sp);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		// Weibo completions send no message, so only other platforms show the success toast.
		if (!platform.getName().equals(SinaWeibo.NAME)){
			handler.sendEmptyMessage(MSG_SHARE_COMPLETE);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {

		Log.i("zjh", "platform" + platform.getId() +"");
		// For Weibo, a failed share is treated as the client not being installed and gets its own
		// prompt.
		if (platform.getName().equals(SinaWeibo.NAME) && (action == Platform.ACTION_SHARE)){
			// Only a Weibo share action takes this branch; Weibo errors for other actions and
			// every other platform's errors go to MSG_SHARE_ERROR.
			handler.sendEmptyMessage(MSG_SHARE_INSTALL_SINA_WEIBO);
		} else {
			handler.sendEmptyMessage(MSG_SHARE_ERROR);
		}

	}

	@Override
	public void onCancel(Platform platform, int action) {
		// A cancel is treated like an error: it is logged with no toast.
		handler.sendEmptyMessage(MSG_SHARE_ERROR);
	}

	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * the service, the main thread for a Service; listener callbacks from any thread therefore
	 * show their toasts there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHARE_COMPLETE:
				Log.i("zjh", "MSG_SHARE_COMPLETE");
				Toast.makeText(BraleFenCallbackService.this, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			case MSG_SHARE_ERROR:
				// Errors and cancels are only logged; the user sees nothing.
				Log.i("zjh", "MSG_SHARE_ERROR");
				break;
			case MSG_SHARE_INSTALL_SINA_WEIBO:
				Log.i("zjh", "MSG_SHARE_INSTALL_SINA_WEIBO");
				Toast.makeText(BraleFenCallbackService.this, "分享失败，请安装新浪微博客户端", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};




	private void getShare(String id , final String type) {
		// Requests share data for the chatroom id with a fixed second argument of 0; the callbacks
		// receive the raw response bytes.
		NetUtil.getShare(id, 0, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// A parse failure, a missing hint or a null chatroom entity throws inside this
					// block and is caught below, where it is only logged and no share starts.
					String responseString = new String(responseBody, "UTF-8");
					Log.d("lqb", "__________________________getShare" + responseString);
					mShare_bean = ParserJson.liveShare(responseString);
					// Only error number "1000" counts as success; any other value leaves mEntity
					// as it was and shares nothing.
					if (mShare_bean.getHint().getErrorNo().equals("1000")) {
						mEntity = mShare_bean.getChatroom();
						//去除分享URL里的换行
						if (mEntity.getShare_url().contains("\\r\\n")) {
							String shareUrl = mEntity.getShare_url();
							shareUrl = shareUrl.replace("\\r\\n", "");
							mEntity.setShare_url(shareUrl);
						}
						// The channel selects one share method; any value other than these five
						// fetches the data but shares nothing.
						if (type.equals("qqzone")){
							shareQZone();
						} else if (type.equals("qq")){
							shareQQ();
						} else if (type.equals("weixin")){
							shareWechat();
						} else if (type.equals("circle")){
							shareWechatMoments();
						} else if (type.equals("weibo")){
							shareSina();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.d("lqb", "__________________________getShare Exception");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network failure is only logged; the caller was already sent code 0.
				Log.d("lqb", "__________________________getShare onFailure");
			}
		});
	}
}
