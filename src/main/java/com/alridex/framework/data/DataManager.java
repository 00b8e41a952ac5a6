/*
 * A lazily made singleton that keeps a list of data sources without duplicates and forwards every
 * request to one of them.
 */
package com.alridex.framework.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The one entry for requests: the first registered data source does each one.
 */
public class DataManager {
	private static DataManager instance = null;
	private final List<NetDS> dataSources = new ArrayList<NetDS>();

	private DataManager() {
	}

	public static synchronized DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	public void addDataSource(NetDS dataSource) {
		if (!dataSources.contains(dataSource)) {
			dataSources.add(dataSource);
		}
	}

	/**
	 * Sends a request of the given type; the handler gets its result on the main thread.
	 */
	public void getData(String type, IResultRecvHandler handler, Map<String, Object> params) {
		// Only the first source added is ever asked; sources added later are kept but never used.
		dataSources.get(0).getData(type, handler, params);
	}
}
