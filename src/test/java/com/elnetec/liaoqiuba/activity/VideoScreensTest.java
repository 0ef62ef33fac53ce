/*
 * Runs the video screens under Robolectric against a local server, with user 1001 written into the
 * app's user model before any screen opens. Tests cover the list and detail page with comments,
 * likes, follows and emoji input; the user's own videos, introduction and title edits; the
 * more-comments page and the result it returns; picking a file and uploading it in chunks; paging
 * after failed pull-ups; and the welcome web page. Some tests point the system property
 * liaoqiuba.server at a one-off HttpServer that fails or refuses, and restore it to the main
 * server in finally.
 */
package com.elnetec.liaoqiuba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.TestServer;
import com.elnetec.liaoqiuba.entity.UserInfo;
import com.elnetec.liaoqiuba.model.MyVideoModel;
import com.elnetec.liaoqiuba.model.VideoLeavMsgModel;
import com.elnetec.liaoqiuba.model.VideoModel;
import com.elnetec.liaoqiuba.pull.PullToRefreshBase;
import com.elnetec.liaoqiuba.pull.PullToRefreshGridView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import standin.StandInServer;

/** The video screens against the stand-in; the signed-in user is 1001, who owns video 2 and follows 2001. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
	/**
	 * Several tests restart this, some with MORE_VIDEOS, and tearDown stops whichever instance is
	 * current.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestServer.start();
		UserInfo user = new UserInfo(true);
		user.setUserId("1001");
		user.setUserName("球迷小王");
		user.setmUserSex("男");
		// Set before any screen opens, so every screen in these tests sees a signed-in user.
		LotteryApp.getInst().mUserModel.setUser(user);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static GridView grid(Activity a, int id) {
		return ((PullToRefreshGridView) a.findViewById(id)).getRefreshableView();
	}

	private static Intent started(Activity a, Class<?> cls) {
		// Takes and removes the next started Intent, so two calls in a row check two different
		// launches.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void toast(String expected) {
		// Awaited instead of asserted, because many of these toasts follow a server reply.
		TestServer.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** VideoActivity's first row, opened as its click does. */
	private static VideoItemActivity openFirstVideo() {
		VideoActivity list = open(VideoActivity.class, new Intent());
		GridView g = grid(list, R.id.video_list);
		// The list holds three videos. Robolectric only records the Intent from the click, so the
		// detail screen is then built from that Intent by hand.
		TestServer.await(() -> g.getAdapter().getCount() == 3);
		g.performItemClick(null, 0, 0);
		VideoItemActivity item = open(VideoItemActivity.class, started(list, VideoItemActivity.class));
		ViewGroup comments = item.findViewById(R.id.ly_listview);
		// The first video has two comments, and they load after the screen opens.
		TestServer.await(() -> comments.getChildCount() == 2);
		return item;
	}

	private static void post(Activity a, String msg) {
		((EditText) a.findViewById(R.id.et_msg_input)).setText(msg);
		a.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void videoFromTheListShowsCommentsAndTakesLikeFollowAndComment() {
		VideoItemActivity item = openFirstVideo();
		ViewGroup comments = item.findViewById(R.id.ly_listview);
		// ly_text is the comment count shown on the page: 2 before posting and 3 after.
		assertEquals("2", text(item, R.id.ly_text));
		assertEquals("Great goal!", text(comments.getChildAt(0), R.id.video_lyuser_content));
		item.findViewById(R.id.video_play).performClick();
		VideoView player = item.findViewById(R.id.video_view);
		assertEquals(server.getBaseUrl() + "media/video1.mp4", shadowOf(player).getVideoPath());
		item.findViewById(R.id.title_bar_right_tv).performClick(); // share pauses the video
		assertEquals(ShadowVideoView.PAUSE, shadowOf(player).getCurrentVideoState());
		assertEquals(server.getBaseUrl() + "share/video/1", started(item, ShareActivity.class).getStringExtra("shareUrl"));

		((View) comments.getChildAt(0).findViewById(R.id.video_dz_image).getParent()).performClick();
		TestServer.await(() -> "1".equals(text(comments.getChildAt(0), R.id.video_dz_text)));

		item.findViewById(R.id.isfavorites).performClick(); // 1001 follows 2001 already
		toast("取消关注成功");
		// sc_text reads 1 after the unfollow.
		assertEquals("1", text(item, R.id.sc_text));

		item.findViewById(R.id.iv_emoji).performClick();
		ShadowLooper.idleMainLooper(); // lays out the emoji pager's first page
		GridView emoji = (GridView) ((ViewGroup) item.findViewById(R.id.vPagerEmoji)).getChildAt(0);
		emoji.performItemClick(null, 0, 0);
		emoji.performItemClick(null, 1, 1);
		emoji.performItemClick(null, 20, 20); // the delete key takes "[e02]" back as one
		EditText input = item.findViewById(R.id.et_msg_input);
		// The two picks gave [e01][e02], and the delete key removed [e02] whole, leaving [e01].
		assertEquals("[e01]", input.getText().toString());
		input.append("好球");
		item.findViewById(R.id.btn_send).performClick();
		TestServer.await(() -> comments.getChildCount() == 3);
		// The new comment appears on top, at child 0.
		assertEquals("[e01]好球", text(comments.getChildAt(0), R.id.video_lyuser_content));
		assertEquals("3", text(item, R.id.ly_text));
	}

	@Test
	public void myVideosOpenAddVideoTheVideoShareAndIntroductionAndTheTitleChanges() {
		Intent in = new Intent().putExtra("PraisedNum", 5).putExtra("FollowedNum", 3)
				.putExtra("imageUrl", server.getBaseUrl() + "img/bg.png");
		MyVideoActivity my = open(MyVideoActivity.class, in);
		GridView g = grid(my, R.id.gridView);
		TestServer.await(() -> g.getAdapter().getCount() == 2); // the add cell and video 2
		assertEquals("热爱足球，主队曼城", text(my, R.id.tv_introduce));

		// Position 0 is the add cell and opens AddVideoActivity. Position 1 is video 2 and opens
		// its detail page, with a MyVideoModel passed as myVideoBean.
		g.performItemClick(null, 0, 0);
		started(my, AddVideoActivity.class);
		g.performItemClick(null, 1, 1);
		Intent detail = started(my, VideoItemActivity.class);
		assertEquals("2", ((MyVideoModel) detail.getSerializableExtra("myVideoBean")).getId());
		my.findViewById(R.id.title_bar_right_tv).performClick();
		// The share link needs a server reply first, so the launch is peeked until it exists and
		// then taken.
		TestServer.await(() -> shadowOf(my).peekNextStartedActivity() != null);
		assertEquals(server.getBaseUrl() + "share/user/1001",
				started(my, ShareActivity.class).getStringExtra("shareUrl"));
		my.findViewById(R.id.editTv).performClick();
		assertEquals("热爱足球，主队曼城", started(my, IntroduceActivity.class).getStringExtra("introduce"));

		VideoItemActivity item = open(VideoItemActivity.class, detail);
		// editTv toggles the title editor: the first click opens it and the second submits the new
		// text.
		item.findViewById(R.id.editTv).performClick();
		((EditText) item.findViewById(R.id.video_edit)).setText("改过的标题");
		item.findViewById(R.id.editTv).performClick();
		toast("\u63d0\u4ea4\u6210\u529f");
		// A fresh MyVideoActivity reloads from the server, so the changed title shows that it was
		// saved there.
		MyVideoActivity again = open(MyVideoActivity.class, in);
		GridView g2 = grid(again, R.id.gridView);
		TestServer.await(() -> g2.getAdapter().getCount() == 2);
		assertEquals("改过的标题", text(g2.getAdapter().getView(1, null, g2), R.id.hot_title));
	}

	@Test
	public void moreCommentsPageLikesAndPostsAndGoesBackWithTheList() {
		LeavMsgActivity more = open(LeavMsgActivity.class, new Intent().putExtra("type", "1"));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // its first refresh is posted 150 ms later
		GridView g = grid(more, R.id.video_list);
		TestServer.await(() -> g.getAdapter().getCount() == 2);

		// getView is called again for each check because rows are rebuilt from the adapter.
		// leavmsg likes comment 0.
		g.getAdapter().getView(0, null, g).findViewById(R.id.leavmsg).performClick();
		TestServer.await(() -> "1".equals(text(g.getAdapter().getView(0, null, g), R.id.video_dz_text)));

		post(more, "再来一个");
		TestServer.await(() -> g.getAdapter().getCount() == 3);
		// Back returns result code 100 with all three comments in mVideoLeavMsgList.
		more.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(100, shadowOf(more).getResultCode());
		assertEquals(3, ((ArrayList<?>) shadowOf(more).getResultIntent().getSerializableExtra("mVideoLeavMsgList")).size());
	}

	@Test
	public void introductionIsCountedAndSaved() {
		IntroduceActivity intro = open(IntroduceActivity.class, new Intent().putExtra("introduce", "热爱足球，主队曼城"));
		// The counter is the length over 25: the 9 starting characters give 9/25 and the 5 new
		// ones give 5/25.
		assertEquals("9/25", text(intro, R.id.editTv));
		((EditText) intro.findViewById(R.id.editText)).setText("每周看英超");
		assertEquals("5/25", text(intro, R.id.editTv));
		intro.findViewById(R.id.title_bar_right_text).performClick();
		toast("\u63d0\u4ea4\u6210\u529f");

		MyVideoActivity my = open(MyVideoActivity.class, new Intent());
		// The new introduction must show on a freshly loaded MyVideoActivity.
		TestServer.await(() -> "每周看英超".equals(text(my, R.id.tv_introduce)));
	}

	@Test
	public void introductionOpensBeforeMyVideosLoaded() {
		IntroduceActivity intro = open(IntroduceActivity.class, new Intent()); // MyVideo sends null until its reply
		// A missing introduce extra counts as zero characters.
		assertEquals("0/25", text(intro, R.id.editTv));
	}

	private File video(long bytes, String millis) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		// The seeded Random writes the same bytes on every run. The cast needs bytes to fit in an
		// int.
		byte[] data = new byte[(int) bytes];
		new Random(7).nextBytes(data);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
		// Registers a duration and a frame for this path, so the metadata retriever shadow can
		// answer for the file.
		ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
		ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		return f;
	}

	@Test
	public void pickedFileIsUploadedWholeInChunksAndListed() throws Exception {
		File f = video(5_000_000, "7000"); // three chunks of at most 2 MiB
		AddVideoActivity add = open(AddVideoActivity.class, new Intent());
		// AddVideoActivity opens a chooser for a result as soon as it starts, and the Intent it
		// wraps is the video pick.
		Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("video/*", pick.getType());
		// Answering the chooser with the file's URI makes the screen start UploadVideoActivity
		// with the path inside a VideoModel.
		shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		Intent toUpload = started(add, UploadVideoActivity.class);
		assertEquals("本地视频", toUpload.getStringExtra("title"));
		assertEquals(f.getPath(), ((VideoModel) toUpload.getSerializableExtra("videoFileModel")).getVideourl());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected mobile network, not Wi-Fi, makes every upload show a confirm dialog first,
		// answered with show_dialog_ok.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		UploadVideoActivity up = open(UploadVideoActivity.class, toUpload);
		((EditText) up.findViewById(R.id.editText)).setText("我的新视频");
		server.stop(); // the first try fails: "发布" comes back, and the next try starts over
		up.findViewById(R.id.share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.show_dialog_ok).performClick();
		toast("上传失败");
		assertEquals(View.VISIBLE, up.findViewById(R.id.share).getVisibility());
		assertEquals("发布", text(up, R.id.share));
		server = TestServer.start();
		up.findViewById(R.id.share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.show_dialog_ok).performClick(); // not on Wi-Fi: go on
		TestServer.await(() -> "上传成功！".equals(text(up, R.id.prompt)));
		toast("上传视频信息成功,等待工作人员审核！");
		// Runs main-looper tasks queued for the next second, so the button has turned to share
		// before it is pressed.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		up.findViewById(R.id.share).performClick(); // now "分享"
		// The new upload comes back as video 4, and its share link uses that id.
		assertEquals(server.getBaseUrl() + "share/video/4", started(up, ShareActivity.class).getStringExtra("shareUrl"));

		MyVideoActivity my = open(MyVideoActivity.class, new Intent());
		GridView g = grid(my, R.id.gridView);
		// There are now three cells: the add cell, video 2, and the new video at position 2.
		TestServer.await(() -> g.getAdapter().getCount() == 3);
		assertEquals("我的新视频", text(g.getAdapter().getView(2, null, g), R.id.hot_title));
		JsonObject reply;
		// Reads MyVideo page 1 straight from the server. Entry 1 in its list is the new video.
		try (InputStreamReader r = new InputStreamReader(
				new URL(server.getBaseUrl() + "Video/index/MyVideo?uid=1001&pindex=1").openStream(), "UTF-8")) {
			reply = JsonParser.parseReader(r).getAsJsonObject();
		}
		JsonElement size = reply.getAsJsonArray("list").get(1).getAsJsonObject().get("size");
		// The stored size must equal the 5,000,000 byte file, which takes all three chunks:
		// 2,097,152 + 2,097,152 + 805,696 bytes.
		assertEquals(f.length(), size.getAsLong());
	}

	@Test
	public void overLongVideoIsRefusedAndNotSent() throws Exception {
		// A duration of 61000 ms is refused, while the 7000 ms used elsewhere is accepted. The
		// dialog's OK closes the screen without sending anything.
		File f = video(1000, "61000");
		VideoModel model = new VideoModel();
		model.setVideourl(f.getPath());
		UploadVideoActivity up = open(UploadVideoActivity.class,
				new Intent().putExtra("videoFileModel", model).putExtra("title", "本地视频"));
		ShadowDialog.getLatestDialog().findViewById(R.id.show_dialog_ok).performClick();
		assertTrue(up.isFinishing());
	}

	@Test
	public void backFromMoreCommentsBeforeTheyLoaded() {
		VideoItemActivity item = openFirstVideo();
		ViewGroup comments = item.findViewById(R.id.ly_listview);
		// Counts go 3, 4, 5, 6. At 6, the last child is the more entry.
		for (int n = 3; n <= 6; n++) {
			post(item, "评论" + n);
			final int want = n;
			TestServer.await(() -> comments.getChildCount() == Math.min(want, 6));
		}
		comments.getChildAt(5).performClick(); // "更多"
		Intent more = shadowOf(item).getNextStartedActivityForResult().intent;
		assertEquals(LeavMsgActivity.class.getName(), more.getComponent().getClassName());
		// Code 100 with an empty list is what LeavMsgActivity returns when left before it loaded.
		// The detail page must keep its 6 rows rather than empty itself.
		shadowOf(item).receiveResult(more, 100, new Intent().putExtra("mVideoLeavMsgList", new ArrayList<VideoLeavMsgModel>()));
		assertEquals(6, comments.getChildCount());
	}

	@Test
	public void followAfterAFailedOneSendsWhatTheIconShows() throws Exception {
		VideoItemActivity item = openFirstVideo();
		// Port 0 picks a free port. Every request gets a 500 with no body, since -1 means no
		// response body.
		HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		down.createContext("/", ex -> {
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		down.start();
		try {
			// Sends the app's requests to the failing server until the finally block points them
			// back at the main one.
			System.setProperty("liaoqiuba.server", "http://127.0.0.1:" + down.getAddress().getPort() + "/");
			item.findViewById(R.id.isfavorites).performClick();
			TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			down.stop(0);
			System.setProperty("liaoqiuba.server", server.getBaseUrl());
		}
		item.findViewById(R.id.isfavorites).performClick(); // still shown as followed: unfollows
		toast("取消关注成功");
	}

	private static void deleteKey(Activity a, String text, String left) {
		EditText input = a.findViewById(R.id.et_msg_input);
		input.setText(text);
		// The cursor is put at the end, so the delete key acts on the last characters.
		input.setSelection(text.length());
		a.findViewById(R.id.iv_emoji).performClick();
		ShadowLooper.idleMainLooper();
		((GridView) ((ViewGroup) a.findViewById(R.id.vPagerEmoji)).getChildAt(0)).performItemClick(null, 20, 20);
		assertEquals(left, input.getText().toString());
	}

	@Test
	public void emojiDeleteKeyTakesABracketWithNoOpeningOneAsOneCharacter() {
		LeavMsgActivity more = open(LeavMsgActivity.class, new Intent().putExtra("type", "1"));
		// A ] with no [ before it is removed as one character, leaving 比分1:0. Both screens with
		// emoji input must behave the same way.
		deleteKey(more, "比分1:0]", "比分1:0");
		deleteKey(openFirstVideo(), "比分1:0]", "比分1:0");
	}

	@Test
	public void bannerVideoThatFailsToLoadSaysSoAndStillCloses() {
		// The server is down before the banner page opens by id, so loading fails. Share then
		// starts nothing, while the left button still closes the page.
		server.stop();
		VideoItemActivity item = open(VideoItemActivity.class,
				new Intent().putExtra("flag", "banner").putExtra("videoid", 1));
		toast("网络无法连接，请重试");
		item.findViewById(R.id.title_bar_right_tv).performClick(); // nothing to share yet
		assertNull(shadowOf(item).getNextStartedActivity());
		item.findViewById(R.id.title_bar_left_image).performClick();
		assertTrue(item.isFinishing());
	}

	/** Ten more copies of videos 1 and 2: a second page of the type 1 list and of 1001's videos. */
	private static final Consumer<JsonObject> MORE_VIDEOS = root -> {
		JsonArray videos = root.getAsJsonArray("videos");
		// Twenty copies with ids 10 to 29. Here i / 10 picks array index 0 for i from 0 to 9 and
		// index 1 for i from 10 to 19; the added items come after both, so those two indexes stay
		// put.
		for (int i = 0; i < 20; i++) {
			JsonObject v = videos.get(i / 10).getAsJsonObject().deepCopy();
			v.addProperty("id", String.valueOf(10 + i));
			videos.add(v);
		}
	};

	/** Drags the grid's pull-to-refresh up from its end, within its height. */
	private static void pullUp(GridView g) {
		g.setSelection(g.getCount() - 1);
		ShadowLooper.idleMainLooper();
		View ptr = (View) g.getParent();
		// The drag runs upward from 90% to 10% of the pull-to-refresh view's height, so it scales
		// with the view's size.
		GuideNewActivityTest.drag(ptr, ptr.getHeight() * 0.9f, ptr.getHeight() * 0.1f);
	}

	/** A pull-up with the server down, then one more once it is back, after which the grid holds want cells. */
	private void pullUpAfterAFailedOne(GridView g, int want) throws Exception {
		server.stop();
		pullUp(g);
		// Waits, through the private refreshing flag, until the failed pull has ended before the
		// retry.
		TestServer.await(() -> !TopicScreensTest.refreshing((PullToRefreshBase<?>) g.getParent()));
		server = TestServer.startWith(MORE_VIDEOS);
		pullUp(g);
		TestServer.await(() -> g.getAdapter().getCount() == want);
	}

	@Test
	public void videoListPullUpThatFailedAsksForTheSamePageAgain() throws Exception {
		server.stop();
		server = TestServer.startWith(MORE_VIDEOS);
		VideoActivity list = open(VideoActivity.class, new Intent());
		GridView g = grid(list, R.id.video_list);
		TestServer.await(() -> g.getAdapter().getCount() == 10);
		// Page one holds 10 videos, and only a retry that asks for page two again reaches 20.
		pullUpAfterAFailedOne(g, 20);
	}

	@Test
	public void myVideosPullUpThatFailedSaysSoAndAsksForTheSamePageAgain() throws Exception {
		server.stop();
		server = TestServer.startWith(MORE_VIDEOS);
		MyVideoActivity my = open(MyVideoActivity.class, new Intent());
		GridView g = grid(my, R.id.gridView);
		TestServer.await(() -> g.getAdapter().getCount() == 11); // the add cell and ten videos
		// Video 2 and its ten copies make 11 of the user's own videos: 10 on page one and 1 on
		// page two, plus the add cell, for 12 cells.
		pullUpAfterAFailedOne(g, 12);
		assertEquals("网络无法连接，请重试", ShadowToast.getTextOfLatestToast());
		TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the reply's last step
	}

	@Test
	public void chunkTheServerRefusesEndsTheUploadAsFailed() throws Exception {
		VideoModel model = new VideoModel();
		model.setVideourl(video(1000, "7000").getPath());
		UploadVideoActivity up = open(UploadVideoActivity.class,
				new Intent().putExtra("videoFileModel", model).putExtra("title", "本地视频"));
		((EditText) up.findViewById(R.id.editText)).setText("我的新视频");
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", ex -> {
			// Every request gets HTTP 200 with code 1 in the JSON, and the upload must end as
			// failed on that reply.
			byte[] body = "{\"code\":1}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		refusing.start();
		try {
			System.setProperty("liaoqiuba.server", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
			up.findViewById(R.id.share).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.show_dialog_ok).performClick(); // not on Wi-Fi: go on
			toast("上传失败");
		} finally {
			refusing.stop(0);
			System.setProperty("liaoqiuba.server", server.getBaseUrl());
		}
		// The share button stays visible after the failure, so another try is possible.
		assertEquals(View.VISIBLE, up.findViewById(R.id.share).getVisibility());
	}

	@Test
	public void welcomeLoadsTheActivityPageWithUserAndActivity() {
		WelcomeActivity web = open(WelcomeActivity.class, new Intent().putExtra("url", server.getBaseUrl() + "act")
				.putExtra("title", "活动").putExtra("uid", "1001").putExtra("actid", "9"));
		// uid and actid are appended to the url as query parameters, in that order.
		assertEquals(server.getBaseUrl() + "act?uid=1001&actid=9",
				shadowOf((android.webkit.WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
		web.findViewById(R.id.title_bar_right_tv).performClick();
		assertEquals("活动", started(web, ShareActivity.class).getStringExtra("shareTitle"));
		web.findViewById(R.id.title_bar_left_image).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void welcomePageAlertIsAnsweredSoItsScriptGoesOn() {
		WelcomeActivity web = open(WelcomeActivity.class, new Intent().putExtra("url", server.getBaseUrl() + "act"));
		android.webkit.WebView view = web.findViewById(R.id.wv);
		boolean[] answered = { false };
		// The JsResult's callback sets the flag when it is answered. onJsAlert must return true
		// and confirm the result, because the page's script waits until the alert is answered.
		android.webkit.JsResult alert = new android.webkit.JsResult(r -> answered[0] = true);
		assertTrue(shadowOf(view).getWebChromeClient().onJsAlert(view, server.getBaseUrl() + "act", "报名成功", alert));
		assertTrue(answered[0]);
	}
}
