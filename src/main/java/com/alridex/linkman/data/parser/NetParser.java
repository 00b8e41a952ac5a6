/*
 * Turns a response's JSON text into a Result, choosing the Gson target type from the request type
 * string. The public parse maps each known request type to a helper. Each helper builds a
 * TypeToken for a ResultHead wrapping the expected payload: no payload, a User, a User array,
 * SearchUsers, a Message, a Message array or Newsdata. All of them share the private parse(Type,
 * String), which reads the head code and returns the payload. Unknown types go to DataParserImpl.
 */
package com.alridex.linkman.data.parser;

import android.util.Log;

import com.alridex.framework.data.DataParserImpl;
import com.alridex.framework.data.Result;
import com.alridex.linkman.data.RequestType;
import com.alridex.linkman.user.Message;
import com.alridex.linkman.user.Newsdata;
import com.alridex.linkman.user.ResultHead;
import com.alridex.linkman.user.SearchUsers;
import com.alridex.linkman.user.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class NetParser extends DataParserImpl {
	
	private String tag = "NetParser";
	
	public Result parse(String type, Object param, Object data) {
		// The log casts data to String before any branch, so a data object that is not a String
		// throws ClassCastException here, even for types meant for super.parse.
		Log.i(tag, "type=" + type +",data = " + (String)data);
		if (type.equalsIgnoreCase(RequestType.CHANGE_PASSWORD))
			return parseNullResult((String) data);
		else if (type.equalsIgnoreCase(RequestType.LOG_OUT))
			return parseNullResult((String) data);
		else if (type.equalsIgnoreCase(RequestType.SAVE_MY_INFO))
			return parseNullResult((String) data);
		else if (type.equalsIgnoreCase(RequestType.LOG_IN))
			return parseResultUser((String) data);
		else if (type.equalsIgnoreCase(RequestType.GET_USER))
			return parseResultUser((String) data);
		else if (type.equalsIgnoreCase(RequestType.SEARCH_USERS))
			return parseSearchUsers((String) data);
		else if (type.equalsIgnoreCase(RequestType.GET_GROUP_USERS))
			return parseGroupUser((String) data);
		else if (type.equalsIgnoreCase(RequestType.GET_FRIENDS_LIST))
			return parseGroupUser((String) data);
		else if (type.equalsIgnoreCase(RequestType.SEND_MESSAGE))
			return parseSendMessage((String) data);
		else if(type.equalsIgnoreCase(RequestType.GET_NEWS_LIST))
			return parseGetNewsList((String) data);
		else if (type.equalsIgnoreCase(RequestType.GET_MESSAGE)
				||type.equalsIgnoreCase(RequestType.GET_HISTORY_MESSAGE)
				||type.equalsIgnoreCase(RequestType.GET_NEWEST_MESSAGE)
				||type.equalsIgnoreCase(RequestType.UPDATE_MESSAGE))
			return parseResultGetMessageList((String) data);
		else
			return super.parse(type, param, data);
	}
	
	private Result parseNullResult(String data) {
		// The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson builds
		// the wrapper's data as the named class rather than a generic map.
		Type objectType = new TypeToken<ResultHead<Object>>() {}.getType();
		return parse(objectType,data);
	}
	
	private Result parseResultUser(String data) {
		Type objectType = new TypeToken<ResultHead<User>>() {}.getType();
		return parse(objectType,data);
	}
	private Result parseGroupUser(String data) {
		Type objectType = new TypeToken<ResultHead<User[]>>() {}.getType();
		return parse(objectType,data);
	}
	
	private Result parseSearchUsers(String data) {
		Type objectType = new TypeToken<ResultHead<SearchUsers>>() {}.getType();
		return parse(objectType,data);
	}
	
	private Result parseSendMessage(String data) {
		Type objectType = new TypeToken<ResultHead<Message>>() {}.getType();
		return parse(objectType,data);
	}
	
	private Result parseGetNewsList(String data) {
		Type objectType = new TypeToken<ResultHead<Newsdata>>() {}.getType();
		return parse(objectType,data);
	}
	
	private Result parseResultGetMessageList(String data) {
		Type objectType = new TypeToken<ResultHead<Message[]>>() {}.getType();
		return parse(objectType,data);
	}
	/**
	 * Outcomes: Gson returns null gives Result(false, null), code 0 gives Result(true, data), any
	 * other code gives Result(false, data), and an exception gives null data.
	 */
	private Result parse(Type objectType, String data) {
		Result result = null;
		boolean success = false;

		try {
			Gson gson = new GsonBuilder().create();
			// A raw ResultHead is used because the concrete payload type is known only through
			// objectType.
			ResultHead rs = gson.fromJson(data, objectType);

			if (rs == null) {
				Log.i(tag, "res = null");
				result = new Result(false, null);
				return result;
			}
			// For example, {"code":0,...} is a success, while a code of 1 is a failure that still
			// carries whatever data the server sent.
			if (rs.getCode() == 0)
				success = true;
			else
				success = false;
			Log.i(tag, "success=" + success);
			result = new Result(success, rs.getData());			
		} catch (Exception e) {
			Log.e(tag,"parse data error:" + e.toString());
			result = new Result(success, null);
		}
		return result;
	}	
}
