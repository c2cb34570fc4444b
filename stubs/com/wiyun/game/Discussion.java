/*
 * Stand-in for the platform's discussion screen, which is not in this code: it shows the topics
 * the platform server holds for the game.
 */
package com.wiyun.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.wiyun.game.common.RequestSender;

import org.json.JSONArray;
import org.json.JSONObject;

public class Discussion extends Activity {
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		text = new TextView(this);
		text.setText("讨论区…");
		setContentView(text);
		new Thread("Discussion") {
			public void run() {
				String shown;
				try {
					JSONArray topics = RequestSender.send("GET", "/discussion", false,
							"app_key", WiGame.appKey).getJSONArray("topics");
					StringBuilder b = new StringBuilder("讨论区: " + topics.length() + " 个话题");
					for (int i = 0; i < topics.length(); i++) {
						JSONObject topic = topics.getJSONObject(i);
						b.append('\n').append(topic.getString("title")).append(" - ")
								.append(topic.getString("author"));
					}
					shown = b.toString();
				} catch (Exception e) {
					shown = "讨论区: " + e.getMessage();
				}
				final String s = shown;
				runOnUiThread(new Runnable() {
					public void run() {
						text.setText(s);
					}
				});
			}
		}.start();
	}
}
