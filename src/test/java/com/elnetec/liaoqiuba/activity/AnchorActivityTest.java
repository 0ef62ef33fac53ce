/*
 * Drives the anchor screen against a fresh local server per test. Each test stores its server in
 * mServer so that tearDown stops it even after a failed assertion; mServer must be set before
 * anything else can fail. open builds the screen for a uid and waits until the name field has
 * text, which shows the profile reply has arrived. The tests cover paged videos with pull-up,
 * follow toggling, the avatar opening the player, and the share menu, whose loaded data is read
 * through reflection.
 */
package com.elnetec.liaoqiuba.activity;

import static com.elnetec.liaoqiuba.activity.TopicScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralefen.sdk.BralefenPluginUtils;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.TestServer;
import com.elnetec.liaoqiuba.dialog.PopWindowDialog;
import com.elnetec.liaoqiuba.pull.PullToRefreshListView;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import standin.StandInServer;

/** An anchor's page: profile, videos, follow, the live player, sharing. */
@RunWith(RobolectricTestRunner.class)
public class AnchorActivityTest {
	private StandInServer mServer;

	@After
	public void tearDown() {
		mServer.stop();
	}

	private AnchorActivity open(String uid) {
		AnchorActivity a = Robolectric.buildActivity(AnchorActivity.class, new Intent().putExtra("uid", uid)).setup().get();
		TestServer.await(() -> text(a, R.id.tv_name).length() > 0);
		return a;
	}

	@Test
	public void profileVideosPagedAndUnfollow() throws Exception {
		// The base list has two videos, so 11 copies of the first make 13.
		mServer = TestServer.startWith(root -> { // 13 videos: a second page
			JsonArray videos = root.getAsJsonArray("anchorVideos");
			for (int i = 0; i < 11; i++) {
				videos.add(videos.get(0).deepCopy());
			}
		});
		LiveActivityTest.logIn("t");
		AnchorActivity a = open("2001");
		assertEquals("主播阿杰的主页", text(a, R.id.title_bar_title));
		assertEquals("已关注", text(a, R.id.topic_follow_text));
		assertEquals("2", text(a, R.id.lv_frav));
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.live_list)).getRefreshableView();
		assertEquals(6, list.getCount()); // two headers, four rows of three videos
		// Position 2 is the first video row after the two headers; clicking its image starts an
		// intent carrying the video's media URL.
		View row = list.getAdapter().getView(2, null, list);
		((AnchorActivity.MyAdapter.MyHolder) row.getTag()).imageView2.performClick();
		assertEquals(mServer.getBaseUrl() + "media/av12.mp4", shadowOf(a).getNextStartedActivity().getDataString());
		// Passing the earlier row as convertView checks that the adapter hides unused slots on
		// reuse instead of keeping stale videos; INVISIBLE keeps the slot's space.
		View last = list.getAdapter().getView(5, row, list); // the full row reused for the last, one video
		assertEquals(View.INVISIBLE, ((AnchorActivity.MyAdapter.MyHolder) last.getTag()).anthor2.getVisibility());
		TopicScreensTest.pullUp(list);
		// The pull-up request adds exactly one row for the remaining videos.
		TestServer.await(() -> list.getCount() == 7);

		a.findViewById(R.id.topic_follow).performClick();
		// The follower count drops from 2 to 1 only after the unfollow reply, hence the wait.
		TestServer.await(() -> "1".equals(text(a, R.id.lv_frav)));
		assertEquals("关注", text(a, R.id.topic_follow_text));
		assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followShowsOnReturnAlsoWithoutLocation() {
		mServer = TestServer.start();
		LiveActivityTest.logIn("t");
		AnchorActivity a = open("2003");
		a.findViewById(R.id.topic_follow).performClick();
		TestServer.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second, fresh screen for the same uid still shows the followed label, so the state
		// comes from the server and not from the first screen.
		assertEquals("已关注", text(open("2003"), R.id.topic_follow_text));
	}

	@Test
	public void pullUpWithNoVideosEnds() {
		mServer = TestServer.start();
		LiveActivityTest.logIn("t");
		// Uid 2003 has no videos in the data.
		PullToRefreshListView ptr = (PullToRefreshListView) open("2003").findViewById(R.id.live_list);
		TopicScreensTest.pullUp(ptr.getRefreshableView());
		// Not refreshing means the pull-up ended when no further page existed.
		assertFalse(TopicScreensTest.refreshing(ptr));
	}

	@Test
	public void liveAvatarOpensPlayer() throws Exception {
		mServer = TestServer.start();
		LiveActivityTest.installPlugin();
		LiveActivityTest.logIn("t");
		AnchorActivity a = open("2001");
		a.findViewById(R.id.iv_avatar).performClick();
		Intent player = shadowOf(a).getNextStartedActivity();
		assertEquals(BralefenPluginUtils.ENTRY_ACTIVITY, player.getComponent().getClassName());
		assertEquals("liaoqiuba", player.getStringExtra("channel"));
		assertEquals("hj101", player.getBundleExtra("args").getString("liveId"));
		assertEquals("101", LotteryApp.getInst().mCid);
	}

	@Test
	public void shareMenuSharesTheAnchor() throws Exception {
		mServer = TestServer.start();
		LiveActivityTest.logIn("t");
		AnchorActivity a = open("2001");
		a.findViewById(R.id.title_bar_right_tv).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The menu fills its private mEntity after a reply; tapping share before then would have
		// nothing to share.
		Field entity = PopWindowDialog.class.getDeclaredField("mEntity");
		entity.setAccessible(true);
		TestServer.await(() -> {
			try {
				return entity.get(menu) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		menu.getContentView().findViewById(R.id.share_weixin).performClick();
		// The first share recorded for that platform, checked against the anchor's title and share
		// URL.
		Platform.ShareParams shared = ShareSDK.getShared(Wechat.NAME).get(0);
		assertEquals("主播阿杰", shared.getTitle());
		assertEquals(mServer.getBaseUrl() + "share/user/2001", shared.getUrl());
		TestServer.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// The share closes the menu.
		assertEquals(false, menu.isShowing());
	}
}
