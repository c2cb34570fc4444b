package com.dramenia.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feedback item: a JSON object with its "type", its "sequence_num" (its key in the stores),
 * its content, its "state" and, once posted, the server's "feedback_id".
 */
public class FeedbackJson {

	public static void prepareForPost(JSONObject feedback) {
		if (getString(feedback, "sequence_num") == null) {
			putString(feedback, "sequence_num", String.valueOf(System.currentTimeMillis()));
		}
		putString(feedback, "state", "sending");
	}

	/** The server's answer tells success by the id it gave the item; null (no answer) is a failure. */
	public static boolean isSucceeded(JSONObject answer) {
		return getString(answer, "feedback_id") != null;
	}

	public static void markSucceeded(JSONObject feedback) {
		putString(feedback, "state", "succeeded");
	}

	public static void markFailed(JSONObject feedback) {
		putString(feedback, "state", "failed");
	}

	public static String getString(JSONObject json, String key) {
		if (json == null || json.isNull(key)) {
			return null;
		}
		return json.optString(key);
	}

	public static void putString(JSONObject json, String key, String value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
