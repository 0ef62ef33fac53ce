// Stand-in for the app's server (the real one can't be had): a small working replacement on 127.0.0.1, content from a data file.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves every relative URL the app calls (the YouyServerAPI classes answer with "status" 1000,
 * NetUtil's calls with "hint":{"ErrorNo": "1000" OK, "1001" no new version, "1002" failure}).
 * Content comes from a JSON data file ("{base}" in it becomes this server's base URL); every write
 * changes the in-memory state, nothing is written back. Lists are paged by pindex, PAGE rows a page.
 * Start: {@code java standin.StandInServer stubs/server/data.json 8080}.
 */
public class StandInServer {
	/**
	 * Rows per page for every paged list; page n holds rows (n-1)*PAGE through n*PAGE-1, counting
	 * from zero.
	 */
	static final int PAGE = 10;
	private final File dataFile;
	private final int port;
	/**
	 * Bound in start and set to null by stop; getPort and getBaseUrl read it, so they answer only
	 * while the server runs.
	 */
	private ServerSocket server;
	/**
	 * Runs the accept loop and one task per connection; its threads are daemons, so they do not
	 * keep the JVM alive.
	 */
	private ExecutorService pool;
	/**
	 * The whole data set as parsed from the file; route and its helpers read and change it in
	 * place, always while holding this object's lock.
	 */
	private JsonObject db;
	/**
	 * Bytes received so far per upload, keyed by the client's "sha" value; entries stay after
	 * videoMsg so the file remains known.
	 */
	private final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();
	/**
	 * The last title sent with any chunk of an upload, used by videoMsg when it gets no title of
	 * its own.
	 */
	private final Map<String, String> uploadTitles = new HashMap<>();
	/**
	 * Cover images decoded in videoMsg, keyed by the normalised path that the image route looks
	 * up, such as "/img/cover7.png".
	 */
	private final Map<String, byte[]> covers = new HashMap<>();

	public StandInServer(File dataJson, int port) {
		this.dataFile = dataJson;
		this.port = port;
	}

	public synchronized void start() throws IOException {
		// Listens on the loopback address only, with a backlog of 50; a port of 0 lets the system
		// choose, and getPort then reports the chosen one.
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		// The file is read after binding, because getBaseUrl needs the bound port to fill in every
		// "{base}" of the text.
		String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
		db = JsonParser.parseString(text.replace("{base}", getBaseUrl())).getAsJsonObject();
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in server");
			t.setDaemon(true);
			return t;
		});
		final ServerSocket ss = server;
		// The accept loop runs on a pool thread and hands each connection to another; when stop
		// closes the socket, accept throws and the loop condition ends it.
		pool.execute(() -> {
			while (!ss.isClosed()) {
				try {
					Socket c = ss.accept();
					pool.execute(() -> serve(c));
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public synchronized void stop() {
		try {
			if (server != null) server.close();
		} catch (IOException e) {
			// already closed
		}
		if (pool != null) pool.shutdownNow();
		server = null;
	}

	public static void main(String[] args) throws IOException {
		// With no arguments it reads stubs/server/data.json and listens on 8080; a second argument
		// that is not a number throws NumberFormatException.
		StandInServer s = new StandInServer(new File(args.length > 0 ? args[0] : "stubs/server/data.json"),
				args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		s.start();
		System.out.println("stand-in server at " + s.getBaseUrl());
		try {
			Thread.currentThread().join(); // the server's threads are daemons
		} catch (InterruptedException e) {
			s.stop();
		}
	}

	// ---- HTTP/1.1, one request per connection (paths may hold "//", which the JDK's HttpServer refuses) ----

	private void serve(Socket c) {
		// Only the target of the request line is used, so method and version are ignored; the
		// socket is closed after one reply.
		try (Socket sock = c) {
			InputStream in = new BufferedInputStream(sock.getInputStream());
			OutputStream os = sock.getOutputStream();
			String[] line = readLine(in).split(" ");
			Map<String, String> headers = new HashMap<>();
			// Header names are trimmed and lower-cased so the lookups below ignore case; a
			// repeated header keeps its last value, and lines without a colon are dropped. The
			// loop ends at the blank line, or at end of stream, where readLine gives an empty
			// string.
			for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
				int k = h.indexOf(':');
				if (k > 0) headers.put(h.substring(0, k).trim().toLowerCase(), h.substring(k + 1).trim());
			}
			// A client that sends Expect: 100-continue waits for this interim reply before sending
			// its body, so the reply must go out before the body is read.
			if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
				os.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				os.flush();
			}
			byte[] body;
			if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				// Each chunk starts with its size in hex, with any ";" extension cut off; the
				// readLine after the data consumes the CRLF that ends the chunk, and a size of 0
				// ends the body. For example, "1a" is followed by 26 bytes.
				for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0;
						n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
					b.write(in.readNBytes(n));
					readLine(in);
				}
				body = b.toByteArray();
			} else {
				String len = headers.get("content-length");
				// Without Content-Length the body is empty; readNBytes returns fewer bytes if the
				// stream ends first.
				body = len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len));
			}
			Object[] reply = handle(line.length > 1 ? line[1] : "/", headers.get("content-type"), body);
			byte[] out = (byte[]) reply[2];
			// reply holds {Integer status, content type, bytes}; any status other than 200 gets
			// the reason text " Error". Content-Length counts bytes, not characters.
			String head = "HTTP/1.1 " + reply[0] + (((Integer) reply[0]) == 200 ? " OK" : " Error")
					+ "\r\nContent-Type: " + reply[1] + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n";
			os.write(head.getBytes(StandardCharsets.US_ASCII));
			os.write(out);
			os.flush();
		} catch (Exception e) {
			// Any failure here, such as a malformed chunk size, is only printed;
			// try-with-resources still closes the socket, so the client may see the connection end
			// with no reply.
			e.printStackTrace();
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Reads one byte at a time up to LF and drops every CR, so both CRLF and a bare LF end a
		// line; at end of stream it returns what it has, which is an empty string when nothing was
		// left.
		for (int ch = in.read(); ch >= 0 && ch != '\n'; ch = in.read()) {
			if (ch != '\r') b.write(ch);
		}
		return b.toString(StandardCharsets.UTF_8);
	}

	/** Answers {status code, content type, body}. */
	private Object[] handle(String target, String ct, byte[] body) {
		try {
			int q = target.indexOf('?');
			// Runs of slashes collapse to one and the path is lower-cased, so
			// "//User/App/getWXUser_1?x=1" routes as "/user/app/getwxuser_1".
			String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/").toLowerCase();
			Map<String, String> p = new HashMap<>();
			// Query parameters go in first, so a body field with the same name overwrites them.
			if (q >= 0) parseQuery(target.substring(q + 1), p);
			Map<String, byte[]> files = new HashMap<>();
			// A multipart body puts its text fields in p and its file parts in files; any other
			// body is read as form-urlencoded text.
			if (ct != null && ct.startsWith("multipart/form-data")) {
				parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9), p, files);
			} else {
				parseQuery(new String(body, StandardCharsets.UTF_8), p);
			}
			// Image paths skip routing: a stored cover is served when one exists for that path,
			// otherwise a generated image whose colour comes from the path's hash, so one URL
			// always gets the same colour. Only the covers lookup takes the lock.
			if (path.startsWith("/img/")) {
				byte[] cover;
				synchronized (this) {
					cover = covers.get(path);
				}
				return new Object[] {200, "image/png", cover != null ? cover : png(path.hashCode())};
			}
			JsonObject r;
			// Routes read and change db, uploads and covers, so each one runs under this lock, one
			// request at a time, while parsing still runs in parallel.
			synchronized (this) {
				r = route(path, p, files);
			}
			int code = 200;
			// A null from route means no case matched; the reply is HTTP 404 with a JSON body that
			// holds "status" 404 and the path.
			if (r == null) {
				code = 404;
				r = status(404);
				r.addProperty("msg", "no such path " + path);
			}
			return new Object[] {code, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8)};
		} catch (Exception e) {
			// Any exception while parsing or routing, such as a numeric field that holds text,
			// becomes a 500 whose plain-text body is the exception text.
			e.printStackTrace();
			return new Object[] {500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)};
		}
	}

	private static void parseQuery(String q, Map<String, String> p) {
		// Pairs without "=" or with an empty name are skipped, and a repeated name keeps its last
		// value. Names and values are URL-decoded as UTF-8, so "msg=hi+there&x" puts only msg="hi
		// there".
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i <= 0) continue;
			p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		// A quoted boundary parameter loses its surrounding quotes.
		if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		// Each part runs from just past a separator and its CRLF up to the next separator; the
		// value stops two bytes before that separator, which drops the CRLF in front of it. The
		// closing "--boundary--" has no separator after it, so the loop stops there.
		int at = indexOf(body, sep, 0);
		while (at >= 0) {
			int start = at + sep.length + 2; // skip CRLF
			int next = indexOf(body, sep, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			// The \b stops "filename=" from matching, because there "name" follows a letter, so
			// the field name always comes from name="...". If no name="..." is present, the regex
			// does not match and the whole header text becomes the key.
			String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			// Parts with a filename go to files as raw bytes; the others are decoded as UTF-8 text
			// and join the query parameters.
			if (head.contains("filename=")) files.put(name, value);
			else p.put(name, new String(value, StandardCharsets.UTF_8));
			at = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		// Compares byte by byte from index from; gives -1 when b is absent or longer than what
		// remains of a.
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** A 16x16 PNG in a colour taken from the seed, for every image URL of the data. */
	private static byte[] png(int seed) throws IOException {
		int w = 16;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		// Each of the 16 rows is a filter byte 0 followed by 16 pixels of three bytes; write(int)
		// keeps only the low 8 bits, so the pixel bytes are seed bits 16-23, 8-15 and 0-7.
		for (int y = 0; y < w; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(seed >> 16);
				raw.write(seed >> 8);
				raw.write(seed);
			}
		}
		// DeflaterOutputStream writes zlib-format data, the form PNG requires for IDAT.
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw.toByteArray());
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
		// IHDR holds the width and height as 4-byte big-endian numbers, with only the low byte
		// set, which is enough for 16, followed by 8-bit samples and colour type 2, which PNG
		// defines as three samples per pixel, as written above.
		chunk(o, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return o.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		// Each chunk is the data length as a 4-byte big-endian int, then the type, then the data,
		// then a CRC-32 over type and data together.
		o.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		o.write(t);
		o.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	// ---- routes ----

	private JsonObject route(String path, Map<String, String> p, Map<String, byte[]> files) {
		// Keys are the normalised, lower-case paths; the first group answers in the root "status"
		// style and the second in the "hint" style. A missing parameter arrives as null, which the
		// handlers treat as not found or as a default.
		switch (path) {
			// YouyServerAPI classes: root "status" 1000 = success
			case "/user/app/getwxuser_1": return signIn("wx", p.get("token"), p.get("openId"));
			case "/user/app/getwbuser": return signIn("wb", p.get("accessToken"), p.get("openId"));
			case "/user/app/getqquser": return signIn("qq", p.get("accessToken"), p.get("openId"));
			case "/user/app/getuserinfo": return userInfo(p.get("userId"));
			case "/user/app/getanchorinfo": return anchorInfo(p.get("anchorId"));
			case "/user/app/getanchorchatroom": return anchorChatroom(p.get("anchorId"));
			case "/user/app/getuserfollow": return userFollow(p.get("userId"));
			case "/user/app/getuseravatar": return userAvatar(p.get("userIdList"), p.get("count"));
			case "/chatroom/index/praise": return praise(p.get("cid"), true);
			// This path only reads a room's praise count, calling praise without adding.
			case "/portal/message/carousel": return praise(p.get("cid"), false);
			// follow gives null on success, which maps to 1000; any reason string maps to 1002.
			case "/chatroom/index/follow": return status(follow(p.get("uid"), p.get("uuid"), p.get("op")) == null ? 1000 : 1002);
			case "/chatroom/index/onlines": return onlines(p.get("cid"));
			case "/portal/message/activity": return listOf("news", null);
			case "/portal/message/carous": return listOf("carousel", null);
			case "/portal/message/schedule": return listOf("gameNews", null);
			case "/portal/message/ctmessage": return customNews(p.get("cid"), p.get("lasttime"));
			case "/chatroom/index/getlist": return roomList();
			case "/chatroom/index/share": return roomShare(p.get("cid"));
			case "/chatroom/index/msgveri": return roomMsg(p.get("cid"), p.get("uid"), p.get("msg"));
			case "/chatroom/index/create": return createRoom(p.get("uid"), p.get("txcid"));
			case "/chatroom/index/support": return support(p.get("cid"), p.get("ishome"));
			case "/version/update/getversion": return version(p.get("softCode"));
			// NetUtil: "hint" ErrorNo
			case "/user/app/gettoken": return token(p.get("userId"));
			case "/chatroom/index/livelist": return lives(p.get("uid"), false, page(p));
			case "/chatroom/index/recommend": return lives(p.get("uid"), true, page(p));
			// The banners reply carries a "hint" object and no "status", unlike the other listOf
			// routes.
			case "/portal/message/banner": return listOf("banners", hint("1000"));
			case "/chatroom/index/anchorroom": return anchorRoom(p.get("type"), p.get("anchorid"), p.get("uid"));
			case "/user/app/getanchorvideo": return anchorVideos(p.get("uid"), p.get("anchorid"), page(p));
			case "/user/app/follow": return followCount(p.get("uid"), p.get("fuid"), p.get("op"));
			case "/chatroom/index/shareinfo": return share(p.get("id"), p.get("type"));
			case "/video/index/list": return videos(p.get("type"), p.get("videoid"), p.get("uid"), page(p));
			case "/video/index/leavmsglist": return comments(p.get("vid"), p.get("uid"), page(p), "1000");
			case "/video/index/leavmsg": return addComment(p.get("vid"), p.get("uid"), p.get("msg"));
			case "/video/index/leavlike": return likeComment(p.get("id"), p.get("uid"), p.get("op"));
			case "/video/index/modifytitle": return modifyTitle(p.get("vid"), p.get("title"));
			case "/video/index/myvideo": return myVideos(p.get("uid"), page(p));
			case "/user/app/changeintroduce": return changeIntroduce(p.get("uid"), p.get("introduce"));
			case "/topic/index/list": return topics(p.get("uid"), page(p));
			case "/topic/index/item": return topicItem(p.get("fid"), p.get("uid"), page(p));
			case "/topic/index/follow": return topicFollow(p.get("uid"), p.get("fid"), p.get("op"));
			case "/topic/index/views": return topicViews(p.get("fid"));
			case "/user/app/getfollowlist": return followList(p.get("uid"), page(p));
			case "/video/index/upload": return upload(p, files.get("file"));
			case "/video/index/videomsg": return videoMsg(p.get("uid"), p.get("title"), p.get("fileId"), p.get("time"), p.get("img"));
			default: return null;
		}
	}

	// ---- data helpers ----

	private JsonArray arr(String name) {
		// A missing table is created as an empty array inside db, so even a read of an unknown
		// table adds it.
		if (!db.has(name)) db.add(name, new JsonArray());
		return db.getAsJsonArray(name);
	}

	private static String s(JsonObject o, String k) {
		// A null object, a missing key or JSON null gives ""; numbers come back as their text, so
		// an id stored as 7 matches "7" in find.
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int i(JsonObject o, String k) {
		// Empty text counts as 0; non-numeric text throws NumberFormatException, which handle
		// turns into a 500.
		String v = s(o, k);
		return v.isEmpty() ? 0 : Integer.parseInt(v);
	}

	private JsonObject find(String table, String key, String value) {
		// Gives the first row whose key, read as text, equals value; null when value is null or no
		// row matches.
		if (value == null) return null;
		for (JsonElement e : arr(table)) {
			if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
		}
		return null;
	}

	private JsonObject user(String id) {
		return find("users", "userId", id);
	}

	private static JsonArray list(JsonObject o, String k) {
		// Like arr, it stores an empty array under k when absent, so even reading a user's
		// "follows" or "topics" adds the key.
		if (!o.has(k)) o.add(k, new JsonArray());
		return o.getAsJsonArray(k);
	}

	private static boolean has(JsonArray a, String v) {
		// Compares the text of each element, so every element must be a string or a number.
		for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
		return false;
	}

	/** Adds (on) or removes v; false when nothing changed. */
	private static boolean toggle(JsonArray a, String v, boolean on) {
		// When the presence of v already equals on, nothing changes. Removal deletes every copy of
		// v, and k-- re-checks the index that the next element has shifted into.
		if (has(a, v) == on) return false;
		if (on) a.add(v);
		else for (int k = 0; k < a.size(); k++) if (a.get(k).getAsString().equals(v)) a.remove(k--);
		return true;
	}

	/** How many users have v in their list k (followers of a user, of a topic). */
	private int countIn(String k, String v) {
		int n = 0;
		// Each call scans every user, so each follower count costs one pass over users.
		for (JsonElement e : arr("users")) if (has(list(e.getAsJsonObject(), k), v)) n++;
		return n;
	}

	private boolean follows(String uid, String k, String v) {
		JsonObject u = user(uid);
		return u != null && has(list(u, k), v);
	}

	private String nextId(String table, String key) {
		// One above the largest numeric value of key in the table: ids 3 and 7 give "8", and an
		// empty table gives "1". Rows without the key count as 0.
		int max = 0;
		for (JsonElement e : arr(table)) max = Math.max(max, i(e.getAsJsonObject(), key));
		return String.valueOf(max + 1);
	}

	private static int page(Map<String, String> p) {
		String v = p.get("pindex");
		// A missing or empty pindex means page 1, and zero or negative values become 1.
		return v == null || v.isEmpty() ? 1 : Math.max(1, Integer.parseInt(v));
	}

	private static List<JsonObject> page(List<JsonObject> all, int pindex) {
		// from is clamped to the list size, so a page past the end is empty: with 25 rows, pindex
		// 3 gives rows 20-24 and pindex 4 gives none. The result is a view of all, not a copy.
		int from = Math.min(all.size(), (pindex - 1) * PAGE);
		return all.subList(from, Math.min(all.size(), from + PAGE));
	}

	private static JsonArray toArray(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) a.add(o);
		return a;
	}

	private static String now() {
		// Local time as "yyyy-MM-dd HH:mm:ss"; customNews compares such strings as text, which
		// orders them by time.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- reply helpers ----

	private static JsonObject status(int status) {
		// Root "status" style: msg is empty for 1000 and "failed" for every other code.
		JsonObject r = new JsonObject();
		r.addProperty("status", status);
		r.addProperty("msg", status == 1000 ? "" : "failed");
		return r;
	}

	private static JsonObject withHint(JsonObject r, String no) {
		// Only ErrorNo "1002" gets a default message; every other code gets an empty one.
		return withHint(r, no, no.equals("1002") ? "操作失败" : "");
	}

	private static JsonObject withHint(JsonObject r, String no, String msg) {
		JsonObject h = new JsonObject();
		h.addProperty("ErrorNo", no);
		h.addProperty("ErrorMsg", msg);
		r.add("hint", h);
		return r;
	}

	private static JsonObject hint(String no) {
		return withHint(new JsonObject(), no);
	}

	private static JsonObject fail(String msg) {
		return withHint(new JsonObject(), "1002", msg);
	}

	private JsonObject listOf(String table, JsonObject r) {
		// Without a reply to extend it builds a "status" 1000 one; the table is copied, so the
		// reply shares no elements with db.
		if (r == null) r = status(1000);
		r.add("list", arr(table).deepCopy());
		return r;
	}

	// ---- users and sign-in ----

	private JsonObject userJson(JsonObject u) {
		JsonObject o = new JsonObject();
		// Copies only the listed keys that exist, so openIds, token, follows, topics and introduce
		// stay out of the reply.
		for (String k : new String[] {"userId", "userName", "createTime", "lastLoginTime", "userType", "userSig",
				"userAvatar", "userLocation", "userSex", "userSigName"}) {
			if (u.has(k)) o.add(k, u.get(k));
		}
		return o;
	}

	private JsonObject signIn(String platform, String token, String openId) {
		// A missing token or openId gives status 1001 without touching users.
		if (openId == null || openId.isEmpty() || token == null || token.isEmpty()) return status(1001);
		JsonObject u = null;
		// Looks for the user whose openIds entry for this platform equals openId; when several
		// match, the last one wins.
		for (JsonElement e : arr("users")) {
			JsonObject ids = e.getAsJsonObject().getAsJsonObject("openIds");
			if (ids != null && openId.equals(s(ids, platform))) u = e.getAsJsonObject();
		}
		if (u == null) {
			// A first sign-in creates a user with the next id and userType 1, an avatar URL under
			// /img/ and this platform's openId; anchor() requires userType 2, so such users are
			// never anchors.
			u = new JsonObject();
			String id = nextId("users", "userId");
			u.addProperty("userId", id);
			u.addProperty("userName", platform.toUpperCase() + "用户" + id);
			u.addProperty("userType", 1);
			u.addProperty("userAvatar", getBaseUrl() + "img/user" + id + ".png");
			u.addProperty("userSex", "1");
			u.addProperty("userLocation", "");
			u.addProperty("userSigName", "user" + id);
			u.addProperty("createTime", now());
			u.addProperty("introduce", "");
			JsonObject ids = new JsonObject();
			ids.addProperty(platform, openId);
			u.add("openIds", ids);
			arr("users").add(u);
		}
		// Every sign-in renews lastLoginTime and userSig; userSig is the hex hash code of userId
		// followed by token, so id 5 with token "ab" hashes "5ab".
		u.addProperty("lastLoginTime", now());
		u.addProperty("userSig", Integer.toHexString((s(u, "userId") + token).hashCode()));
		JsonObject r = status(1000);
		r.add("list", userJson(u));
		return r;
	}

	private JsonObject userInfo(String id) {
		JsonObject u = user(id);
		if (u == null) return status(1002);
		JsonObject r = status(1000);
		r.add("list", userJson(u));
		return r;
	}

	private JsonObject token(String id) {
		JsonObject u = user(id);
		if (u == null) return fail("no such user");
		// The token is made once per user and then kept, so later calls return the same value.
		if (!u.has("token")) u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
		JsonObject r = hint("1000");
		r.addProperty("token", s(u, "token"));
		return r;
	}

	private JsonObject changeIntroduce(String uid, String introduce) {
		JsonObject u = user(uid);
		// A missing introduce also fails, with the same message as an unknown user.
		if (u == null || introduce == null) return fail("no such user");
		u.addProperty("introduce", introduce);
		return hint("1000");
	}

	private JsonObject userAvatar(String ids, String count) {
		// Answers in both styles at once: root status 1000 and hint 1000.
		JsonObject r = withHint(status(1000), "1000");
		JsonArray out = new JsonArray();
		// count caps the list, and without it every user found is listed; a count that is not a
		// number throws.
		int max = count == null || count.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(count);
		if (ids != null && !ids.isEmpty()) {
			// ids is JSON array text such as ["3","user5"]; each entry is looked up as a userId
			// and then as a userSigName, and unknown entries are skipped.
			for (JsonElement id : JsonParser.parseString(ids).getAsJsonArray()) {
				JsonObject u = user(id.getAsString());
				if (u == null) u = find("users", "userSigName", id.getAsString());
				if (u == null || out.size() >= max) continue;
				JsonObject o = new JsonObject();
				// userId is sent as a number here; i() throws for an id that is not numeric.
				o.addProperty("userId", i(u, "userId"));
				o.addProperty("userName", s(u, "userName"));
				o.addProperty("userAvatar", s(u, "userAvatar"));
				o.addProperty("userSigName", s(u, "userSigName"));
				out.add(o);
			}
		}
		r.add("list", out);
		return r;
	}

	// ---- anchors, follows ----

	private JsonObject anchor(String id) {
		JsonObject u = user(id);
		// Only users with userType 2 are anchors; any other user, an unknown id or a null id gives
		// null.
		return u != null && i(u, "userType") == 2 ? u : null;
	}

	private JsonObject roomOf(String anchorId) {
		// An anchor's room is the first row of lives whose uid equals the anchor's id.
		return find("lives", "uid", anchorId);
	}

	private JsonObject anchorInfoJson(JsonObject a) {
		JsonObject o = new JsonObject();
		String id = s(a, "userId");
		JsonObject room = roomOf(id);
		o.addProperty("anchorId", id);
		o.addProperty("anchorName", s(a, "userName"));
		o.addProperty("anchorAvatar", s(a, "userAvatar"));
		o.addProperty("anchorChatroomId", room == null ? "" : s(room, "cid"));
		o.addProperty("anchorIntroduction", s(a, "introduce"));
		// Both spellings of the key carry the same text.
		o.addProperty("anchorintroduction", s(a, "introduce"));
		// 1 only when the room exists and its islive reads as "1".
		o.addProperty("anchorStatus", room != null && "1".equals(s(room, "islive")) ? 1 : 0);
		// The follower count is computed from every user's follows list, not stored.
		o.addProperty("beFollowedNum", countIn("follows", id));
		o.addProperty("bePraisedNum", i(a, "bePraisedNum"));
		o.addProperty("createTime", s(a, "createTime"));
		o.addProperty("onlineViewerNum", room == null ? 0 : i(room, "onlines"));
		o.addProperty("anchorSig", s(a, "anchorSig"));
		o.addProperty("anchorSex", s(a, "userSex"));
		o.addProperty("anchorLocation", s(a, "userLocation"));
		return o;
	}

	private JsonObject anchorInfo(String id) {
		JsonObject a = anchor(id);
		if (a == null) return status(1002);
		JsonObject r = status(1000);
		r.add("list", anchorInfoJson(a));
		return r;
	}

	private JsonObject anchorChatroom(String id) {
		// Requires both an anchor and its room; if either is missing the reply is 1002.
		JsonObject room = anchor(id) == null ? null : roomOf(id);
		if (room == null) return status(1002);
		JsonObject l = new JsonObject();
		l.addProperty("uid", id);
		l.addProperty("uname", s(user(id), "userName"));
		l.addProperty("cid", s(room, "cid"));
		l.addProperty("ctype", i(room, "ctype"));
		l.addProperty("imid", s(room, "imid"));
		l.addProperty("liveid", s(room, "liveid"));
		JsonObject r = status(1000);
		r.add("list", l);
		return r;
	}

	private JsonObject userFollow(String uid) {
		JsonObject u = user(uid);
		if (u == null) return status(1002);
		JsonArray out = new JsonArray();
		// Followed ids that are not anchors are left out here, though follow accepts any existing
		// user.
		for (JsonElement id : list(u, "follows")) {
			JsonObject a = anchor(id.getAsString());
			if (a != null) out.add(anchorInfoJson(a));
		}
		JsonObject r = status(1000);
		r.add("list", out);
		return r;
	}

	/** Follow (op "1") or unfollow the user fuid; null when done, else the reason. */
	private String follow(String uid, String fuid, String op) {
		JsonObject u = user(uid);
		// Both users must exist before the self-follow check runs, so a null uid fails here.
		if (u == null || user(fuid) == null) return "用户不存在";
		if (uid.equals(fuid)) return "不能关注自己";
		// The toggle result is ignored, so following twice, or unfollowing someone not followed,
		// still succeeds.
		toggle(list(u, "follows"), fuid, "1".equals(op));
		return null;
	}

	private JsonObject followCount(String uid, String fuid, String op) {
		String err = follow(uid, fuid, op);
		if (err != null) return fail(err);
		JsonObject r = hint("1000");
		// count is the follower total of fuid after the change, sent as text.
		r.addProperty("count", String.valueOf(countIn("follows", fuid)));
		return r;
	}

	private JsonObject followList(String uid, int pindex) {
		JsonObject u = user(uid);
		if (u == null) return fail("no such user");
		// Followed anchors come first as type 0 rows, then followed topics as type 1 rows, and
		// both are paged together: 8 anchors and 5 topics give 8 anchors and 2 topics on page 1
		// and the other 3 topics on page 2.
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement id : list(u, "follows")) {
			JsonObject a = anchor(id.getAsString());
			if (a == null) continue;
			JsonObject room = roomOf(s(a, "userId"));
			JsonObject o = new JsonObject();
			o.addProperty("type", 0);
			o.addProperty("id", s(a, "userId"));
			o.addProperty("anchorid", s(a, "userId"));
			o.addProperty("anchorname", s(a, "userName"));
			o.addProperty("anchoravatar", s(a, "userAvatar"));
			o.addProperty("anchorintroduction", s(a, "introduce"));
			o.addProperty("islive", room == null ? 0 : i(room, "islive"));
			o.addProperty("anchorchatroomid", room == null ? "" : s(room, "cid"));
			o.addProperty("hj_liveid", room == null ? "" : s(room, "hj_liveid"));
			all.add(o);
		}
		for (JsonElement id : list(u, "topics")) {
			JsonObject t = find("topics", "id", id.getAsString());
			if (t == null) continue;
			JsonObject o = new JsonObject();
			o.addProperty("type", 1);
			for (String k : new String[] {"id", "name", "img_small", "intro_short", "share", "share_img", "share_title", "share_content"}) {
				o.addProperty(k, s(t, k));
			}
			all.add(o);
		}
		JsonObject r = hint("1000");
		r.add("list", toArray(page(all, pindex)));
		return r;
	}

	// ---- lives and rooms ----

	private JsonObject liveJson(JsonObject live, String uid) {
		// Starts from a copy of the live row, so the added anchor fields never reach db; msgs and
		// recommend are removed from the copy only.
		JsonObject o = live.deepCopy();
		JsonObject a = user(s(live, "uid"));
		o.addProperty("anchorid", s(live, "uid"));
		o.addProperty("uname", s(a, "userName"));
		o.addProperty("uimg", s(a, "userAvatar"));
		o.addProperty("sex", s(a, "userSex"));
		o.addProperty("location", s(a, "userLocation"));
		o.addProperty("userSigName", s(a, "userSigName"));
		o.addProperty("introduce", s(a, "introduce"));
		o.addProperty("follows", countIn("follows", s(live, "uid")));
		// 0 when uid is missing or unknown.
		o.addProperty("follow_state", follows(uid, "follows", s(live, "uid")) ? 1 : 0);
		o.remove("msgs");
		o.remove("recommend");
		return o;
	}

	private JsonObject lives(String uid, boolean recommended, int pindex) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : arr("lives")) {
			JsonObject l = e.getAsJsonObject();
			// For the recommended list, a row needs a recommend value that Gson reads as true;
			// rows without one are left out.
			if (!recommended || (l.has("recommend") && l.get("recommend").getAsBoolean())) all.add(liveJson(l, uid));
		}
		JsonObject r = hint("1000");
		r.add("list", toArray(page(all, pindex)));
		return r;
	}

	/** The anchor's room; type "1" asks for a phone room (ispc "0"). */
	private JsonObject anchorRoom(String type, String anchorId, String uid) {
		JsonObject room = anchor(anchorId) == null ? null : roomOf(anchorId);
		// Type "1" needs a room with ispc "0"; any other type accepts any room of the anchor.
		if (room == null || ("1".equals(type) && !"0".equals(s(room, "ispc")))) return fail("no room");
		return withHint(liveJson(room, uid), "1000");
	}

	private JsonObject room(String cid) {
		// cid is matched against a room's cid first and then its id, so either one identifies a
		// room.
		JsonObject r = find("lives", "cid", cid);
		return r != null ? r : find("lives", "id", cid);
	}

	private JsonObject roomList() {
		JsonArray out = new JsonArray();
		for (JsonElement e : arr("lives")) {
			JsonObject l = e.getAsJsonObject();
			// Unlike liveJson, this copy keeps msgs, and onlines is sent as a number, 0 when
			// absent.
			JsonObject o = l.deepCopy();
			JsonObject a = user(s(l, "uid"));
			o.addProperty("uname", s(a, "userName"));
			o.addProperty("uimgurl", s(a, "userAvatar"));
			o.addProperty("onlines", i(l, "onlines"));
			o.add("msgs", list(l, "msgs").deepCopy());
			out.add(o);
		}
		JsonObject r = status(1000);
		r.add("list", out);
		return r;
	}

	private JsonObject praise(String cid, boolean add) {
		JsonObject l = room(cid);
		if (l == null) return status(1002);
		// Only add increments the stored count; add true nests the result as {"count": n}, while
		// add false sends the number directly.
		if (add) l.addProperty("praises", i(l, "praises") + 1);
		JsonObject r = status(1000);
		if (add) {
			JsonObject c = new JsonObject();
			c.addProperty("count", i(l, "praises"));
			r.add("count", c);
		} else {
			r.addProperty("count", i(l, "praises"));
		}
		return r;
	}

	private JsonObject onlines(String cid) {
		JsonObject l = room(cid);
		if (l == null) return status(1002);
		JsonObject r = status(1000);
		r.addProperty("count", i(l, "onlines"));
		r.addProperty("homesupport", i(l, "homesupport"));
		r.addProperty("guestsupport", i(l, "guestsupport"));
		return r;
	}

	private JsonObject support(String cid, String ishome) {
		JsonObject l = room(cid);
		if (l == null) return status(1002);
		// Only ishome "1" counts for the home side; anything else, null included, counts for the
		// guest side.
		String k = "1".equals(ishome) ? "homesupport" : "guestsupport";
		l.addProperty(k, i(l, k) + 1);
		JsonObject r = status(1000);
		r.addProperty("homesupport", i(l, "homesupport"));
		r.addProperty("guestsupport", i(l, "guestsupport"));
		return r;
	}

	private JsonObject roomMsg(String cid, String uid, String msg) {
		JsonObject l = room(cid);
		JsonObject u = user(uid);
		// The room, the user and a message that is not blank are all required; the message is
		// appended to the room's msgs with msgtype 1.
		if (l == null || u == null || msg == null || msg.trim().isEmpty()) return status(1002);
		JsonObject m = new JsonObject();
		m.addProperty("datetime", now());
		m.addProperty("title", msg);
		m.addProperty("userid", uid);
		m.addProperty("username", s(u, "userName"));
		m.addProperty("msgtype", 1);
		list(l, "msgs").add(m);
		return status(1000);
	}

	private JsonObject createRoom(String uid, String txcid) {
		// Only anchors may create a room, and txcid is required.
		if (anchor(uid) == null || txcid == null) return status(1002);
		JsonObject l = roomOf(uid);
		// An anchor that has a room keeps it; only a first call adds a row, whose id and cid are
		// each one above the largest in lives.
		if (l == null) {
			l = new JsonObject();
			l.addProperty("id", nextId("lives", "id"));
			l.addProperty("cid", nextId("lives", "cid"));
			l.addProperty("uid", uid);
			l.addProperty("title", s(user(uid), "userName"));
			l.addProperty("ispc", "0");
			l.addProperty("livetype", 1);
			arr("lives").add(l);
		}
		// Every call stores txcid as the room's imid and marks the room live.
		l.addProperty("imid", txcid);
		l.addProperty("islive", "1");
		JsonObject r = status(1000);
		r.addProperty("cid", s(l, "cid"));
		return r;
	}

	private JsonObject customNews(String cid, String lasttime) {
		JsonArray out = new JsonArray();
		for (JsonElement e : arr("customNews")) {
			JsonObject n = e.getAsJsonObject();
			// A news row must belong to cid, and when lasttime is given its time must sort
			// strictly after it as text; a null cid matches no row.
			if (s(n, "chatroom_id").equals(cid)
					&& (lasttime == null || lasttime.isEmpty() || s(n, "time").compareTo(lasttime) > 0)) out.add(n);
		}
		JsonObject r = status(1000);
		r.add("list", out);
		return r;
	}

	private JsonObject shareJson(String title, String content, String img, String url) {
		JsonObject o = new JsonObject();
		o.addProperty("title", title);
		o.addProperty("content", content);
		o.addProperty("imgurl", img);
		o.addProperty("share_url", url);
		return o;
	}

	private JsonObject roomShare(String cid) {
		JsonObject l = room(cid);
		if (l == null) return status(1002);
		JsonObject r = status(1000);
		r.addProperty("title", s(l, "title"));
		r.addProperty("content", s(user(s(l, "uid")), "userName") + "正在直播：" + s(l, "title"));
		r.addProperty("imgurl", s(l, "imgurl"));
		// Imgurl_thumb repeats imgurl.
		r.addProperty("Imgurl_thumb", s(l, "imgurl"));
		r.addProperty("url", getBaseUrl() + "share/live/" + s(l, "cid"));
		return r;
	}

	/** type 0: a live (id = live id or room id) with its anchor; otherwise an anchor or user. */
	private JsonObject share(String id, String type) {
		JsonObject r = hint("1000");
		JsonObject u;
		if ("0".equals(type)) {
			// For type "0" the id goes through room(), so a room's cid or id both work; the anchor
			// part then comes from the room's uid, and an unknown uid gives empty strings.
			JsonObject l = room(id);
			if (l == null) return fail("no such live");
			r.add("chatroom", shareJson(s(l, "title"), s(user(s(l, "uid")), "userName") + "正在直播：" + s(l, "title"),
					s(l, "imgurl"), getBaseUrl() + "share/live/" + s(l, "cid")));
			u = user(s(l, "uid"));
		} else {
			u = user(id);
			if (u == null) return fail("no such user");
		}
		r.add("anchor", shareJson(s(u, "userName"), s(u, "introduce"), s(u, "userAvatar"),
				getBaseUrl() + "share/user/" + s(u, "userId")));
		return r;
	}

	private JsonObject anchorVideos(String uid, String anchorId, int pindex) {
		JsonObject a = anchor(anchorId);
		if (a == null) return fail("no such anchor");
		List<JsonObject> all = new ArrayList<>();
		// The anchor's videos are the rows of anchorVideos with a matching uid, in stored order.
		for (JsonElement e : arr("anchorVideos")) {
			if (s(e.getAsJsonObject(), "uid").equals(anchorId)) all.add(e.getAsJsonObject());
		}
		JsonObject r = hint("1000");
		r.add("data", toArray(page(all, pindex)).deepCopy());
		JsonObject user = new JsonObject();
		JsonObject room = roomOf(anchorId);
		user.addProperty("anchor_name", s(a, "userName"));
		// status is the room's islive text, or "0" when there is no room; anchor_status is the
		// same value as a number.
		user.addProperty("status", room == null ? "0" : s(room, "islive"));
		user.addProperty("sex", s(a, "userSex"));
		user.addProperty("anchor_sex", s(a, "userSex"));
		user.addProperty("anchor_location", s(a, "userLocation"));
		user.addProperty("anchor_avatar", s(a, "userAvatar"));
		user.addProperty("anchor_introduction", s(a, "introduce"));
		user.addProperty("be_followed_num", countIn("follows", anchorId));
		user.addProperty("be_praised_num", i(a, "bePraisedNum"));
		user.addProperty("anchor_status", room == null ? 0 : i(room, "islive"));
		r.add("user", user);
		// The room object is added only when the anchor has a room.
		if (room != null) {
			JsonObject c = new JsonObject();
			c.addProperty("cid", s(room, "cid"));
			c.addProperty("islive", i(room, "islive"));
			c.addProperty("hj_liveid", s(room, "hj_liveid"));
			c.addProperty("ispc", i(room, "ispc"));
			c.addProperty("liveid", s(room, "liveid"));
			c.addProperty("imid", s(room, "imid"));
			c.addProperty("title", s(room, "title"));
			c.addProperty("imgurl", s(room, "imgurl"));
			c.addProperty("livetype", i(room, "livetype"));
			r.add("chartroom", c);
		}
		JsonObject st = new JsonObject();
		st.addProperty("user_status", follows(uid, "follows", anchorId) ? "1" : "0");
		r.add("status", st);
		return r;
	}

	// ---- videos and comments ----

	private JsonObject videoJson(JsonObject v, String uid) {
		// Works on a copy so that removed and added keys never reach db; list(v, ...) runs on the
		// stored row, though, and adds an empty comments array there when it is absent.
		JsonObject o = v.deepCopy();
		JsonObject u = user(s(v, "uid"));
		o.remove("comments");
		o.remove("type");
		o.addProperty("uname", s(u, "userName"));
		o.addProperty("userimg", s(u, "userAvatar"));
		o.addProperty("leavemsg", list(v, "comments").size());
		// favorites is the uploader's follower count, and favorites_state repeats follow_state.
		o.addProperty("favorites", countIn("follows", s(v, "uid")));
		String st = follows(uid, "follows", s(v, "uid")) ? "1" : "0";
		o.addProperty("follow_state", st);
		o.addProperty("favorites_state", st);
		return o;
	}

	/** The videos of a type, only the one with id videoid where that is given. */
	private JsonObject videos(String type, String videoid, String uid, int pindex) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : arr("videos")) {
			JsonObject v = e.getAsJsonObject();
			// type is matched as text, so a missing type matches no row; a given videoid narrows
			// the result to that id.
			if (s(v, "type").equals(type) && (videoid == null || s(v, "id").equals(videoid))) all.add(videoJson(v, uid));
		}
		JsonObject r = hint("1000");
		r.add("list", toArray(page(all, pindex)));
		return r;
	}

	private JsonObject myVideos(String uid, int pindex) {
		JsonObject u = user(uid);
		if (u == null) return fail("no such user");
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : arr("videos")) {
			if (s(e.getAsJsonObject(), "uid").equals(uid)) all.add(videoJson(e.getAsJsonObject(), uid));
		}
		JsonObject r = hint("1000");
		// count is the total before paging.
		r.addProperty("count", String.valueOf(all.size()));
		r.addProperty("introduce", s(u, "introduce"));
		r.add("list", toArray(page(all, pindex)));
		return r;
	}

	private JsonObject modifyTitle(String vid, String title) {
		JsonObject v = find("videos", "id", vid);
		// A blank or missing title fails with the same message as an unknown video.
		if (v == null || title == null || title.trim().isEmpty()) return fail("no such video");
		v.addProperty("title", title);
		return hint("1000");
	}

	private JsonObject comments(String vid, String uid, int pindex, String no) {
		JsonObject v = find("videos", "id", vid);
		// An unknown video still answers with count "0" and an empty list beside the failure hint.
		if (v == null) {
			JsonObject r = fail("no such video");
			r.addProperty("count", "0");
			r.add("list", new JsonArray());
			return r;
		}
		List<JsonObject> all = new ArrayList<>();
		JsonArray cs = list(v, "comments");
		for (int k = cs.size() - 1; k >= 0; k--) { // newest first
			JsonObject c = cs.get(k).getAsJsonObject();
			JsonObject o = new JsonObject();
			JsonObject u = user(s(c, "uid"));
			o.addProperty("id", s(c, "id"));
			o.addProperty("msg", s(c, "msg"));
			o.addProperty("uname", s(u, "userName"));
			o.addProperty("userimg", s(u, "userAvatar"));
			o.addProperty("likes", list(c, "likes").size());
			// "1" when uid is among the users who liked this comment.
			o.addProperty("like_state", uid != null && has(list(c, "likes"), uid) ? "1" : "0");
			all.add(o);
		}
		JsonObject r = hint(no);
		r.addProperty("count", String.valueOf(all.size()));
		r.add("list", toArray(page(all, pindex)));
		return r;
	}

	private JsonObject addComment(String vid, String uid, String msg) {
		JsonObject v = find("videos", "id", vid);
		if (v == null || user(uid) == null || msg == null || msg.trim().isEmpty()) return fail("评论失败");
		int max = 0;
		// Comment ids are unique across all videos: the new id is one above the largest id among
		// the comments of every video.
		for (JsonElement e : arr("videos")) {
			for (JsonElement c : list(e.getAsJsonObject(), "comments")) max = Math.max(max, i(c.getAsJsonObject(), "id"));
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", String.valueOf(max + 1));
		c.addProperty("uid", uid);
		c.addProperty("msg", msg);
		c.add("likes", new JsonArray());
		list(v, "comments").add(c);
		// Answers with page 1 of this video's comments, where the new one comes first.
		return comments(vid, uid, 1, "1000");
	}

	private JsonObject likeComment(String id, String uid, String op) {
		if (user(uid) == null || id == null) return fail("用户不存在");
		// The first comment with this id across all videos is the one changed; op "1" likes it and
		// anything else unlikes it.
		for (JsonElement e : arr("videos")) {
			for (JsonElement c : list(e.getAsJsonObject(), "comments")) {
				JsonObject cm = c.getAsJsonObject();
				if (!s(cm, "id").equals(id)) continue;
				toggle(list(cm, "likes"), uid, "1".equals(op));
				JsonObject r = hint("1000");
				r.addProperty("count", String.valueOf(list(cm, "likes").size()));
				return r;
			}
		}
		return fail("评论不存在");
	}

	// ---- upload ----

	/** Appends a chunk at its offset; answers the next offset (flag 0) or the file id (flag 1). */
	private JsonObject upload(Map<String, String> p, byte[] chunk) {
		JsonObject r = new JsonObject();
		String sha = p.get("sha");
		long size = p.get("size") == null ? -1 : Long.parseLong(p.get("size"));
		// size must be positive, and sha, offset and a "file" part must be present; otherwise the
		// reply is code 1.
		if (sha == null || sha.isEmpty() || chunk == null || size <= 0 || p.get("offset") == null) {
			r.addProperty("code", 1);
			return r;
		}
		// Bytes for one sha build up across requests; entries are never removed.
		ByteArrayOutputStream got = uploads.computeIfAbsent(sha, k -> new ByteArrayOutputStream());
		long offset = Long.parseLong(p.get("offset"));
		// A finished file that is sent again from offset 0 starts over.
		if (offset == 0 && got.size() > 0 && got.size() >= size) got.reset(); // the same file again
		// A chunk is kept only when its offset equals the bytes held, so repeated or out-of-order
		// chunks are dropped, and the reply's offset tells the client where to resume. With size
		// 1000 and 400-byte chunks, offset 0 gives 400, a repeat at offset 0 still gives 400,
		// offset 400 gives 800, and offset 800 gives 1200 with flag 1.
		if (offset == got.size()) got.write(chunk, 0, chunk.length);
		if (p.get("title") != null) uploadTitles.put(sha, p.get("title"));
		r.addProperty("code", 0);
		// flag becomes 1 once the bytes held reach size; fileId is the sha, which videoMsg
		// expects.
		r.addProperty("flag", got.size() >= size ? 1 : 0);
		r.addProperty("offset", String.valueOf(got.size()));
		r.addProperty("fileId", sha);
		return r;
	}

	/** Publishes an uploaded file as the user's video (waiting for review: type "0", in no public list). */
	private JsonObject videoMsg(String uid, String title, String fileId, String time, String img) {
		// fileId must be a sha that upload has received; otherwise the failure also carries an
		// empty share.
		if (user(uid) == null || fileId == null || !uploads.containsKey(fileId)) {
			JsonObject r = fail("上传视频信息失败");
			r.addProperty("share", "");
			return r;
		}
		JsonObject v = new JsonObject();
		// The new video's id is one above the largest video id, and its cover, media and share
		// URLs are built from that id and fileId.
		String id = nextId("videos", "id");
		v.addProperty("id", id);
		v.addProperty("uid", uid);
		v.addProperty("type", "0");
		// An empty or missing title falls back to the last title sent with the upload's chunks,
		// which may be null.
		v.addProperty("title", title == null || title.isEmpty() ? uploadTitles.get(fileId) : title);
		v.addProperty("time", time);
		v.addProperty("play", 0);
		v.addProperty("imgurl", getBaseUrl() + "img/cover" + id + ".png");
		v.addProperty("videourl", getBaseUrl() + "media/" + fileId);
		v.addProperty("share", getBaseUrl() + "share/video/" + id);
		v.addProperty("size", uploads.get(fileId).size());
		try {
			// img is Base64 text, and the MIME decoder skips line breaks in it; the cover is
			// stored under the path that the image route looks up.
			covers.put("/img/cover" + id + ".png", Base64.getMimeDecoder().decode(img == null ? "" : img));
		} catch (IllegalArgumentException e) {
			// not Base64: the cover URL then gives a plain image
		}
		v.add("comments", new JsonArray());
		arr("videos").add(v);
		JsonObject r = hint("1000");
		r.addProperty("share", s(v, "share"));
		return r;
	}

	// ---- topics ----

	private JsonObject topics(String uid, int pindex) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : arr("topics")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			// items are left out of the list rows and served page by page through topicItem.
			o.remove("items");
			// follows counts the users that have this topic id in their topics list, and
			// follow_state refers to uid.
			o.addProperty("follows", countIn("topics", s(o, "id")));
			o.addProperty("follow_state", follows(uid, "topics", s(o, "id")) ? "1" : "0");
			all.add(o);
		}
		JsonObject r = hint("1000");
		r.add("list", toArray(page(all, pindex)));
		return r;
	}

	private JsonObject topicItem(String fid, String uid, int pindex) {
		JsonObject t = find("topics", "id", fid);
		if (t == null) return fail("no such topic");
		List<JsonObject> all = new ArrayList<>();
		// Items are paged in stored order, and the page is copied so that the reply shares nothing
		// with db.
		for (JsonElement e : list(t, "items")) all.add(e.getAsJsonObject());
		JsonObject r = hint("1000");
		r.addProperty("views", i(t, "views"));
		r.addProperty("intro", s(t, "intro"));
		r.addProperty("name", s(t, "name"));
		r.addProperty("img_small", s(t, "img_small"));
		r.addProperty("follows", countIn("topics", fid));
		r.addProperty("follow_state", follows(uid, "topics", fid) ? "1" : "0");
		r.add("list", toArray(page(all, pindex)).deepCopy());
		return r;
	}

	private JsonObject topicFollow(String uid, String fid, String op) {
		JsonObject u = user(uid);
		if (u == null || find("topics", "id", fid) == null) return fail("no such user or topic");
		// op "1" follows and anything else unfollows; a repeat changes nothing but still succeeds.
		toggle(list(u, "topics"), fid, "1".equals(op));
		JsonObject r = hint("1000");
		r.addProperty("count", String.valueOf(countIn("topics", fid)));
		return r;
	}

	private JsonObject topicViews(String fid) {
		JsonObject t = find("topics", "id", fid);
		if (t == null) return fail("no such topic");
		// Each call adds one view and answers with the new total as text.
		t.addProperty("views", i(t, "views") + 1);
		JsonObject r = hint("1000");
		r.addProperty("count", String.valueOf(i(t, "views")));
		return r;
	}

	// ---- version ----

	private JsonObject version(String softCode) {
		JsonObject v = db.getAsJsonObject("version");
		// softCode is read as an integer after trimming; when missing it counts as 0, and text
		// that is not a number throws.
		int client = softCode == null || softCode.isEmpty() ? 0 : Integer.parseInt(softCode.trim());
		// A client below the data's softCode gets "1000", otherwise "1001": with softCode 5 in the
		// data, a client sending 3 gets 1000 and one sending 5 gets 1001. A copy of the version
		// object goes in list either way.
		JsonObject r = withHint(status(1000), client < i(v, "softCode") ? "1000" : "1001");
		r.add("list", v.deepCopy());
		return r;
	}
}
