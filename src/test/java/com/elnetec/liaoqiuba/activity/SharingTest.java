/*
 * Checks ShareActivity's four share buttons and BraleFenCallbackService, the bound service whose
 * AIDL interface a plugin calls for login, payment and sharing. ShareSDK.getShared returns the
 * params shared to a platform name, and the tests read them back to compare titles and links. The
 * service test binds in process, collects every callback into a list, and needs the app's mCid set
 * before a custom share so the link can be built.
 */
package com.elnetec.liaoqiuba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.bralefen.entry.callback.IBraleFenCallbackResult;
import com.bralefen.entry.callback.IBraleFenCallbackService;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.TestServer;
import com.elnetec.liaoqiuba.hj.BraleFenCallbackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import standin.StandInServer;

/** The share screen, and the service the live-player plugin binds to log in, pay and share. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

	@Test
	public void titleAndLinkShareToEveryPlatform() {
		TestServer.start().stop(); // the share screen talks to no server
		Intent intent = new Intent().putExtra("shareTitle", "梅西精彩进球集锦").putExtra("shareUrl", "http://portal.example/share/video/1");
		ShareActivity a = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		int[] buttons = { R.id.share_weixin, R.id.share_quan, R.id.share_weibo, R.id.share_qq };
		String[] platforms = { Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, QQ.NAME };
		// Buttons and platform names are paired by index: weixin with Wechat, quan with
		// WechatMoments, weibo with SinaWeibo, and qq with QQ. Each click must carry the title
		// and, as title URL, the share link.
		for (int i = 0; i < 4; i++) {
			a.findViewById(buttons[i]).performClick();
			Platform.ShareParams shared = ShareSDK.getShared(platforms[i]).get(0);
			assertEquals("梅西精彩进球集锦", shared.getTitle());
			assertEquals("http://portal.example/share/video/1", shared.getTitleUrl());
		}
		// The success toast is awaited because it may appear after the click returns.
		TestServer.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.close).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void pluginCallbacksAnswerAndCustomShareSharesTheRoom() throws Exception {
		StandInServer server = TestServer.start();
		try {
			// onBind returns the service's Binder, and Stub.asInterface turns it into the
			// interface the plugin would call, here without crossing processes.
			IBraleFenCallbackService service = IBraleFenCallbackService.Stub.asInterface(
					Robolectric.setupService(BraleFenCallbackService.class).onBind(new Intent()));
			List<String> results = new ArrayList<>();
			IBraleFenCallbackResult result = new IBraleFenCallbackResult.Stub() {
				@Override
				public void onResult(int code, String msg) {
					// Each callback is recorded as the code followed by the message, so code 0
					// with 成功 becomes 0成功.
					results.add(code + msg);
				}
			};
			service.startLoginActivity(result);
			service.startPaymentActivity(result);
			service.share("weixin", "t", "c", "u", "i", result);
			assertTrue(service.isCustomShare());
			// mCid must be set before customShare, because the shared link is built from it:
			// share/live/101.
			LotteryApp.getInst().mCid = "101";
			service.customShare("circle", new Bundle(), result);
			// isCustomShare returns a value instead of calling back, so the four calls that take a
			// callback give four results, all with code 0.
			assertEquals(Arrays.asList("0成功", "0成功", "0成功", "0成功"), results);

			// The moments share lands after the call returns, so it is awaited. Its title comes
			// from the data for room 101, and its URL from the server base URL.
			TestServer.await(() -> !ShareSDK.getShared(WechatMoments.NAME).isEmpty());
			Platform.ShareParams shared = ShareSDK.getShared(WechatMoments.NAME).get(0);
			assertEquals("英超：曼城 vs 利物浦", shared.getTitle());
			assertEquals(server.getBaseUrl() + "share/live/101", shared.getUrl());
			TestServer.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.stop();
		}
	}
}
