/*
 * Stand-in for the contacts server the app talks to, which cannot be had: a small working server on
 * the address that src/main/res/raw/serverconfig names. It keeps users, groups, friends, messages
 * and news in memory, loaded from stubs/server/seed.json, and computes every reply from that state
 * and the request. A reply is {code, message, data}; code 0 is success, anything else a refusal
 * whose reason is message. The pictures it lists are made here as plain PNGs of one colour each.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class LinkmanServer {
	static final String CONFIG = "src/main/res/raw/serverconfig";
	static final String SEED = "stubs/server/seed.json";
	static final int MESSAGE_PAGE = 10;

	private static LinkmanServer running;

	private final String base;
	private final HttpServer http;
	private final Gson gson = new Gson();

	private JsonObject seed;
	private Map<Integer, JsonObject> users;
	private Map<Integer, JsonObject> groups;
	private List<JsonObject> messages;
	private List<JsonObject> news;
	private Map<String, byte[]> images;
	private Map<String, Integer> sessions;
	private long nextMessageId;
	private int uploads;

	/** Starts the server once, on the address the app's settings name, and resets it to the seed. */
	public static synchronized LinkmanServer start() throws IOException {
		if (running == null) {
			Properties config = new Properties();
			try (FileInputStream in = new FileInputStream(CONFIG)) {
				config.load(in);
			}
			running = new LinkmanServer(config.getProperty("url"));
		}
		running.reset();
		return running;
	}

	private LinkmanServer(String base) throws IOException {
		this.base = base;
		URI uri = URI.create(base);
		http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
	}

	/** Loads the seed again: every change made since is gone, and so are the sessions. */
	public synchronized void reset() throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
		seed = JsonParser.parseString(text).getAsJsonObject();
		users = new HashMap<>();
		groups = new HashMap<>();
		messages = new ArrayList<>();
		news = new ArrayList<>();
		images = new HashMap<>();
		sessions = new HashMap<>();
		uploads = 0;
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject().deepCopy();
			users.put(u.get("userid").getAsInt(), u);
			addPicture(u.get("avatar").getAsString());
		}
		for (JsonElement e : seed.getAsJsonArray("groups")) {
			groups.put(e.getAsJsonObject().get("groupid").getAsInt(), e.getAsJsonObject());
		}
		nextMessageId = 1;
		for (JsonElement e : seed.getAsJsonArray("messages")) {
			JsonObject m = e.getAsJsonObject().deepCopy();
			m.addProperty("messageid", nextMessageId++);
			messages.add(m);
		}
		int n = 0;
		for (JsonElement e : seed.getAsJsonArray("news")) {
			JsonObject item = e.getAsJsonObject().deepCopy();
			item.addProperty("id", ++n);
			addPicture(item.get("thumb").getAsString());
			news.add(item);
		}
		news.sort((a, b) -> Long.compare(b.get("publishedat").getAsLong(), a.get("publishedat").getAsLong()));
	}

	/** The stored record of the user with this name, for tests to read. */
	public synchronized JsonObject user(String name) {
		for (JsonObject u : users.values()) {
			if (u.get("name").getAsString().equals(name)) {
				return u;
			}
		}
		return null;
	}

	/** The picture served at an image url, or null. */
	public synchronized byte[] picture(String url) {
		return url.startsWith(base + "image/") ? images.get(url.substring((base + "image/").length())) : null;
	}

	private void addPicture(String name) throws IOException {
		if (name.isEmpty()) {
			return;
		}
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		images.put(name, out.toByteArray());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body;
		String contentType = "application/json; charset=utf-8";
		int status = 200;
		synchronized (this) {
			if (path.startsWith("image/")) {
				body = images.get(path.substring("image/".length()));
				contentType = "image/png";
			} else if (path.startsWith("news/")) {
				JsonObject item = newsById(path.substring("news/".length()));
				body = item == null ? null : ("<html><body><h1>" + item.get("title").getAsString() + "</h1><p>"
						+ item.get("content").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
				contentType = "text/html; charset=utf-8";
			} else {
				Map<String, Object> params = Forms.read(exchange);
				body = gson.toJson(answer(path, params, exchange)).getBytes(StandardCharsets.UTF_8);
			}
		}
		if (body == null) {
			status = 404;
			body = new byte[0];
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JsonObject answer(String type, Map<String, Object> params, HttpExchange exchange) {
		if (type.equals("login")) {
			return login(text(params, "username"), text(params, "password"), exchange);
		}
		JsonObject me = users.get(sessionUser(exchange));
		if (me == null) {
			return refuse("not logged in");
		}
		switch (type) {
			case "getuser":
				JsonObject user = users.get((int) number(params, "userid"));
				return user == null ? refuse("no such user") : reply(userJson(user, true));
			case "savemyinfo":
				return saveMyInfo(me, params);
			case "changepassword":
				if (!me.get("password").getAsString().equals(text(params, "oldpassword"))) {
					return refuse("wrong password");
				}
				if (text(params, "newpassword").isEmpty()) {
					return refuse("empty password");
				}
				me.addProperty("password", text(params, "newpassword"));
				return reply(null);
			case "getfriendslist":
				return reply(usersJson(usersOf(ids(me.getAsJsonArray("friends")))));
			case "getgroupusers":
				return getGroupUsers(number(params, "groupid"));
			case "searchusers":
				return searchUsers(text(params, "keyword").trim());
			case "sendmessage":
				return sendMessage(me, number(params, "groupid"), text(params, "message"));
			case "getmessage":
				return reply(messagesJson(lastPage(messagesOf(number(params, "groupid"), Long.MAX_VALUE))));
			case "gethistorymessage":
				return reply(messagesJson(lastPage(messagesOf(number(params, "groupid"), number(params, "messageid")))));
			case "updatemessage":
				return updateMessage(number(params, "groupid"), number(params, "messageid"));
			case "getnewslist":
				return getNewsList(params);
			default:
				return refuse("unknown request " + type);
		}
	}

	private JsonObject login(String name, String password, HttpExchange exchange) {
		for (JsonObject u : users.values()) {
			if (u.get("name").getAsString().equals(name) && u.get("password").getAsString().equals(password)) {
				String session = UUID.randomUUID().toString();
				sessions.put(session, u.get("userid").getAsInt());
				exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
				// The reply carries the previous login time: 0 at the first login.
				JsonObject data = userJson(u, true);
				u.addProperty("lastlogintime", System.currentTimeMillis() / 1000);
				return reply(data);
			}
		}
		return refuse("wrong name or password");
	}

	private JsonObject saveMyInfo(JsonObject me, Map<String, Object> params) {
		for (String field : new String[] { "name", "mobile", "email", "company", "job" }) {
			if (params.get(field) instanceof String) {
				me.addProperty(field, (String) params.get(field));
			}
		}
		if (params.get("birthday") instanceof String) {
			try {
				me.addProperty("birthday", Long.parseLong((String) params.get("birthday")));
			} catch (NumberFormatException e) {
				return refuse("birthday is not a number");
			}
		}
		if (params.get("upfile") instanceof byte[]) {
			String name = "upload" + (++uploads) + "-user" + me.get("userid").getAsInt() + ".png";
			images.put(name, (byte[]) params.get("upfile"));
			me.addProperty("avatar", name);
		}
		return reply(null);
	}

	private JsonObject getGroupUsers(long groupid) {
		if (!groups.containsKey((int) groupid)) {
			return refuse("no such group");
		}
		List<JsonObject> members = new ArrayList<>();
		for (JsonObject u : users.values()) {
			if (ids(u.getAsJsonArray("groups")).contains((int) groupid)) {
				members.add(u);
			}
		}
		return reply(usersJson(members));
	}

	private JsonObject searchUsers(String keyword) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject u : users.values()) {
			if (!keyword.isEmpty() && (u.get("name").getAsString().contains(keyword)
					|| u.get("company").getAsString().contains(keyword))) {
				found.add(u);
			}
		}
		JsonObject data = new JsonObject();
		data.add("users", usersJson(found));
		return reply(data);
	}

	private JsonObject sendMessage(JsonObject me, long groupid, String content) {
		if (!ids(me.getAsJsonArray("groups")).contains((int) groupid)) {
			return refuse("not a member of the group");
		}
		if (content.trim().isEmpty()) {
			return refuse("empty message");
		}
		JsonObject m = addMessage(me.get("userid").getAsInt(), groupid, content);
		return reply(messageJson(m));
	}

	/** Lets a test post as another member, as the server would take it from that member's phone. */
	public synchronized void post(String name, long groupid, String content) {
		addMessage(user(name).get("userid").getAsInt(), groupid, content);
	}

	private JsonObject addMessage(int sender, long groupid, String content) {
		JsonObject m = new JsonObject();
		m.addProperty("groupid", groupid);
		m.addProperty("sender", sender);
		m.addProperty("content", content);
		m.addProperty("messageid", nextMessageId++);
		messages.add(m);
		return m;
	}

	/** How many messages the group holds. */
	public synchronized int messageCount(long groupid) {
		return messagesOf(groupid, Long.MAX_VALUE).size();
	}

	/** Messages older than before, oldest first. */
	private List<JsonObject> messagesOf(long groupid, long before) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject m : messages) {
			if (m.get("groupid").getAsLong() == groupid && m.get("messageid").getAsLong() < before) {
				found.add(m);
			}
		}
		return found;
	}

	/** The latest page of the messages, oldest first. */
	private static List<JsonObject> lastPage(List<JsonObject> found) {
		return found.subList(Math.max(0, found.size() - MESSAGE_PAGE), found.size());
	}

	/** Messages newer than messageid; none while messageid is 0, the list not loaded yet. */
	private JsonObject updateMessage(long groupid, long after) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject m : messages) {
			if (after > 0 && m.get("groupid").getAsLong() == groupid && m.get("messageid").getAsLong() > after) {
				found.add(m);
			}
		}
		return reply(messagesJson(found));
	}

	private JsonObject getNewsList(Map<String, Object> params) {
		int page = (int) number(params, "page");
		int size = params.containsKey("pageSize") ? (int) number(params, "pageSize") : 5;
		if (page < 1 || size < 1) {
			return refuse("bad page");
		}
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(page * size, news.size()); i++) {
			JsonObject item = news.get(i).deepCopy();
			String thumb = item.get("thumb").getAsString();
			item.addProperty("thumb", thumb.isEmpty() ? "" : base + "image/" + thumb);
			item.addProperty("url", base + "news/" + item.remove("id").getAsInt());
			list.add(item);
		}
		JsonObject info = new JsonObject();
		info.addProperty("page", page);
		info.addProperty("pagesize", size);
		info.addProperty("count", String.valueOf(news.size()));
		JsonObject data = new JsonObject();
		data.add("newslist", list);
		data.add("pageinfo", info);
		return reply(data);
	}

	private JsonObject newsById(String id) {
		for (JsonObject item : news) {
			if (item.get("id").getAsString().equals(id)) {
				return item;
			}
		}
		return null;
	}

	private Integer sessionUser(HttpExchange exchange) {
		List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String cookie : header.split(";")) {
					String[] pair = cookie.trim().split("=", 2);
					if (pair.length == 2 && pair[0].equals("session") && sessions.containsKey(pair[1])) {
						return sessions.get(pair[1]);
					}
				}
			}
		}
		return null;
	}

	private JsonObject userJson(JsonObject u, boolean withGroups) {
		JsonObject json = u.deepCopy();
		json.remove("password");
		json.remove("friends");
		String avatar = u.get("avatar").getAsString();
		json.addProperty("avatar", avatar.isEmpty() ? "" : base + "image/" + avatar);
		JsonArray list = new JsonArray();
		if (withGroups) {
			for (int id : ids(u.getAsJsonArray("groups"))) {
				list.add(groups.get(id));
			}
		}
		json.add("groups", list);
		return json;
	}

	private JsonArray usersJson(List<JsonObject> list) {
		JsonArray array = new JsonArray();
		for (JsonObject u : list) {
			array.add(userJson(u, true));
		}
		return array;
	}

	private List<JsonObject> usersOf(List<Integer> ids) {
		List<JsonObject> list = new ArrayList<>();
		for (int id : ids) {
			list.add(users.get(id));
		}
		return list;
	}

	private static List<Integer> ids(JsonArray array) {
		List<Integer> list = new ArrayList<>();
		for (JsonElement e : array) {
			list.add(e.getAsInt());
		}
		return list;
	}

	private JsonObject messageJson(JsonObject m) {
		JsonObject json = m.deepCopy();
		json.add("sender", userJson(users.get(m.get("sender").getAsInt()), false));
		return json;
	}

	private JsonArray messagesJson(List<JsonObject> list) {
		JsonArray array = new JsonArray();
		for (JsonObject m : list) {
			array.add(messageJson(m));
		}
		return array;
	}

	private static String text(Map<String, Object> params, String key) {
		Object value = params.get(key);
		return value instanceof String ? (String) value : "";
	}

	private static long number(Map<String, Object> params, String key) {
		try {
			return Long.parseLong(text(params, key).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static JsonObject reply(JsonElement data) {
		JsonObject json = new JsonObject();
		json.addProperty("code", 0);
		json.addProperty("message", "ok");
		json.add("data", data);
		return json;
	}

	private static JsonObject refuse(String reason) {
		JsonObject json = new JsonObject();
		json.addProperty("code", 1);
		json.addProperty("message", reason);
		return json;
	}

	public String getBase() {
		return base;
	}
}
