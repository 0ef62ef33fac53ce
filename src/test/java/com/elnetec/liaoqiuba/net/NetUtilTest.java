package com.elnetec.liaoqiuba.net;

import static com.elnetec.liaoqiuba.net.Calls.body;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnetec.liaoqiuba.TestServer;
import com.elnetec.liaoqiuba.entity.BannerBean;
import com.elnetec.liaoqiuba.entity.MyFollowBean;
import com.elnetec.liaoqiuba.entity.ShareBean;
import com.elnetec.liaoqiuba.entity.TopicItemBean;
import com.elnetec.liaoqiuba.model.AnchorBean;
import com.elnetec.liaoqiuba.model.LiveListBean;
import com.elnetec.liaoqiuba.model.MyVideoListBean;
import com.elnetec.liaoqiuba.model.VideoLeavMsgBean;
import com.elnetec.liaoqiuba.model.VideoModel;
import com.elnetec.liaoqiuba.utils.ParserJson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Each NetUtil call family against the stand-in, parsed as the screens parse it. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {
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
	public void livesBannersAndAnchorRoom() throws Exception {
		LiveListBean all = ParserJson.LiveListParser(body(h -> NetUtil.getAllLiveList("1001", 1, h)));
		LiveListBean recommended = ParserJson.LiveListParser(body(h -> NetUtil.getLiveList("1001", 1, h)));
		assertEquals(3, all.getList().size());
		assertEquals(2, recommended.getList().size());
		assertEquals(1, all.getList().get(0).getFollow_state());
		assertEquals(0, ParserJson.LiveListParser(body(h -> NetUtil.getAllLiveList("", 2, h))).getList().size());
		BannerBean banners = ParserJson.LiveBannerBean(body(NetUtil::getBanner));
		assertEquals("4", banners.getList().get(3).getType());
		assertEquals(1, banners.getList().get(3).getVideoid());
		String room = body(h -> NetUtil.getAnchorRoom("1", "2001", "1001", h));
		assertEquals("0", ParserJson.getAnchorRoomInfo(room).getIspc());
		assertEquals("1002", new JSONObject(body(h -> NetUtil.getAnchorRoom("1", "2002", "1001", h)))
				.getJSONObject("hint").getString("ErrorNo"));
	}

	@Test
	public void anchorPageAndFollow() {
		AnchorBean anchor = ParserJson.AnthorLiveListParser(body(h -> NetUtil.getAnchorVideoList("1001", "2002", 1, h)));
		assertEquals(1, anchor.getData().size());
		assertEquals("0", anchor.getStatus().get("user_status"));
		assertEquals("102", anchor.getChartroom().getCid());
		assertEquals("2", ParserJson.VideoLikeCountParser(body(h -> NetUtil.getFollow(2002, "1001", "1", h))).getCount());
		anchor = ParserJson.AnthorLiveListParser(body(h -> NetUtil.getAnchorVideoList("1001", "2002", 1, h)));
		assertEquals("1", anchor.getStatus().get("user_status"));
		assertEquals(2, anchor.getUser().getBe_followed_num());
		MyFollowBean follows = ParserJson.MyFollowParser(body(h -> NetUtil.getFollowList("1001", 1, h)));
		assertEquals(3, follows.getList().size());
	}

	@Test
	public void videosAndComments() {
		VideoModel video = ParserJson.VideoListParser(body(h -> NetUtil.getVideoList(1, "1002", 1, h))).getList().get(0);
		assertEquals("2", video.getLeavemsg());
		VideoLeavMsgBean posted = ParserJson.VideoLeavMsgParser(body(h -> NetUtil.getLeavMsg(1, "1002", "好球", h)));
		assertEquals("1000", posted.getHint().getErrorNo());
		assertEquals("好球", posted.getList().get(0).getMsg());
		String id = posted.getList().get(0).getId();
		assertEquals("1", ParserJson.VideoLikeCountParser(body(h -> NetUtil.getLeavLike(id, "1001", "1", h))).getCount());
		assertEquals("0", ParserJson.VideoLikeCountParser(body(h -> NetUtil.getChangeLike(id, "1001", "0", "1", h))).getCount());
		VideoLeavMsgBean list = ParserJson.VideoLeavMsgParser(body(h -> NetUtil.getLeavMsgList(1, "1002", 1, h)));
		assertEquals("3", list.getCount());
		body(h -> NetUtil.getModifyTitle("2", "新标题", h));
		body(h -> NetUtil.getChangeIntr("1001", "新简介", h));
		MyVideoListBean mine = ParserJson.MyVideoListParser(body(h -> NetUtil.getMyVideo(1, "1001", h)));
		assertEquals("新简介", mine.getIntroduce());
		assertEquals("新标题", mine.getList().get(0).getTitle());
	}

	@Test
	public void topics() {
		assertEquals(2, ParserJson.TopicListParser(body(h -> NetUtil.getTopicList("1002", 1, h))).getList().size());
		TopicItemBean topic = ParserJson.TopicItemParser(body(h -> NetUtil.getTopicItem("2", "1002", 1, h)));
		assertEquals("0", topic.getFollow_state());
		assertEquals(2, topic.getList().size());
		assertEquals("1", ParserJson.VideoLikeCountParser(body(h -> NetUtil.getTopicFollow("1002", "2", "1", h))).getCount());
		assertEquals("513", ParserJson.VideoLikeCountParser(body(h -> NetUtil.getAddTopicViews("1002", "2", h))).getCount());
		topic = ParserJson.TopicItemParser(body(h -> NetUtil.getTopicItem("2", "1002", 1, h)));
		assertEquals("1", topic.getFollow_state());
		assertEquals(513, topic.getViews());
	}

	@Test
	public void shareTokenAvatarsAndVersion() throws Exception {
		ShareBean live = ParserJson.liveShare(body(h -> NetUtil.getShare("101", 0, h)));
		assertTrue(live.getChatroom().getShare_url().endsWith("share/live/101"));
		ShareBean user = ParserJson.liveShare(body(h -> NetUtil.getShare("1001", 1, h)));
		assertEquals("球迷小王", user.getAnchor().getTitle());
		String token = new JSONObject(body(h -> NetUtil.getToken("1001", h))).getString("token");
		assertEquals(token, new JSONObject(body(h -> NetUtil.getToken("1001", h))).getString("token"));
		String ids = "[\"user1001\",\"anchor2001\"]";
		assertEquals(2, ParserJson.getRoomAvatar(body(h -> NetUtil.getUserAvatar(ids, "101", "2", h))).getList().size());
		String query = NetUtil.getUrl(RuntimeEnvironment.getApplication());
		assertEquals(2, ParserJson.ResultModelParser(body(h -> NetUtil.getVersion(query, RuntimeEnvironment.getApplication(), h)))
				.getList().getSoftCode());
	}
}
