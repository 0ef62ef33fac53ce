/*
 * Drives the live screen against a fresh local server per test, stopped in finally. The first test
 * waits for the banner pager's adapter to report four pages, then builds each page with newView,
 * clicks it and checks the intent started. The second test clicks the first image in the
 * recommended pager. The third adds a fifth banner copied from the fourth with videoid 3, opens
 * both video banners, and checks each video screen's title and first comment.
 */
package com.elnetec.liaoqiuba.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralefen.sdk.BralefenPluginUtils;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.TestServer;
import com.google.gson.JsonObject;
import com.solrinex.widget.viewpager.AbstractViewPagerAdapter;
import com.solrinex.widget.viewpager.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The match tab's headers: each of the four banner types opens its screen (a video banner its own video); a recommended live opens the player. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingHeaderTest {

	@Test
	public void bannerTypesOpenLinkPlayerAnchorAndVideo() throws Exception {
		StandInServer server = TestServer.start();
		try {
			// Only the tests that check the player intent install the plugin; the third opens no
			// player.
			LiveActivityTest.installPlugin();
			LiveActivityTest.logIn("t");
			LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
			AutoScrollViewPager pager = (AutoScrollViewPager) live.findViewById(R.id.viewpager);
			// The adapter is set only after the banner reply, so both null and the count must be
			// checked; four is the number of banners in the data file.
			TestServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
			AbstractViewPagerAdapter banners = (AbstractViewPagerAdapter) pager.getAdapter();

			// newView builds a detached page, so its click handler is tested without scrolling the
			// pager to it.
			banners.newView(0).performClick();
			// Each call pops the oldest started intent, so the checks go in click order; a click
			// that started nothing would give null here.
			Intent link = shadowOf(live).getNextStartedActivity();
			assertEquals(MyBrowserActivity.class.getName(), link.getComponent().getClassName());
			assertEquals(server.getBaseUrl() + "page/activity1.html", link.getStringExtra("path"));

			banners.newView(1).performClick();
			Intent player = shadowOf(live).getNextStartedActivity();
			assertEquals(BralefenPluginUtils.ENTRY_ACTIVITY, player.getComponent().getClassName());
			assertEquals("hj101", player.getBundleExtra("args").getString("liveId"));
			// Opening the player also records the channel id on the app singleton.
			assertEquals("101", LotteryApp.getInst().mCid);

			banners.newView(2).performClick();
			Intent anchor = shadowOf(live).getNextStartedActivity();
			assertEquals(AnchorActivity.class.getName(), anchor.getComponent().getClassName());
			assertEquals("2002", anchor.getStringExtra("uid"));

			banners.newView(3).performClick();
			Intent video = shadowOf(live).getNextStartedActivity();
			assertEquals(VideoItemActivity.class.getName(), video.getComponent().getClassName());
			assertEquals("banner", video.getStringExtra("flag"));
			assertEquals(1, video.getIntExtra("videoid", 0));
		} finally {
			server.stop();
		}
	}

	@Test
	public void recommendedLiveOpensPlayer() throws Exception {
		StandInServer server = TestServer.start();
		try {
			LiveActivityTest.installPlugin();
			LiveActivityTest.logIn("t");
			LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
			ViewPager pager = (ViewPager) live.findViewById(R.id.vPagerlive);
			TestServer.await(() -> pager.getChildCount() > 0);
			// Id 0 matches the first row's image inside the pager's first child.
			pager.getChildAt(0).findViewById(0).performClick(); // the code renumbers each image to its row
			Intent player = shadowOf(live).getNextStartedActivity();
			assertEquals("liaoqiuba", player.getStringExtra("channel"));
			assertEquals("hj101", player.getBundleExtra("args").getString("liveId"));
			assertEquals("101", LotteryApp.getInst().mCid);
		} finally {
			server.stop();
		}
	}

	@Test
	public void videoBannersOpenTheVideoOfTheirId() throws Exception {
		StandInServer server = TestServer.startWith(root -> {
			// A deep copy keeps the appended banner separate from the fourth one, which is the
			// video banner that the first test checks for videoid 1.
			JsonObject banner = root.getAsJsonArray("banners").get(3).getAsJsonObject().deepCopy();
			banner.addProperty("videoid", 3);
			root.getAsJsonArray("banners").add(banner);
		});
		try {
			LiveActivityTest.logIn("t");
			LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
			AutoScrollViewPager pager = (AutoScrollViewPager) live.findViewById(R.id.viewpager);
			// Five pages: the four from the file plus the copy.
			TestServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
			AbstractViewPagerAdapter banners = (AbstractViewPagerAdapter) pager.getAdapter();
			// The title and first comment expected for videoid 1 and videoid 3 in the server data.
			String[][] expected = { { "梅西精彩进球集锦", "Great goal!" }, { "Free kick practice", "学到了" } };
			for (int i = 0; i < 2; i++) {
				banners.newView(3 + i).performClick();
				// Building the started intent into a real activity makes it load its own video and
				// comments from the server.
				VideoItemActivity item = Robolectric.buildActivity(VideoItemActivity.class,
						shadowOf(live).getNextStartedActivity()).setup().get();
				ViewGroup comments = item.findViewById(R.id.ly_listview);
				TestServer.await(() -> comments.getChildCount() > 0);
				assertEquals(expected[i][0], ((TextView) item.findViewById(R.id.video_edit)).getText().toString());
				assertEquals(expected[i][1], ((TextView) comments.getChildAt(0)
						.findViewById(R.id.video_lyuser_content)).getText().toString());
			}
		} finally {
			server.stop();
		}
	}
}
