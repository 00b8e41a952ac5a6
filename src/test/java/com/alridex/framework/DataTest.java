/*
 * Exercises the framework's data layer against the LinkmanServer test server and small throwaway
 * servers. The HTTP test walks a session from refusal through login to cookie reuse, then covers
 * form encoding, file upload and failure replies. The cache test follows the reference counting of
 * one bitmap shared by two owners, and the database test writes a row through DBManager and reads
 * it back. BitmapResourceCache and DBManager are singletons, so their state carries across tests.
 */
package com.alridex.framework;

import static com.alridex.linkman.AppTest.params;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import com.alridex.framework.model.UploadFile;
import com.alridex.framework.net.HTTPConnection;
import com.alridex.framework.utils.BitmapResourceCache;
import com.alridex.linkman.R;
import com.alridex.linkman.data.DBManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import stubserver.LinkmanServer;

/**
 * The data layer: HTTPConnection, BitmapResourceCache and DBManager.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

	/**
	 * Parses a reply body as a JSON object; a body that is not a JSON object throws and fails the
	 * test.
	 */
	private static JsonObject json(String body) {
		return JsonParser.parseString(body).getAsJsonObject();
	}

	@Test
	public void httpConnectionSendsFormsFilesAndCookies() throws Exception {
		LinkmanServer server = LinkmanServer.start();
		String base = server.getBase();
		HTTPConnection http = new HTTPConnection();

		// Before logging in the server knows no session of ours, so it refuses.
		assertEquals(1, json(http.getData(base + "getuser", params("userid", "1"))).get("code").getAsInt());
		JsonObject login = json(http.getData(base + "login", params("username", "demo_user", "password", "PASSWORD_PLACEHOLDER")));
		assertEquals(0, login.get("code").getAsInt());
		// The session cookie is kept for this host, and for new connections too.
		assertEquals("demo_user", json(new HTTPConnection().getData(base + "getuser", params("userid", "1")))
				.getAsJsonObject("data").get("name").getAsString());
		// The same server under another host name gets no cookie, so it refuses with code 1 again:
		// cookies are kept per host.
		assertEquals(1, json(http.getData(base.replace("127.0.0.1", "localhost") + "getuser", params("userid", "1")))
				.get("code").getAsInt());

		// A UTF-8 form, by GET in the query and by POST for an unknown method name.
		JsonObject page = json(http.getData(base + "getnewslist", params("page", "2", "pageSize", "4", "skipped", 7), "get"));
		assertEquals(2, page.getAsJsonObject("data").getAsJsonObject("pageinfo").get("page").getAsInt());
		assertEquals(4, page.getAsJsonObject("data").getAsJsonObject("pageinfo").get("pagesize").getAsInt());
		// PUT is not a name HTTPConnection handles specially, so the form goes as a POST body; the
		// Chinese keyword checks that the UTF-8 encoding survives.
		JsonObject found = json(http.getData(base + "searchusers", params("keyword", "静安", "skipped", 7), "PUT"));
		assertEquals("李强", found.getAsJsonObject("data").getAsJsonArray("users").get(0).getAsJsonObject()
				.get("name").getAsString());

		// Raw bytes that are compared byte for byte after the round trip, so any re-encoding of
		// the upload would show up.
		byte[] picture = { (byte) 0x89, 'P', 'N', 'G', 0, 13, 10, 1, 2, 3 };
		// An UploadFile value among the parameters turns the request into a file upload that sits
		// alongside the text field.
		assertEquals(0, json(http.getData(base + "savemyinfo", params("company", "新公司", "upfile",
				new UploadFile("1.png", picture)))).get("code").getAsInt());
		assertEquals("新公司", server.user("demo_user").get("company").getAsString());
		assertArrayEquals(picture, server.picture(base + "image/" + server.user("demo_user").get("avatar").getAsString()));

		int closed;
		// Port 0 lets the system pick a free port, and closing the socket leaves nothing listening
		// there, so the connection below is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// A failed connection yields null rather than throwing.
		assertNull(http.getData("http://127.0.0.1:" + closed + "/login"));

		// A reply with no body reads as empty.
		HttpServer noContent = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A length of -1 sends status 204 with no body at all.
		noContent.createContext("/", exchange -> exchange.sendResponseHeaders(204, -1));
		noContent.start();
		// An empty reply gives an empty string, which keeps it apart from the null of a failed
		// connection.
		assertEquals("", http.getData("http://127.0.0.1:" + noContent.getAddress().getPort() + "/"));
		noContent.stop(0);
	}

	@Test
	public void bitmapResourceCacheSharesAndReleases() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		BitmapResourceCache cache = BitmapResourceCache.getInstance();
		Object first = new Object();
		Object second = new Object();
		// Both owners ask for the same resource id and get the same Bitmap object back.
		Bitmap bitmap = cache.getResourceCache(res, first, R.drawable.qidong);
		assertSame(bitmap, cache.getResourceCache(res, second, R.drawable.qidong));
		// As the asserts below show, these first calls leave the bitmap in use; it is recycled
		// only once each owner has called saveResourceCache a second time.
		cache.saveResourceCache(first);
		cache.saveResourceCache(second);

		// first stops using it; second still holds it.
		cache.saveResourceCache(first);
		assertFalse(bitmap.isRecycled());
		cache.saveResourceCache(second);
		assertTrue(bitmap.isRecycled());

		// After recycling, the entry is gone, so asking again decodes a new Bitmap.
		Bitmap again = cache.getResourceCache(res, first, R.drawable.qidong);
		assertNotSame(bitmap, again);
		// clearAllResourceCaches recycles whatever the cache still holds, regardless of its
		// owners.
		cache.clearAllResourceCaches();
		assertTrue(again.isRecycled());
	}

	@Test
	public void dbManagerKeepsTheProfile() {
		DBManager db = DBManager.getInstance();
		// init must come before any getWritableDB or getReadableDB call; the database is chosen by
		// name.
		db.init(RuntimeEnvironment.getApplication());
		ContentValues values = new ContentValues();
		values.put("key", "lastuser");
		values.put("value", "demo_user");
		assertTrue(db.getWritableDB("profile").insert("profile", null, values) > 0);
		// The upper-case "PROFILE" still finds the profile database, so names are matched without
		// regard to case.
		try (Cursor cursor = db.getReadableDB("PROFILE").query("profile", new String[] { "value" }, "key = ?",
				new String[] { "lastuser" }, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("demo_user", cursor.getString(0));
		}
		// A name DBManager does not know gives null rather than a new database.
		assertNull(db.getWritableDB("settings"));
		assertNull(db.getReadableDB("settings"));
	}
}
