// Stand-in for the game's home-space web server (blogs, comments, boards, follows, visits). The app
// POSTs multipart forms to {base}/home/homeland/...; each request is answered from an in-memory
// store seeded from stubs/server/data/home.json and changed by what the app posts (uploaded files
// included). The session is a cookie set by homeland/home/login; without it a request answers oper
// 201. Pictures go to the web stand-in's image servers: an upload at /img/KEY/640, and a small solid
// PNG for each picture (/img/KEY/640) and head (/head/KEY/64 and /128) the data file names.
package standin;

import com.sun.net.httpserver.HttpExchange;

import cynedor.constants.ConstantsHomeland;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class HomeApi {
	private static final long OFFICIAL = 10000;
	private static final int FEED_PAGE = 20;
	private static final int BOARD_PAGE = 60;
	private static final int BOARD_MAX = 100;

	private static HomeApi sIns;

	private final WebServer mWeb;
	/** The game's world data, which the game stand-in hands on: the roles that home.json has no entry for. */
	World mWorld;

	/** Session cookie value -> pstid. */
	private final Map<String, Long> mSessions = new HashMap<String, Long>();
	private final Map<Long, JSONObject> mUsers = new LinkedHashMap<Long, JSONObject>();
	private final Map<Long, JSONObject> mBlogs = new LinkedHashMap<Long, JSONObject>();
	private final Map<Long, JSONObject> mComments = new LinkedHashMap<Long, JSONObject>();
	private final Map<Long, JSONObject> mBoards = new LinkedHashMap<Long, JSONObject>();
	/** Follow edges, oldest first: {from, to, time}. */
	private final List<JSONObject> mFollows = new ArrayList<JSONObject>();
	/** Visits, oldest first: {host, visitor, time}. */
	private final List<JSONObject> mVisits = new ArrayList<JSONObject>();
	private long mNextId = 1000;

	private HomeApi(WebServer web) {
		mWeb = web;
	}

	/** The store of the web stand-in last started. */
	public static HomeApi Ins() {
		return sIns;
	}

	/** Adds the API at /home/ and the pictures and heads the data file names. */
	public static void registerWeb(WebServer web) {
		final HomeApi api = new HomeApi(web);
		api.load(new File("stubs/server/data/home.json"));
		web.createContext("/home/", ex -> api.serveApi(ex));
		sIns = api;
	}

	/** Drops every session, as a server restart does: the app's next request gets oper 201. */
	public synchronized void expireSessions() {
		mSessions.clear();
	}

	public synchronized int sessions() {
		return mSessions.size();
	}

	public synchronized boolean follows(long from, long to) {
		try {
			return following(from, to);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized List<JSONObject> blogsOf(long pstid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject b : mBlogs.values()) {
			if (b.optLong("pstid") == pstid) {
				out.add(b);
			}
		}
		return out;
	}

	public synchronized JSONObject board(String title) {
		for (JSONObject k : mBoards.values()) {
			if (title.equals(k.optString("title"))) {
				return k;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- data

	private void load(File file) {
		try {
			JSONObject d = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			JSONArray a = d.getJSONArray("users");
			for (int i = 0; i < a.length(); i++) {
				JSONObject u = a.getJSONObject(i);
				u.put("visits", u.optInt("visits"));
				mUsers.put(u.getLong("pstid"), u);
			}
			a = d.getJSONArray("blogs");
			for (int i = 0; i < a.length(); i++) {
				JSONObject b = a.getJSONObject(i);
				newBlog(b.getLong("pstid"), b.getString("blogContent"), b.optString("imageUrl"), b.optLong("minutesAgo"));
			}
			a = d.getJSONArray("comments");
			for (int i = 0; i < a.length(); i++) {
				JSONObject c = a.getJSONObject(i);
				addComment(c.getLong("pstid"), blogByIndex(c.getInt("blog")).getLong("blogId"), c.getString("text"), 0, 0);
			}
			a = d.getJSONArray("boards");
			for (int i = 0; i < a.length(); i++) {
				JSONObject k = a.getJSONObject(i);
				JSONObject board = newBoard(k.getLong("pstid"), k.getInt("containerType"), k.getString("title"), k.optString("imageUrl"));
				JSONArray ids = k.optJSONArray("blogs");
				for (int j = 0; ids != null && j < ids.length(); j++) {
					board.getJSONArray("blogIds").put(blogByIndex(ids.getInt(j)).getLong("blogId"));
				}
			}
			a = d.getJSONArray("follows");
			for (int i = 0; i < a.length(); i++) {
				mFollows.add(new JSONObject().put("from", a.getJSONArray(i).getLong(0)).put("to", a.getJSONArray(i).getLong(1))
						.put("time", System.currentTimeMillis()));
			}
			for (JSONObject u : mUsers.values()) {
				placeholder("/head/", u.optString("headImageUrl"), "/64");
				placeholder("/head/", u.optString("headImageUrl"), "/128");
			}
			for (JSONObject b : mBlogs.values()) {
				placeholder("/img/", b.optString("imageUrl"), "/640");
			}
			for (JSONObject k : mBoards.values()) {
				placeholder("/img/", k.optString("imageUrl"), "/640");
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("home data: " + e, e);
		}
	}

	private void placeholder(String server, String key, String format) {
		if (key.length() > 5) {
			mWeb.put(server + key + format, placeholderPng(key));
		}
	}

	private JSONObject blogByIndex(int index) {
		return new ArrayList<JSONObject>(mBlogs.values()).get(index);
	}

	private JSONObject user(long pstid) throws JSONException {
		JSONObject u = mUsers.get(pstid);
		if (u == null) {
			World.Player p = mWorld.byPstid(pstid);
			u = new JSONObject().put("pstid", pstid).put("nickname", p.nick).put("worldid", p.zone)
					.put("headImageUrl", "").put("sex", p.sex.value).put("visits", 0);
			mUsers.put(pstid, u);
		}
		return u;
	}

	private JSONObject newBlog(long pstid, String text, String image, long minutesAgo) throws JSONException {
		long id = ++mNextId;
		JSONObject b = new JSONObject().put("blogId", id).put("pstid", pstid).put("blogContent", text)
				.put("imageUrl", image == null ? "" : image).put("createTime", System.currentTimeMillis() - minutesAgo * 60000L)
				.put("commentCount", 0).put("forwardCount", 0).put("favorCount", 0).put("topicId", 0).put("topicName", "");
		mBlogs.put(id, b);
		blogBoard(pstid).getJSONArray("blogIds").put(id);
		return b;
	}

	private JSONObject newBoard(long pstid, int type, String title, String image) throws JSONException {
		long id = ++mNextId;
		JSONObject k = new JSONObject().put("containerId", id).put("pstid", pstid).put("containerType", type)
				.put("title", title).put("imageUrl", image == null ? "" : image).put("createTime", System.currentTimeMillis())
				.put("blogIds", new JSONArray());
		mBoards.put(id, k);
		return k;
	}

	/** Each player's own blogs and forwards live in one board of type 1. */
	private JSONObject blogBoard(long pstid) throws JSONException {
		for (JSONObject k : mBoards.values()) {
			if (k.getLong("pstid") == pstid && k.getInt("containerType") == 1) {
				return k;
			}
		}
		return newBoard(pstid, 1, "", "");
	}

	private JSONObject addComment(long author, long blogId, String text, long targetId, long rootId) throws JSONException {
		long id = ++mNextId;
		long now = System.currentTimeMillis();
		JSONObject c = new JSONObject().put("commentId", id).put("parentId", blogId).put("commentText", text)
				.put("commentatorPstid", author).put("postTime", now).put("lastUpdateTime", now)
				.put("targetId", targetId).put("rootId", rootId);
		mComments.put(id, c);
		JSONObject blog = mBlogs.get(blogId);
		blog.put("commentCount", blog.getInt("commentCount") + 1);
		// The blog's author, and the author of the comment replied to, have one more unread.
		long owner = blog.getLong("pstid");
		if (owner != author) {
			user(owner).put("unread", user(owner).optInt("unread") + 1);
		}
		return c;
	}

	// ---------------------------------------------------------------- JSON views

	private JSONObject homeInfo(long pstid) throws JSONException {
		JSONObject u = user(pstid);
		return new JSONObject().put("pstid", pstid).put("worldid", u.optInt("worldid")).put("zoneid", 1)
				.put("nickname", u.optString("nickname")).put("headImageUrl", u.optString("headImageUrl")).put("sex", u.optInt("sex"));
	}

	private JSONObject homeInfoVO(long pstid) throws JSONException {
		int fans = 0, follows = 0;
		for (JSONObject f : mFollows) {
			fans += f.getLong("to") == pstid ? 1 : 0;
			follows += f.getLong("from") == pstid ? 1 : 0;
		}
		return homeInfo(pstid).put("beAttentionedCount", fans).put("attentionCount", follows)
				.put("visitCountTotal", user(pstid).getInt("visits"));
	}

	private JSONObject blogInfo(JSONObject b) throws JSONException {
		JSONObject blog = new JSONObject(b, new String[] { "blogId", "pstid", "blogContent", "imageUrl", "createTime",
				"commentCount", "forwardCount", "favorCount", "topicId", "topicName" });
		blog.put("nickname", user(b.getLong("pstid")).optString("nickname"));
		return new JSONObject().put("info", homeInfo(b.getLong("pstid"))).put("blog", blog);
	}

	private JSONObject commentInfo(JSONObject c) throws JSONException {
		long targetId = c.getLong("targetId");
		long targetPstid = targetId != 0 && mComments.containsKey(targetId) ? mComments.get(targetId).getLong("commentatorPstid")
				: mBlogs.get(c.getLong("parentId")).getLong("pstid");
		JSONObject comment = new JSONObject(c, new String[] { "commentId", "parentId", "commentText", "postTime",
				"lastUpdateTime", "targetId", "rootId", "commentatorPstid" }).put("targetPstId", targetPstid);
		return new JSONObject().put("comment", comment).put("info", homeInfo(c.getLong("commentatorPstid")))
				.put("targetInfo", homeInfo(targetPstid));
	}

	/** Top-level comments of a blog, newest first, each with its replies oldest first. */
	private JSONArray commentTree(long blogId, int max) throws JSONException {
		List<JSONObject> roots = new ArrayList<JSONObject>();
		for (JSONObject c : mComments.values()) {
			if (c.getLong("parentId") == blogId && c.getLong("rootId") == 0) {
				roots.add(0, c);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject r : roots) {
			if (max > 0 && out.length() == max) {
				break;
			}
			JSONArray children = new JSONArray();
			for (JSONObject c : mComments.values()) {
				if (c.getLong("rootId") == r.getLong("commentId")) {
					children.put(commentInfo(c));
				}
			}
			out.put(commentInfo(r).put("childrenCommentInfos", children));
		}
		return out;
	}

	private JSONObject containerInfo(JSONObject k) throws JSONException {
		JSONObject c = new JSONObject(k, new String[] { "containerId", "pstid", "containerType", "title", "imageUrl", "createTime" });
		c.put("blogCount", k.getJSONArray("blogIds").length());
		return new JSONObject().put("container", c).put("info", homeInfo(k.getLong("pstid")));
	}

	private List<JSONObject> boardsOf(long pstid, int type) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject k : mBoards.values()) {
			if (k.getLong("pstid") == pstid && k.getInt("containerType") == type) {
				out.add(k);
			}
		}
		return out;
	}

	private JSONArray people(List<Long> pstids, String timeKey, List<Long> times) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < pstids.size(); i++) {
			out.put(new JSONObject().put("info", homeInfoVO(pstids.get(i))).put(timeKey, times.get(i)));
		}
		return out;
	}

	// ---------------------------------------------------------------- HTTP

	private void serveApi(HttpExchange ex) throws IOException {
		String reply;
		try {
			Map<String, Object> form = parseMultipart(ex);
			String path = ex.getRequestURI().getPath().substring("/home/homeland/".length());
			synchronized (this) {
				reply = answer(ex, path, form).toString();
			}
		} catch (Exception e) {
			reply = "{\"oper\":-1,\"error_msg\":\"" + e.toString().replace('"', '\'') + "\"}";
		}
		WebServer.send(ex, 200, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("oper", 0).put("error_msg", "");
	}

	private static JSONObject fail(int oper, String msg) throws JSONException {
		return new JSONObject().put("oper", oper).put("error_msg", msg);
	}

	private JSONObject answer(HttpExchange ex, String path, Map<String, Object> f) throws Exception {
		if (path.equals("home/login")) {
			long pstid = Long.parseLong(text(f, "pstid"));
			if (pstid <= 0) {
				return fail(202, "对不起，没有找到该家园。");
			}
			String sid = UUID.randomUUID().toString();
			mSessions.put(sid, pstid);
			ex.getResponseHeaders().add("Set-Cookie", "HOMESID=" + sid + "; Path=/");
			JSONObject vo = homeInfoVO(pstid);
			return ok().put("info", vo);
		}
		Long me = session(ex);
		if (me == null) {
			return fail(201, "未登录");
		}
		switch (path) {
		case "home/load":
			return ok().put("info", homeInfoVO(Long.parseLong(text(f, "pstid"))));
		case "home/syncMessageForAdroid":
			return ok().put("unread_comment_count", user(me).optInt("unread"));
		case "home/addVisitorForAndroid": {
			long host = Long.parseLong(text(f, "pstid"));
			if (host != me) {
				user(host).put("visits", user(host).getInt("visits") + 1);
				mVisits.add(new JSONObject().put("host", host).put("visitor", me).put("time", System.currentTimeMillis()));
			}
			return ok();
		}
		case "home/getHeadImageList": {
			JSONArray list = new JSONArray();
			for (String p : text(f, "pstids").split(",")) {
				if (p.trim().length() > 0) {
					JSONObject h = homeInfo(Long.parseLong(p.trim()));
					list.put(new JSONObject().put("pstid", h.get("pstid")).put("headImageUrl", h.get("headImageUrl"))
							.put("sex", h.get("sex")).put("darenMonth", 0).put("authorLevel", 0).put("authorizedDesc", ""));
				}
			}
			return ok().put("headimage_list", list);
		}
		case "container/getContainerBlogsWithComments":
			return feed(me, f);
		case "comment/load":
			return ok().put("comment_list", commentTree(Long.parseLong(text(f, "parent_id")), 0));
		case "comment/add": {
			String txt = text(f, "comment_text");
			long blogId = Long.parseLong(text(f, "parent_id"));
			if (txt.trim().length() == 0) {
				return fail(405, "评论内容为空，无法发表。");
			}
			if (!mBlogs.containsKey(blogId)) {
				return fail(410, "被评论对象不存在。");
			}
			addComment(me, blogId, txt, Long.parseLong(text(f, "target_id")), Long.parseLong(text(f, "root_id")));
			return ok();
		}
		case "comment/loadAggregateComments":
			return aggregate(me);
		case "blog/postBlog":
			return postBlog(me, f);
		case "blog/forwardBlog": {
			JSONObject b = mBlogs.get(Long.parseLong(text(f, "blog_id")));
			if (b == null) {
				return fail(314, "无法找到源日志，操作失败。");
			}
			if (b.getLong("pstid") == me) {
				return fail(313, "自己的日志无法转载，操作失败。");
			}
			JSONArray mine = blogBoard(me).getJSONArray("blogIds");
			for (int i = 0; i < mine.length(); i++) {
				if (mine.getLong(i) == b.getLong("blogId")) {
					return fail(315, "不可重复转发，操作失败。");
				}
			}
			mine.put(b.getLong("blogId"));
			b.put("forwardCount", b.getInt("forwardCount") + 1);
			return ok().put("error_msg", "转发成功");
		}
		case "blog/collectBlog": {
			JSONObject b = mBlogs.get(Long.parseLong(text(f, "blog_id")));
			JSONObject k = mBoards.get(Long.parseLong(text(f, "container_id")));
			if (b == null) {
				return fail(314, "无法找到源日志，操作失败。");
			}
			if (b.optString("imageUrl").length() <= 5) {
				return fail(317, "该日志不包含图片，无法收藏。");
			}
			if (k == null || k.getLong("pstid") != me || k.getInt("containerType") != 4) {
				return fail(360, "收藏的目标图板选择错误。");
			}
			if (k.getJSONArray("blogIds").length() >= BOARD_MAX) {
				return fail(363, "该原创图板内的日志已达上限。");
			}
			k.getJSONArray("blogIds").put(b.getLong("blogId"));
			b.put("favorCount", b.getInt("favorCount") + 1);
			return ok().put("error_msg", "收藏成功");
		}
		case "blog/deleteBlog": {
			long blogId = Long.parseLong(text(f, "blog_id"));
			JSONObject k = mBoards.get(Long.parseLong(text(f, "container_id")));
			JSONObject b = mBlogs.get(blogId);
			if (b == null || k == null || k.getLong("pstid") != me || !remove(k.getJSONArray("blogIds"), blogId)) {
				return fail(319, "不可删除不属于自己的日志，操作失败。");
			}
			if (b.getLong("pstid") == me && k.getInt("containerType") == 1) {
				// The author's own blog goes everywhere it was shown.
				mBlogs.remove(blogId);
				for (JSONObject other : mBoards.values()) {
					remove(other.getJSONArray("blogIds"), blogId);
				}
			}
			return ok();
		}
		case "blog/getBlog": {
			JSONObject b = mBlogs.get(Long.parseLong(text(f, "blog_id")));
			if (b == null) {
				return fail(302, "日志读取失败，请稍后重试。");
			}
			JSONObject bi = blogInfo(b);
			return ok().put("info", bi.get("info")).put("blog", bi.get("blog"));
		}
		case "container/getContainerInfo": {
			long pstid = Long.parseLong(text(f, "pstid"));
			JSONArray list = new JSONArray();
			for (JSONObject k : boardsOf(pstid, 4)) {
				list.put(containerInfo(k));
			}
			return new JSONObject().put("container_list", list).put("oper", 0).put("error_msg", "");
		}
		case "container/getContainerBlogs":
			return containerBlogs(f);
		case "container/createContainer": {
			String name = text(f, "container_name");
			if (name.trim().length() == 0 || name.length() > 20) {
				return fail(356, "名称含有非法字符。");
			}
			for (JSONObject k : boardsOf(me, 4)) {
				if (k.getString("title").equals(name)) {
					return fail(367, "图板名称重复。");
				}
			}
			String image = f.get("file") instanceof byte[] ? storeImage((byte[]) f.get("file")) : "";
			JSONObject k = newBoard(me, 4, name, image);
			return ok().put("container_id", k.getLong("containerId")).put("image_url", image).put("image_size", "0");
		}
		case "social/loadVisitor": {
			long host = Long.parseLong(text(f, "pstid"));
			List<Long> who = new ArrayList<Long>(), when = new ArrayList<Long>();
			for (int i = mVisits.size() - 1; i >= 0; i--) {
				JSONObject v = mVisits.get(i);
				if (v.getLong("host") == host && !who.contains(v.getLong("visitor"))) {
					who.add(v.getLong("visitor"));
					when.add(v.getLong("time"));
				}
			}
			return ok().put("visitors", people(who, "visitTime", when));
		}
		case "social/getAttentions":
			return ok().put("attentions", follows(Long.parseLong(text(f, "pstid")), "from", "to", 0));
		case "social/getFans":
			return ok().put("fans", follows(Long.parseLong(text(f, "pstid")), "to", "from", Integer.parseInt(text(f, "page"))));
		case "social/getFansCount":
			return ok().put("count", String.valueOf(follows(Long.parseLong(text(f, "pstid")), "to", "from", 0).length()));
		case "social/getRecommendAttentions": {
			JSONArray list = new JSONArray();
			for (long p : mUsers.keySet()) {
				if (p != me && p != OFFICIAL && !following(me, p)) {
					list.put(homeInfoVO(p));
				}
			}
			return ok().put("recommend_list", list);
		}
		case "social/addAttention": {
			long to = Long.parseLong(text(f, "pstid"));
			if (to == me) {
				return fail(505, "无法关注自己。");
			}
			if (following(me, to)) {
				return fail(502, "无法重复关注，操作失败。");
			}
			mFollows.add(new JSONObject().put("from", me).put("to", to).put("time", System.currentTimeMillis()));
			return ok();
		}
		case "social/deleteAttention": {
			long to = Long.parseLong(text(f, "pstid"));
			for (int i = 0; i < mFollows.size(); i++) {
				if (mFollows.get(i).getLong("from") == me && mFollows.get(i).getLong("to") == to) {
					mFollows.remove(i);
					return ok();
				}
			}
			return fail(503, "无法取消关注，操作失败。");
		}
		default:
			return fail(103, "参数发生错误，请稍后重试。");
		}
	}

	private Long session(HttpExchange ex) {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String line : cookies) {
				for (String c : line.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("HOMESID") && mSessions.containsKey(kv[1])) {
						return mSessions.get(kv[1]);
					}
				}
			}
		}
		return null;
	}

	private boolean following(long from, long to) throws JSONException {
		for (JSONObject e : mFollows) {
			if (e.getLong("from") == from && e.getLong("to") == to) {
				return true;
			}
		}
		return false;
	}

	/** The players on the other end of pstid's follow edges, newest first, in pages of the app's size; page 0 means all. */
	private JSONArray follows(long pstid, String side, String other, int page) throws JSONException {
		List<Long> who = new ArrayList<Long>(), when = new ArrayList<Long>();
		for (int i = mFollows.size() - 1; i >= 0; i--) {
			JSONObject e = mFollows.get(i);
			if (e.getLong(side) == pstid) {
				who.add(e.getLong(other));
				when.add(e.getLong("time"));
			}
		}
		if (page > 0) {
			int size = ConstantsHomeland.FANS_PAGE_SIZE;
			int from = Math.min(who.size(), (page - 1) * size), to = Math.min(who.size(), page * size);
			who = who.subList(from, to);
			when = when.subList(from, to);
		}
		return people(who, "attentionTime", when);
	}

	/** #6: type 8 is a news feed (news_type 2 all, 0 followed and own, 1 official); type 1 one player's blogs. */
	private JSONObject feed(long me, Map<String, Object> f) throws JSONException {
		int type = Integer.parseInt(text(f, "container_type"));
		long pstid = Long.parseLong(text(f, "pstid"));
		int page = Math.max(1, Integer.parseInt(text(f, "page")));
		int count = Integer.parseInt(text(f, "req_comm_count"));
		List<JSONObject> blogs = new ArrayList<JSONObject>();
		JSONObject reply = ok();
		if (type == 1) {
			JSONObject board = blogBoard(pstid);
			JSONArray ids = board.getJSONArray("blogIds");
			for (int i = 0; i < ids.length(); i++) {
				if (mBlogs.containsKey(ids.getLong(i))) {
					blogs.add(mBlogs.get(ids.getLong(i)));
				}
			}
			reply.put("container", containerInfo(board));
		} else {
			int news = Integer.parseInt(text(f, "news_type"));
			for (JSONObject b : mBlogs.values()) {
				long a = b.getLong("pstid");
				if (news == 2 || (news == 1 && a == OFFICIAL) || (news == 0 && (a == pstid || following(pstid, a)))) {
					blogs.add(b);
				}
			}
		}
		Collections.sort(blogs, (x, y) -> Long.compare(y.optLong("createTime"), x.optLong("createTime")));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * FEED_PAGE; i < Math.min(blogs.size(), page * FEED_PAGE); i++) {
			JSONObject b = blogs.get(i);
			list.put(new JSONObject().put("blogInfo", blogInfo(b)).put("countComments", b.getInt("commentCount"))
					.put("comments", commentTree(b.getLong("blogId"), count)));
		}
		return reply.put("blog_list_with_comment", list);
	}

	/** #9: my blogs that others commented on, each with all its comments, oldest first. */
	private JSONObject aggregate(long me) throws JSONException {
		user(me).put("unread", 0);
		JSONArray list = new JSONArray();
		for (JSONObject b : mBlogs.values()) {
			if (b.getLong("pstid") != me) {
				continue;
			}
			JSONArray comments = new JSONArray();
			boolean others = false;
			for (JSONObject c : mComments.values()) {
				if (c.getLong("parentId") == b.getLong("blogId") && c.getLong("rootId") == 0) {
					others |= c.getLong("commentatorPstid") != me;
					comments.put(commentInfo(c).put("childrenCommentInfos", new JSONArray()));
				}
			}
			if (others) {
				list.put(new JSONObject().put("blog", blogInfo(b)).put("countComments", b.getInt("commentCount")).put("comments", comments));
			}
		}
		return ok().put("comment_list", list);
	}

	private JSONObject postBlog(long me, Map<String, Object> f) throws JSONException {
		String content = text(f, "blog_content");
		long boardId = Long.parseLong(text(f, "container_id"));
		byte[] file = f.get("file") instanceof byte[] ? (byte[]) f.get("file") : null;
		JSONObject board = null;
		if (boardId != 0) {
			board = mBoards.get(boardId);
			if (board == null || board.getLong("pstid") != me) {
				return fail(360, "收藏的目标图板选择错误。");
			}
			if (board.getJSONArray("blogIds").length() >= BOARD_MAX) {
				return fail(363, "该原创图板内的日志已达上限。");
			}
			if (file == null) {
				return fail(317, "该日志不包含图片，无法收藏。");
			}
		} else if (content.trim().length() == 0 && file == null) {
			return fail(307, "日志内容为空，无法创建。");
		}
		String image = file == null ? "" : storeImage(file);
		JSONObject b = newBlog(me, content, image, 0);
		if (board != null) {
			board.getJSONArray("blogIds").put(b.getLong("blogId"));
		}
		return ok().put("page_time", String.valueOf(b.getLong("createTime"))).put("blog_id", String.valueOf(b.getLong("blogId")))
				.put("image_size", "0").put("image_url", image);
	}

	private JSONObject containerBlogs(Map<String, Object> f) throws JSONException {
		long pstid = Long.parseLong(text(f, "pstid"));
		long id = Long.parseLong(text(f, "container_id"));
		if (id == 0) {
			// #16a: the player's collected boards, with their owner (the app files the list by it)
			JSONArray list = new JSONArray();
			for (JSONObject k : boardsOf(pstid, 3)) {
				list.put(containerInfo(k));
			}
			JSONObject owner = new JSONObject().put("container", new JSONObject().put("pstid", pstid).put("containerType", 3))
					.put("info", homeInfo(pstid));
			return new JSONObject().put("container_list", list).put("container", owner).put("oper", 0).put("error_msg", "");
		}
		// #16b: one board's pictures, newest first, BOARD_PAGE a page
		JSONObject k = mBoards.get(id);
		if (k == null) {
			return fail(352, "获取失败");
		}
		int page = Math.max(1, Integer.parseInt(text(f, "page")));
		JSONArray ids = k.getJSONArray("blogIds");
		JSONArray list = new JSONArray();
		for (int i = ids.length() - 1 - (page - 1) * BOARD_PAGE, n = 0; i >= 0 && n < BOARD_PAGE; i--, n++) {
			list.put(blogInfo(mBlogs.get(ids.getLong(i))));
		}
		return ok().put("container", containerInfo(k)).put("blog_list", list);
	}

	private static boolean remove(JSONArray a, long id) throws JSONException {
		for (int i = 0; i < a.length(); i++) {
			if (a.getLong(i) == id) {
				a.remove(i);
				return true;
			}
		}
		return false;
	}

	private String storeImage(byte[] bytes) {
		String key = "upload" + (++mNextId);
		mWeb.put("/img/" + key + "/640", bytes);
		return key;
	}

	private static String text(Map<String, Object> f, String name) {
		Object v = f.get(name);
		return v instanceof String ? (String) v : "";
	}

	// ---------------------------------------------------------------- multipart

	/** Form fields by name: text parts decoded by their charset (US-ASCII when none), file parts as bytes. */
	private static Map<String, Object> parseMultipart(HttpExchange ex) throws IOException {
		Map<String, Object> out = new HashMap<String, Object>();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		if (type == null || !type.contains("boundary=")) {
			return out;
		}
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
			byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			String name = attr(headers, "name");
			if (headers.contains("filename=")) {
				out.put(name, data);
			} else {
				String cs = "US-ASCII";
				int i = headers.toLowerCase().indexOf("charset=");
				if (i >= 0) {
					cs = headers.substring(i + 8).split("[\r\n;]")[0].trim();
				}
				out.put(name, new String(data, Charset.forName(cs)));
			}
			pos = next;
		}
		return out;
	}

	private static String attr(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = headers.indexOf(";" + key + "=\"");
		}
		int s = i + key.length() + 3;
		return headers.substring(s, headers.indexOf('"', s));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A 32x32 PNG of one colour taken from the key. */
	static byte[] placeholderPng(String key) {
		int h = key.hashCode();
		byte[] raw = new byte[32 * (1 + 32 * 3)];
		for (int y = 0; y < 32; y++) {
			for (int x = 0; x < 32; x++) {
				int o = y * (1 + 32 * 3) + 1 + x * 3;
				raw[o] = (byte) (96 + (h & 0x7f));
				raw[o + 1] = (byte) (96 + ((h >> 8) & 0x7f));
				raw[o + 2] = (byte) (96 + ((h >> 16) & 0x7f));
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] buf = new byte[raw.length + 64];
		byte[] z = java.util.Arrays.copyOf(buf, d.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(out, "IHDR", new byte[] { 0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		int n = data.length;
		out.write(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n }, 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, n);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c }, 0, 4);
	}
}
