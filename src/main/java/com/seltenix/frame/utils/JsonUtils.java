/*
 * Wraps one org.json JSONObject behind setters that return this for chaining and getters built on
 * the opt methods. Missing keys or bad input therefore give defaults instead of checked
 * exceptions. Every constructor and putJSONObject fall back to a new empty object, so json is
 * never null.
 */
package com.seltenix.frame.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ================================================ Json 解析工具类
 */
public final class JsonUtils {

	private JSONObject json;

	public JsonUtils() {
		this.json = new JSONObject();
	}

	public JsonUtils(String JsonString) {
		try {
			// Malformed or unparsable text is swallowed and leaves an empty object.
			this.json = new JSONObject(JsonString);
		} catch (JSONException e) {
			this.json = new JSONObject();
		}
	}

	public JsonUtils(JSONObject json) {
		if (null != json) {
			this.json = json;
		} else {
			this.json = new JSONObject();
		}
	}

	public void putJSONObject(JSONObject json) {
		if (null != json) {
			this.json = json;
		} else {
			this.json = new JSONObject();
		}
	}

	public JSONObject getJSONObject() {
		return json;
	}

	public int length() {
		return json.length();
	}

	public boolean has(String name) {
		return json.has(name);
	}

	public Object remove(String name) {
		return json.remove(name);
	}

	public JsonUtils put(String name, boolean value) {
		try {

			// A JSONException is swallowed in every put; for doubles, org.json rejects NaN and
			// infinities, so such calls leave the object unchanged.
			json.put(name, value);
		} catch (JSONException e) {
		}
		return this;
	}

	public JsonUtils put(String name, double value) {
		try {

			json.put(name, value);
		} catch (JSONException e) {
		}
		return this;
	}

	public JsonUtils put(String name, int value) {
		try {

			json.put(name, value);
		} catch (JSONException e) {
		}
		return this;
	}

	public JsonUtils put(String name, long value) {
		try {

			json.put(name, value);
		} catch (JSONException e) {
		}
		return this;
	}

	public JsonUtils put(String name, Object value) {
		try {

			// putOpt does nothing when the name or the value is null, so a null value does not
			// remove an existing key.
			json.putOpt(name, value);
		} catch (JSONException e) {
		}
		return this;
	}

	public boolean getBoolean(String name) {
		// A missing key or a value that cannot be read as a boolean gives false.
		return json.optBoolean(name);
	}

	public boolean getBoolean(String name, boolean fallback) {
		return json.optBoolean(name, fallback);
	}

	public double getDouble(String name) {
		// A missing or non-numeric value gives NaN.
		return json.optDouble(name);
	}

	public double getDouble(String name, double fallback) {
		return json.optDouble(name, fallback);
	}

	public int getInt(String name) {
		// A missing or non-numeric value gives 0.
		return json.optInt(name);
	}

	public int getInt(String name, int fallback) {
		return json.optInt(name, fallback);
	}

	public long getLong(String name) {
		return json.optLong(name);
	}

	public long getLong(String name, int fallback) {
		// The int fallback is widened to long.
		return json.optLong(name, fallback);
	}

	public String getString(String name) {
		// A missing key gives a default string, not null.
		return json.optString(name);
	}

	public String getString(String name, String fallback) {
		return json.optString(name, fallback);
	}

	public JSONArray getJSONArray(String name) {
		// Gives null when the key is missing or the value is not an array.
		return json.optJSONArray(name);
	}

	public JSONObject gettJSONObject(String name) {
		// Gives null when the key is missing or the value is not an object.
		return json.optJSONObject(name);
	}

	public Object get(String name) {
		return json.opt(name);
	}

	@Override
	public String toString() {
		return json.toString();
	}

}
