/*
 * A lazily made singleton holding the base URL read from a properties stream. getUrl appends the
 * request type to it by plain concatenation, so a base ending in a slash followed by type login
 * gives the base plus login.
 */
package com.alridex.framework.data;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Where the server is, read from a properties file (res/raw/serverconfig): url is the address each
 * request type is appended to.
 */
public class ServerConfig {
	private static ServerConfig instance = null;
	private String url;

	private ServerConfig() {
	}

	public static synchronized ServerConfig getInstance() {
		if (instance == null) {
			instance = new ServerConfig();
		}
		return instance;
	}

	public void setServerConfig(InputStream input) {
		Properties properties = new Properties();
		try {
			properties.load(input);
			// The stream is closed here only after a successful load.
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Must run before the first request, since NetDS reads the URL on every call.
		url = properties.getProperty("url");
	}

	public String getUrl(String type) {
		return url + type;
	}
}
