/*
 * Sends HTTP GET or POST requests through Apache HttpClient and returns the response body as a
 * string, or null when the request itself fails. Each public getData overload funnels into the
 * five-argument one, which picks GET or POST from a method name. POST goes out as a URL-encoded
 * form or, when any value is an UploadFile, as a hand-built multipart body. Every request then
 * passes through connect, which also reads and saves cookies per host in a static map shared by
 * all instances.
 */
package com.alridex.framework.net;

import com.alridex.framework.model.UploadFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

/**
 * HTTP 通讯类
 * 
 */
public class HTTPConnection {
	/**
	 * Used only to decode response bodies; form and query values are always encoded as UTF-8. A
	 * non-null charset passed to getData overwrites this field, so it stays in effect for later
	 * calls on the same instance.
	 */
	private String charset = "utf-8";
	/**
	 * Separates multipart parts and is repeated in the Content-Type header; being public and
	 * static, a change here affects every instance.
	 */
	public static String BOUNDARY = "--------------et567zaspoq3234nkv12hgasdf";
	enum METHOD {POST,GET}
	/**
	 * Maps a host name to the cookies saved from its last response, so a session started on one
	 * instance carries over to others; created lazily by initCookieStore.
	 */
	private static Map<String, CookieStore> COOKIE_STORE;
	
	public HTTPConnection(){}
	
	/**
	 * 使用Get方式取得连接字符串的数据
	 * @param url 连接字符串
	 * @return 返回的数据内容
	 * */
	public String getData(String url) {
		// No parameters, so the URL is requested exactly as given.
		return this.getData(url, null,"get",null);
	}
	/**
	 * 使用Post方式取得连接字符串的数据
	 * @param url 连接字符串
	 * @param param 传递的值
	 * @return 返回的数据内容
	 * */
	public String getData(String url, Map<String, Object> param) {
		return this.getData(url, param,"post",null);
	}
	/**
	 * 取得连接字符串的数据
	 * @param url 连接字符串
	 * @param param 传递的值
	 * @param method 传递数据的方式
	 * @return 返回的数据内容
	 * */
	public String getData(String url, Map<String, Object> param, String method) {
		return this.getData(url, param, method, null);
	}
	/**
	 * 取得连接字符串的数据
	 * @param url 连接字符串
	 * @param param 传递的值
	 * @param method 传递数据的方式
	 * @param charset 设置Http协议的编码方式 utf-8或gbk gb2312
	 * @return 返回的数据内容
	 * */
	public String getData(String url, Map<String, Object> param, String method, String charset) {
		return this.getData(url, param, method, charset, null);
	}
	
	/**
	 * The method name is matched without regard to case, so "get" selects GET; null or an unknown
	 * name such as "put" falls back to POST.
	 */
	public String getData(String url, Map<String, Object> param, String method, String charset, Map<String, String> httpHeaders) {
		if (charset != null) this.charset = charset;
		METHOD m = this.getType(METHOD.class, method);
		if (m == null) {
			m = METHOD.POST;
		}
		String result = null;
		switch (m) {
			case POST :
				result = this.post(url, param, httpHeaders);
				break;
			case GET :
				result = this.get(url, param, httpHeaders);
				break;
			default :
			if (param == null) {
				result = this.get(url, param);
			} else {
				result = this.post(url, param);
			}
		}
		return result;
	}
	private String post(String url, Map<String, Object> param) {
		return post(url, param, null);
	}
	/**
	 * Map values that are neither String nor UploadFile are dropped without notice.
	 */
	private String post(String url, Map<String, Object> param, Map<String, String> headers) {
		String result = null;
		// One UploadFile value anywhere in the map turns the whole request into multipart;
		// otherwise only String values are sent, as for GET.
		if (this.hasBinaryData(param)) {
			result = this.boundary(url, param, headers);
		} else {
			HttpPost post = new HttpPost(url);
			List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
			if (param != null) {
				for (Map.Entry<String, Object> entry : param.entrySet()) {
					if (entry.getValue() instanceof String) {
						postData.add(new BasicNameValuePair(entry.getKey(), (String) entry.getValue()));
					}
				}
			}
			UrlEncodedFormEntity entity = null;
			try {
				entity = new UrlEncodedFormEntity(postData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// setHeader replaces any earlier header of the same name; connect later replaces any
			// User-Agent set here.
			if (headers != null) {
				Iterator<String> headerIter = headers.keySet().iterator();
				while (headerIter.hasNext()) {
					String key = headerIter.next();
					String value = headers.get(key);
					post.setHeader(key, value);
				}
			}
			post.setEntity(entity);
			result = connect(post);
		}
		return result;
	}
	private String get(String url, Map<String, Object> param) {
		return this.get(url, param, null);
	}
	private String get(String url, Map<String, Object> param, Map<String, String> headers) {
		String str = buildParamString(param);
		if (!str.equalsIgnoreCase("")) {
			if (url.indexOf("?") >= 0) {
				url += "&" + str;
			} else {
				url += "?" + str;
			}
		}
		HttpGet get = new HttpGet(url);
		if (headers != null) {
			Iterator<String> headerIter = headers.keySet().iterator();
			while (headerIter.hasNext()) {
				String key = headerIter.next();
				String value = headers.get(key);
				get.setHeader(key, value);
			}
		}
		return connect(get);
	}
	private String boundary(String url, Map<String, Object> param) {
		return boundary(url, param, null);
	}
	/**
	 * Each part is written as "--BOUNDARY", CRLF, the header lines ending in CRLF, a blank CRLF,
	 * the raw value, CRLF; the body ends with "--BOUNDARY--" and CRLF.
	 */
	private String boundary(String url, Map<String, Object> param, Map<String, String> headers) {
		HttpPost post = new HttpPost(url);
		BasicHttpEntity fileEntity = new BasicHttpEntity();
		fileEntity.setContentType("multipart/form-data;boundary=" + BOUNDARY);
		ByteArrayBuffer ba = new ByteArrayBuffer(0);
		byte[] splitData = ("--" + BOUNDARY).getBytes();
		byte[] endData = ("--" + BOUNDARY + "--").getBytes();
		byte[] returnData = "\r\n".getBytes();
		if (param != null) {
			for (Map.Entry<String, Object> entry : param.entrySet()) {
				Object value = entry.getValue();
				String key = entry.getKey();
				byte[] keyData = null;
				byte[] valueData = null;
				if (value instanceof String) {
					// Header text and String values are converted with the platform default
					// charset, not this.charset.
					String postValue = "Content-Disposition: form-data;name=\"" + key + "\"\r\n";
					keyData = postValue.getBytes();
					valueData = ((String) value).getBytes();
				} else if (value instanceof UploadFile) {
					UploadFile uploadFile = (UploadFile) value;
					String fileValue = "Content-Disposition:form-data;name=\"" + key
							+ "\"; filename=\"" + uploadFile.fileName
							+ "\"\r\nContent-Type:" + uploadFile.mimeType
							+ "\r\nContent-Transfer-Encoding:binary\r\n";
					keyData = fileValue.getBytes();
					// fileData must be non-null, or reading its length below throws
					// NullPointerException.
					valueData = uploadFile.fileData;
				} else {
					continue;
				}
				ba.append(splitData, 0, splitData.length);
				ba.append(returnData, 0, returnData.length);
				ba.append(keyData, 0, keyData.length);
				ba.append(returnData, 0, returnData.length);
				ba.append(valueData, 0, valueData.length);
				ba.append(returnData, 0, returnData.length);
			}
		}
		ba.append(endData, 0, endData.length);
		ba.append(returnData, 0, returnData.length);
		fileEntity.setContent(new ByteArrayInputStream(ba.toByteArray()));
		if (headers != null) {
			Iterator<String> headerIter = headers.keySet().iterator();
			while (headerIter.hasNext()) {
				String key = headerIter.next();
				String value = headers.get(key);
				post.setHeader(key, value);
			}
		}
		post.setEntity(fileEntity);
		return connect(post);
	}
	/**
	 * Stops at the first UploadFile found; a null map counts as having none.
	 */
	private boolean hasBinaryData(Map<String, Object> param) {
		boolean result = false;
		if (param == null) {
			return result;
		}
		for (Iterator<Object> iter = param.values().iterator(); iter.hasNext();) {
			if (iter.next() instanceof UploadFile) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Non-String values are skipped, and an ampersand is added only between pairs, so an empty or
	 * null map yields "".
	 */
	private String buildParamString(Map<String, Object> param) {
		String str = "";
		if (param != null) {
			for (Iterator<Map.Entry<String, Object>> iterator = param.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, Object> entry = iterator.next();
				Object value = entry.getValue();
				if (value instanceof String) {
					if (!str.equalsIgnoreCase("")) str += "&";
					String v = (String) value;
					try {
						v = URLEncoder.encode(v, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					str += entry.getKey() + "=" + v;
				}
			}
		}
		return str;
	}
	/**
	 * A new client is built for every call; it sends the stored cookies for the host and, after a
	 * response, saves the client's cookie store back under that host.
	 */
	private String connect(HttpUriRequest request) {
		request.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:5.0) Gecko/20100101 Firefox/5.0");
		String host = request.getURI().getHost();
		HttpParams httpParameters = new BasicHttpParams();
		// Both the connect and read timeouts are 60 seconds.
		int timeoutConnection = 60000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 60000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		DefaultHttpClient httpClient = null;
		httpClient = new DefaultHttpClient(httpParameters);
		HttpResponse response = null;
		try {
			httpClient.setCookieStore(getCookie(host));
			response = httpClient.execute(request);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		String result = null;
		// Protocol, timeout and I/O failures are only printed, so callers see null and no cookies
		// are saved.
		if (response == null) {
			return null;
		}
		// Status codes are not checked, so the body of an error response comes back as ordinary
		// text.
		setCookie(host, httpClient.getCookieStore());
		HttpEntity httpEntity = response.getEntity();
		try {
			// A response with no body, such as 204, reads as an empty string.
			InputStream input = httpEntity == null ? new ByteArrayInputStream(new byte[0]) : httpEntity.getContent();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reads the whole body in 1024-byte chunks before decoding, so multibyte characters
			// are never split across a chunk edge.
			byte[] chunk = new byte[1024];
			int len = 0;
			do {
				len = input.read(chunk, 0, chunk.length);
				if (len == -1) break;
				baos.write(chunk, 0, len);
			} while (true);
			input.close();
			byte[] buffer = baos.toByteArray();
			if (this.charset != null && !this.charset.equalsIgnoreCase("")) {
				result = new String(buffer, this.charset);
			} else {
				result = new String(buffer);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			result = "";
		} catch (IOException e) {
			e.printStackTrace();
			result = "";
		}
		httpClient.getConnectionManager().shutdown();
		return result;
	}

	/**
	 * Uppercases the name before lookup and turns the IllegalArgumentException for an unknown
	 * constant into null.
	 */
	protected <T extends Enum<T>> T getType(Class<T> enumType, String name) {
		T value = null;
		if (name != null) {
			try {
				value = Enum.valueOf(enumType, name.toUpperCase());
			} catch (IllegalArgumentException ex) {
			}
		}
		return value;
	}

	/**
	 * Returns null for a host seen for the first time.
	 */
	private static CookieStore getCookie(String domain) {
		initCookieStore();
		return COOKIE_STORE.get(domain);
	}

	private static void setCookie(String domain, CookieStore cs) {
		initCookieStore();
		COOKIE_STORE.put(domain, cs);
	}

	private static void initCookieStore() {
		if (COOKIE_STORE == null) {
			COOKIE_STORE = new HashMap<String, CookieStore>();
		}
	}
}
