package com.elnetec.liaoqiuba.net;

import static com.elnetec.liaoqiuba.net.Calls.body;
import static com.elnetec.liaoqiuba.net.Calls.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnetec.liaoqiuba.TestServer;
import com.elnetec.liaoqiuba.model.VideoCountModel;
import com.elnetec.liaoqiuba.utils.ParserJson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Failure replies, malformed and incomplete bodies, as the parsers see them. */
@RunWith(RobolectricTestRunner.class)
public class ParserErrorTest {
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
	public void failureRepliesCarryErrorNo1002() {
		// The follow call's raw reply body goes straight to VideoLikeCountParser, and its hint is
		// expected to carry error number 1002.
		VideoCountModel self = ParserJson.VideoLikeCountParser(body(h -> NetUtil.getFollow(1001, "1001", "1", h)));
		assertEquals("1002", self.getHint().getErrorNo());
		System.setProperty("liaoqiuba.server", server.getBaseUrl() + "nowhere/");
		assertEquals(-3, run(new InfoAPIMyNews()).status);
	}

	@Test
	public void malformedJsonGivesNullOrParseError() {
		// A JSON text cut off mid-object makes LiveListParser give null rather than a partial
		// list.
		assertNull(ParserJson.LiveListParser("{\"list\":[{\"id\":"));
		assertNull(ParserJson.VideoLikeCountParser("<html>"));
		// Images are not JSON: an API pointed at them reports a parse error (-2).
		System.setProperty("liaoqiuba.server", server.getBaseUrl() + "img/");
		assertEquals(-2, run(new InfoAPIMyNews()).status);
	}

	@Test
	public void missingListIsEmptyOrNoResponse() throws Exception {
		// Without a list key the parser still returns a model, with an empty list rather than
		// null.
		assertEquals(0, ParserJson.LiveListParser("{\"hint\":{\"ErrorNo\":\"1002\"}}").getList().size());
		// A body holding only a status makes parseResponseBase give null for both of these
		// classes.
		assertNull(new UserGetInfoAPI("1001").parseResponseBase(new JSONObject("{\"status\":1000}")));
		assertNull(new InfoAPIMyNews().parseResponseBase(new JSONObject("{\"status\":1000}")));
	}
}
