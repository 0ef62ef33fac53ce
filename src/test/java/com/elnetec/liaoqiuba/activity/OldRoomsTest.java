/*
 * Covers the older room screens. It tests entering an anchor's room through EnterRoomActivity and
 * AvActivity, the PcLiveNewActivity player with its full-screen PCFullScreenActivity, and
 * AnchorVideoActivity playback. It also tests parts they use: the anchor info dialog, the anchor
 * room request and chat text rows. setUp starts a test server, signs in a viewer with IM signature
 * fields, and builds one LiveListModel that most tests pass as the "liveModel" extra. It also
 * registers STREAM with Robolectric's ShadowMediaPlayer so players given that URL can reach the
 * playing state.
 */
package com.elnetec.liaoqiuba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.TestServer;
import com.elnetec.liaoqiuba.adapter.BaseMsgItem;
import com.elnetec.liaoqiuba.adapter.ChatMsgListAdapter;
import com.elnetec.liaoqiuba.adapter.TextMsgItem;
import com.elnetec.liaoqiuba.dialog.AnchorInfor;
import com.elnetec.liaoqiuba.activity.videoplayerlib.VideoPlayer;
import com.elnetec.liaoqiuba.entity.UserInfo;
import com.elnetec.liaoqiuba.model.LiveListModel;
import com.elnetec.liaoqiuba.net.UserInfoGetAnchorRoom;
import com.elnetec.liaoqiuba.tencent.AvActivity;
import com.elnetec.liaoqiuba.tencent.QavsdkControl;
import com.elnetec.liaoqiuba.utils.DateHelper;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

import standin.StandInServer;

/** The older rooms LiveActivity.playLive and its hidden title button open, with their callers' extras. */
@RunWith(RobolectricTestRunner.class)
public class OldRoomsTest {
	/**
	 * A loopback URL that ShadowMediaPlayer answers for from the info registered in setUp.
	 */
	private static final String STREAM = "http://127.0.0.1:9/live/7.m3u8";
	private StandInServer server;
	/**
	 * Room model filled in setUp; anchorDialogKeepsTheFollowerCount adds sex and follower count to
	 * it.
	 */
	private LiveListModel live;

	@Before
	public void setUp() {
		server = TestServer.start();
		UserInfo user = new UserInfo(true);
		user.setUserId("7");
		user.setUserName("viewer");
		user.setmUserSigName("viewer_sig");
		user.setUserSig("sig-token");
		LotteryApp.getInst().mUserModel.setUser(user);
		live = new LiveListModel();
		live.setId("7");
		live.setLiveid("1234");
		live.setUserSigName("anchor_sig");
		live.setImid("group-1234");
		live.setTitle("Derby night");
		live.setUname("Anchor Li");
		live.setOnlines("321");
		live.setLiveandroid(STREAM);
		live.setFollow_state(1);
		// MediaInfo(60000, 0) gives a 60000 ms duration and a 0 ms preparation delay, so playback
		// of STREAM can start at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void anchorsRoomFromTheServerEntersAndOpensAvActivity() {
		// Turns the signed-in viewer into anchor 2001, whose room the server knows.
		UserInfo anchor = LotteryApp.getInst().mUserModel.getUser();
		anchor.setUserId("2001");
		anchor.setmUserSigName("anchor2001");
		LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
		live.findViewById(R.id.title_bar_right_tv).performClick(); // the hidden "my room" button
		// The click starts EnterRoomActivity only after a server reply, hence the wait.
		TestServer.await(() -> shadowOf(live).peekNextStartedActivity() != null);
		EnterRoomActivity enter = Robolectric.buildActivity(EnterRoomActivity.class,
				shadowOf(live).getNextStartedActivity()).setup().get();
		// After joining, EnterRoomActivity starts AvActivity for a result; the extras carry room
		// 101, the user's signature name and the group id from the server reply.
		TestServer.await(() -> shadowOf(enter).peekNextStartedActivityForResult() != null);
		Intent av = shadowOf(enter).getNextStartedActivityForResult().intent;
		assertEquals(AvActivity.class.getName(), av.getComponent().getClassName());
		assertEquals(101, av.getIntExtra("roomnum", 0));
		assertEquals("anchor2001", av.getStringExtra("selfIdentifier"));
		assertEquals("im101", av.getStringExtra("groupid"));
		// Returning RESULT_OK closes EnterRoomActivity.
		shadowOf(enter).receiveResult(av, Activity.RESULT_OK, null);
		assertTrue(enter.isFinishing());
	}

	@Test
	public void avActivityShowsTheRoomAndLeavingExitsIt() {
		// The AV context is started and the room entered before AvActivity is built, with the
		// looper idled after each step so their callbacks run.
		QavsdkControl control = LotteryApp.getInst().getQavsdkControl();
		control.startContext("viewer_sig", "sig-token");
		ShadowLooper.idleMainLooper();
		control.enterRoom(1234);
		ShadowLooper.idleMainLooper();
		AvActivity av = Robolectric.buildActivity(AvActivity.class, new Intent().putExtra("roomnum", 1234)
				.putExtra("selfIdentifier", "anchor_sig").putExtra("groupid", "group-1234")
				.putExtra("praisenum", 0).putExtra("liveModel", live)).setup().get();
		assertEquals("Derby night", text(av, R.id.av_title));
		assertEquals("Anchor Li", text(av, R.id.av_host));
		assertEquals("1234", text(av, R.id.av_room));
		// One child in the video container shows that the video view was added.
		assertEquals(1, ((ViewGroup) av.findViewById(R.id.av_video)).getChildCount());
		av.findViewById(R.id.av_leave).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(av.isFinishing());
		// Leaving exits the room and finishes with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(av).getResultCode());
	}

	@Test
	public void fullScreenFromNormalKeepsPlayingAndReturns() {
		PcLiveNewActivity pc = Robolectric.buildActivity(PcLiveNewActivity.class,
				new Intent().putExtra("liveModel", live)).setup().get();
		assertEquals("Derby night", text(pc, R.id.title_bar_title));
		assertEquals("Anchor Li", text(pc, R.id.pc_live_uname));
		assertEquals("321", text(pc, R.id.pc_live_hot));
		VideoPlayer normal = (VideoPlayer) pc.findViewById(R.id.pc_live_player);
		// The normal player must be playing before the switch to full screen.
		TestServer.await(() -> normal.CURRENT_STATE == VideoPlayer.CURRENT_STATE_PLAYING);
		normal.ivFullScreen.performClick();
		Intent toFull = shadowOf(pc).getNextStartedActivity();
		assertEquals(PCFullScreenActivity.class.getName(), toFull.getComponent().getClassName());
		PCFullScreenActivity full = Robolectric.buildActivity(PCFullScreenActivity.class, toFull).setup().get();
		VideoPlayer player = (VideoPlayer) full.findViewById(R.id.jcvideoplayer);
		// The full-screen title joins the room title and the online count with two spaces.
		assertEquals("Derby night  321", player.tvTitle.getText().toString());
		assertEquals(VideoPlayer.CURRENT_STATE_PLAYING, player.CURRENT_STATE);
		// Back finishes the full-screen activity, and the normal player must still be playing.
		full.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(full.isFinishing());
		assertEquals(VideoPlayer.CURRENT_STATE_PLAYING, normal.CURRENT_STATE);
	}

	@Test
	public void anchorVideoPlaysTheVideoAndReloadsAfterShare() {
		// ISPAUSE is static, so it is reset first to keep other tests' value out.
		AnchorVideoActivity.ISPAUSE = false;
		org.robolectric.android.controller.ActivityController<AnchorVideoActivity> c = Robolectric.buildActivity(
				AnchorVideoActivity.class, new Intent().putExtra("videourl", STREAM).putExtra("imgurl", "")
						.putExtra("phImgurl", "").putExtra("id", "7")).setup();
		VideoPlayer player = (VideoPlayer) c.get().findViewById(R.id.anchor_video_player);
		TestServer.await(() -> player.CURRENT_STATE == VideoPlayer.CURRENT_STATE_PLAYING);
		// With ISPAUSE set, resuming reloads the video: the player goes back to preparing, then
		// plays, and ISPAUSE is cleared.
		AnchorVideoActivity.ISPAUSE = true;
		c.pause().resume();
		assertEquals(VideoPlayer.CURRENT_STATE_PREPAREING, player.CURRENT_STATE);
		TestServer.await(() -> player.CURRENT_STATE == VideoPlayer.CURRENT_STATE_PLAYING);
		assertTrue(!AnchorVideoActivity.ISPAUSE);
	}

	@Test
	public void unplayableVideoShowsErrorAndOffersStartAgain() {
		AnchorVideoActivity a = Robolectric.buildActivity(AnchorVideoActivity.class,
				new Intent().putExtra("videourl", "http://127.0.0.1:9/gone.mp4").putExtra("id", "7")).setup().get();
		VideoPlayer player = (VideoPlayer) a.findViewById(R.id.anchor_video_player);
		// The error state is reached during setup, and the start button is shown for another try.
		assertEquals(VideoPlayer.CURRENT_STATE_ERROR, player.CURRENT_STATE);
		assertEquals(android.view.View.VISIBLE, player.ivStart.getVisibility());
	}

	@Test
	public void enterRoomWithNoUserOpensLogin() {
		// With no user, EnterRoomActivity starts login and finishes.
		LotteryApp.getInst().mUserModel.clearObject();
		EnterRoomActivity enter = Robolectric.buildActivity(EnterRoomActivity.class,
				new Intent().putExtra("liveModel", live)).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
		assertTrue(enter.isFinishing());
	}

	@Test
	public void failedRoomCreateIsShownAndClosesEnterRoom() {
		LotteryApp.getInst().mUserModel.getUser().setUserSig(""); // no context starts, so no room is entered
		EnterRoomActivity enter = Robolectric.buildActivity(EnterRoomActivity.class,
				new Intent().putExtra("liveModel", live)).setup().get();
		// Sends the room-create result by hand with a context-not-exist error code;
		// EnterRoomActivity then shows a toast and finishes.
		enter.sendBroadcast(new Intent(QavsdkControl.ACTION_ROOM_CREATE_COMPLETE)
				.putExtra(QavsdkControl.EXTRA_AV_ERROR_RESULT, QavsdkControl.AV_ERR_CONTEXT_NOT_EXIST));
		ShadowLooper.idleMainLooper();
		assertEquals("进入直播失败", ShadowToast.getTextOfLatestToast());
		assertTrue(enter.isFinishing());
	}

	@Test
	public void directFullScreenShowsTheRoomItIsGiven() {
		PcLiveNewActivity pc = Robolectric.buildActivity(PcLiveNewActivity.class,
				new Intent().putExtra("liveModel", live)).setup().get();
		LiveListModel cup = new LiveListModel();
		cup.setId("8");
		cup.setLiveid("5678");
		// toActivity starts the full-screen activity from pc with the given URL, title and room,
		// and the title shown comes from these arguments.
		PCFullScreenActivity.toActivity(pc, STREAM, "Cup final", cup);
		PCFullScreenActivity full = Robolectric.buildActivity(PCFullScreenActivity.class,
				shadowOf(pc).getNextStartedActivity()).setup().get();
		assertEquals("Cup final", ((VideoPlayer) full.findViewById(R.id.jcvideoplayer)).tvTitle.getText().toString());
		// The favourite button shows the pc_live_favorit2 drawable for the room passed in.
		assertEquals(R.drawable.pc_live_favorit2,
				shadowOf(full.findViewById(R.id.pc_live_fullfav).getBackground()).getCreatedFromResId());
	}

	@Test
	public void anchorDialogKeepsTheFollowerCount() {
		live.setSex("男");
		live.setFollows(12);
		AnchorInfor infor = new AnchorInfor(Robolectric.buildActivity(Activity.class).setup().get(), live);
		// Shown twice to check that showing again keeps the count at 12, both on screen and in the
		// model.
		infor.show();
		infor.show();
		assertEquals("12", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.anthor_follow)).getText().toString());
		assertEquals(12, live.getFollows());
	}

	@Test
	public void anchorRoomFromTheServerKeepsItsCid() {
		// Runs the anchor-room request for user 2002 directly, without any screen.
		UserInfoGetAnchorRoom api = new UserInfoGetAnchorRoom("2002");
		BasicResponse[] out = new BasicResponse[1];
		// Only constructed; the test relies on this to route api's reply to the lambda that keeps
		// it.
		new YouyHttpResponseHandler(api, r -> out[0] = r);
		YouyRestClient.execute(api);
		TestServer.await(() -> out[0] != null);
		// The cid "102" must come through into the parsed chat room.
		assertEquals("102", ((UserInfoGetAnchorRoom.Response) out[0]).mChatRoom.getCid());
	}

	@Test
	public void textMessageRowShowsItsTextAndTime() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		TextMsgItem item = new TextMsgItem(a, false);
		item.setMap(new HashMap<>());
		item.setData("进球了".getBytes(StandardCharsets.UTF_8));
		item.setTime(1488700800L);
		View row = new ChatMsgListAdapter(a, Arrays.<BaseMsgItem>asList(item)).getView(0, null, null);
		assertEquals("进球了", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
		// The row's time text must equal DateHelper.GetStringFormat applied to the value set on
		// the item.
		assertEquals(DateHelper.GetStringFormat(1488700800L), ((TextView) row.findViewById(R.id.tv_sendtime)).getText().toString());
	}
}
