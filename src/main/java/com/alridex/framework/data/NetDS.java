/*
 * A lazily made singleton that runs each request on a cached thread pool. Each task fetches the
 * body over HTTP, turns it into a Result and posts the handler call back to the main looper. The
 * URL is fixed from the type on the calling thread. The copied parameters go both to the server
 * and back to the handler.
 */
package com.alridex.framework.data;

import android.os.Handler;
import android.os.Looper;

import com.alridex.framework.net.HTTPConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server as a data source: each request is posted off the main thread to the URL ServerConfig
 * gives for its type, and the reply is decoded by the first parser.
 */
public class NetDS {
	private static NetDS instance = null;
	private final List<DataParserImpl> parsers = new ArrayList<DataParserImpl>();
	/**
	 * A cached pool starts a new thread whenever all threads are busy, so requests do not queue
	 * behind each other.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private NetDS() {
	}

	public static synchronized NetDS getInstance() {
		if (instance == null) {
			instance = new NetDS();
		}
		return instance;
	}

	public void addParser(DataParserImpl parser) {
		parsers.add(parser);
	}

	public void getData(final String type, final IResultRecvHandler handler, Map<String, Object> params) {
		// Callers reuse and clear their maps at once, so the request keeps a copy.
		final Map<String, Object> param = params == null ? null : new HashMap<String, Object>(params);
		// Built on the caller's thread, before the task is queued.
		final String url = ServerConfig.getInstance().getUrl(type);
		executor.execute(new Runnable() {
			public void run() {
				String body = new HTTPConnection().getData(url, param);
				// A null body becomes a failure that names the URL, and the parser is not asked;
				// otherwise the first parser added decodes the body.
				final Result result = body == null ? new Result(false, null, "no answer from " + url)
						: parsers.get(0).parse(type, param, body);
				mainHandler.post(new Runnable() {
					public void run() {
						// The sender is this data source, and the token carries the request type
						// and the same result.
						handler.onRecvResult(result, NetDS.this, new IResultToken() {
							public String getType() {
								return type;
							}

							public Result getResult() {
								return result;
							}
						}, param);
					}
				});
			}
		});
	}
}
