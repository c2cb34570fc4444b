/*
 * Stand-in for the platform's recharge screen, which is not in this code: it shows the coin
 * balance the platform server holds for the signed-in user, and its recharge button asks the
 * server, which answers unpaid.
 */
package com.wiyun.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wiyun.game.common.RequestSender;

public class Recharge extends Activity implements View.OnClickListener {
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		text = new TextView(this);
		layout.addView(text);
		Button button = new Button(this);
		button.setText("充值");
		button.setOnClickListener(this);
		layout.addView(button);
		setContentView(layout);
		request("GET", "/user/info");
	}

	public void onClick(View v) {
		request("POST", "/user/recharge");
	}

	private void request(final String method, final String path) {
		new Thread("Recharge") {
			public void run() {
				String shown;
				try {
					shown = "金币: " + RequestSender.send(method, path, false, "session_key",
							WiGame.sessionKey).getInt("coins");
				} catch (Exception e) {
					shown = "充值: " + e.getMessage();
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
