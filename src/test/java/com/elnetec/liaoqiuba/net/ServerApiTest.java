package com.elnetec.liaoqiuba.net;

import static com.elnetec.liaoqiuba.net.Calls.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.elnetec.liaoqiuba.TestServer;
import com.solrinex.sdk.http.BasicResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.StandInServer;

/** The YouyServerAPI classes against the stand-in, through YouyRestClient as the screens run them. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void signInByPlatformFindsOrCreatesTheUser() {
		UserGetInfoAPIResponse wx = run(new ThirdPartAPIWechat("t1", "wx-1001"));
		assertEquals("1001", wx.mUserInfo.getUserId());
		UserGetInfoAPIResponse wb = run(new ThirdPartAPIWeibo("t2", "wb-2001"));
		assertEquals("主播阿杰", wb.mUserInfo.getUserName());
		// Signing in twice with the same QQ open id must give one user id, so the second call
		// finds the user the first one created instead of adding another.
		UserGetInfoAPIResponse qq = run(new ThirdPartAPIQQ("t3", "qq-new"));
		UserGetInfoAPIResponse again = run(new ThirdPartAPIQQ("t4", "qq-new"));
		assertEquals(qq.mUserInfo.getUserId(), again.mUserInfo.getUserId());
		assertNotEquals("1002", qq.mUserInfo.getUserId());
		// The created user is looked up by id and must carry the name that sign-in returned.
		UserGetInfoAPIResponse info = run(new UserGetInfoAPI(qq.mUserInfo.getUserId()));
		assertEquals(qq.mUserInfo.getUserName(), info.mUserInfo.getUserName());
	}

	@Test
	public void anchorsAndFollows() {
		UserInfoAPIAnchorInfo.UserInfoAPIAnchorInfoResponse info = run(new UserInfoAPIAnchorInfo("2001"));
		assertEquals("101", info.mAnchorInfo.getAnchorChatroomId());
		assertEquals(2, info.mAnchorInfo.getBeFollowedNum());
		UserInfoGetAnchorRoom.Response room = run(new UserInfoGetAnchorRoom("2002"));
		assertEquals("im102", room.mChatRoom.getmIMId());
		assertEquals(1000, run(new UserInfoAPIFollow("1001", "2002", 1)).status);
		// The list is read after the follow of 2002 above, so the entry checked second depends on
		// that call having run first.
		UserInfoAPIAnchorList.UserInfoAPIAnchorListResponse list = run(new UserInfoAPIAnchorList("1001"));
		assertEquals(2, list.mList.size());
		assertEquals("2002", list.mList.get(1).getAnchorId());
	}

	@Test
	public void roomsPraiseSupportAndMessages() {
		UserInfoAPIFavorite.Response praised = run(new UserInfoAPIFavorite("1001", "2001", 101));
		assertEquals(89, praised.count);
		// The cast is needed because inside an argument expression with no target type, run's T is
		// inferred as BasicResponse.
		assertEquals(89, ((UserInfoAPIGetPriase.Response) run(new UserInfoAPIGetPriase("1001", "101"))).count);
		InfoAPISupportTeam.Response support = run(new InfoAPISupportTeam("101", 1));
		assertEquals(521, support.supportNums[0]);
		UserInfoAPIOnlines.Response onlines = run(new UserInfoAPIOnlines("1001", "2001", "101"));
		assertEquals(1280, onlines.mRoomStatus.getCount());
		// Home support in the room status must match the first support count returned just above.
		assertEquals(521, onlines.mRoomStatus.getHomeSupport());
		assertEquals(1000, run(new InfoAPIChatSendMsg("101", "1001", "加油")).status);
		InfoAPIChatRoomList.InfoAPIChatRoomListResponse rooms = run(new InfoAPIChatRoomList());
		// Index 1 of the first room's rolling messages must be the text sent just above.
		assertEquals("加油", rooms.mList.get(0).getmRollMsgs().get(1).getmTitle());
		assertEquals(1000, run(new InfoAPICreateChatRoom("2003", "tx-9")).status);
		InfoAPIChatShare.InfoAPIChatShareResponse share = run(new InfoAPIChatShare("102"));
		assertEquals("中超赛前分析", share.entity.getTitle());
		InfoAPIGetChatNumList.InfoAPIGetChatNumListResponse avatars =
				run(new InfoAPIGetChatNumList(InfoAPIGetChatNumList.getJSONString(Arrays.asList("1001", "1002")), "101", 2));
		assertEquals("Lily", avatars.map.get("user1002").getmUserName());
	}

	@Test
	public void messagesAndVersion() {
		assertEquals(2, ((InfoAPIMyNews.InfoAPIMyNewsResponse) run(new InfoAPIMyNews())).mList.size());
		assertEquals(2, ((InfoAPIMessageCarous.Response) run(new InfoAPIMessageCarous())).adList.size());
		assertEquals(2, ((InfoAPIGameNews.InfoAPIGameNewsResponse) run(new InfoAPIGameNews())).mList.size());
		// The two calls differ only in the date, and the second date is expected to yield no
		// items.
		assertEquals(1, ((InfoAPICustomNews.Respone) run(new InfoAPICustomNews("101", "2017-03-01"))).mNews.size());
		assertEquals(0, ((InfoAPICustomNews.Respone) run(new InfoAPICustomNews("101", "2017-03-05"))).mNews.size());
		BasicResponse version = run(new InfoAPIUpdateVersion("softCode=1&platform=android"));
		assertEquals(1000, version.status);
	}
}
