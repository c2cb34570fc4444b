package com.dramenia.util;

import android.content.Context;

import org.json.JSONObject;

/**
 * The stored feedback items, by "sequence_num", in three stores: "succeeded" (posted, with their
 * feedback_id), "failed" (post failed) and "temp" (being posted). Each store is the
 * SharedPreferences file "feedback_" + its name, an item's JSON text under its sequence_num.
 */
public class FeedbackStore {

	public static void saveFeedback(Context context, JSONObject feedback) {
		saveItem(context, "succeeded", feedback);
	}

	public static void saveFailedFeedback(Context context, JSONObject feedback) {
		saveItem(context, "failed", feedback);
	}

	public static void removeItem(Context context, String store, String sequenceNum) {
		context.getSharedPreferences("feedback_" + store, Context.MODE_PRIVATE).edit().remove(sequenceNum).commit();
	}

	private static void saveItem(Context context, String store, JSONObject feedback) {
		context.getSharedPreferences("feedback_" + store, Context.MODE_PRIVATE).edit()
				.putString(FeedbackJson.getString(feedback, "sequence_num"), feedback.toString()).commit();
	}
}
