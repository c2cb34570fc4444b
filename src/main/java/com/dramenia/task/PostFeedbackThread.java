/*
 * Posts one feedback JSON object to the feedback service on a background thread, then records and
 * announces the outcome. The constructor prepares the object before the thread starts. run sends
 * it only when its type is new_feedback, parses the reply, and drops the temporary copy keyed by
 * sequence_num. It then stores the object as a succeeded entry with the server's feedback_id, or
 * as a failed one. Either way, a postFeedbackFinished broadcast tells listeners which result
 * occurred.
 */
package com.dramenia.task;

import android.content.Context;
import android.content.Intent;

import com.dramenia.util.FeedbackJson;
import com.dramenia.util.FeedbackPoster;
import com.dramenia.util.FeedbackStore;

import org.json.JSONObject;

public class PostFeedbackThread extends Thread {
	private Context context;

	private JSONObject feedbackJson;

	private static String threadName = "PostFeedbackThread";

	public PostFeedbackThread(JSONObject feedbackJson, Context context) {
		FeedbackJson.prepareForPost(feedbackJson);
		this.feedbackJson = feedbackJson;
		this.context = context;
	}
	

	@Override
	public void run() {
		String sequenceNum;
		String feedbackId;
		String reply = null;
		// Every run ends by broadcasting this intent, whichever path is taken.
		Intent intent = new Intent().setAction("postFeedbackFinished");
		JSONObject answer = null;
		try {
			if ("new_feedback".equals(feedbackJson.optString("type"))) {
				// The host can be overridden through a system property; otherwise the default host
				// is used.
				reply = FeedbackPoster.post(feedbackJson, "http://" + System.getProperty("host.feedback.whalecloud.com", "feedback.whalecloud.com") + "/feedback/feedbacks", "feedback");
				intent.putExtra("type", "feedback");
				answer = new JSONObject(reply);
			} 
		} catch (Exception e) {
			// A failed post or an unparsable reply leaves answer null, so the code below carries
			// on and the result comes from isSucceeded(null).
			e.printStackTrace();
		}
		
		sequenceNum = FeedbackJson.getString(feedbackJson, "sequence_num");
		FeedbackStore.removeItem(context, "temp", sequenceNum);
		if (FeedbackJson.isSucceeded(answer)) {
			// 提交成功,保存^_^...
			feedbackId = FeedbackJson.getString(answer, "feedback_id");
			FeedbackJson.markSucceeded(feedbackJson);
			FeedbackJson.putString(feedbackJson,"feedback_id", feedbackId);
			FeedbackStore.saveFeedback(context, feedbackJson);
			intent.putExtra("PostFeedbackBroadcast", "succeed");
			intent.putExtra("feedback_id", feedbackId);

		} else {
			// 提交失败
			FeedbackJson.markFailed(feedbackJson);
			FeedbackStore.saveFailedFeedback(context, feedbackJson);
			intent.putExtra("sequence_num", sequenceNum);
			intent.putExtra("PostFeedbackBroadcast", "fail");

		}
		context.sendBroadcast(intent);

	}
}
