package com.wiyun.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.event.EventListener2;
import com.wiyun.game.event.EventBus;
import com.wiyun.game.event.Event;

/**
 * Uploads a saved game passed in the intent. If nobody is logged in, account settings load first
 * and the save follows on event 6 or on the login callback.
 */
public class SaveGameDialog extends Activity implements View.OnClickListener,
		EventListener2 {
	/**
	 * Login outcome for the deferred save: on success the upload starts, on failure the dialog
	 * closes.
	 */
	private WiGameClient client = new WiGameClient() {
		@Override
		public void wiGameDidLogin(int msgId, Bundle extra) {
			ApiClient.saveGame(name, description,
					blob, image);
		}

		@Override
		public void wiGameDidNotLogin(int msgId, String error, Bundle extra) {
			finish();
		}
	};

	private ProgressBar progressBar;
	private TextView hintText;
	private String message;
	private String name;
	private String description;
	private byte[] blob;
	private byte[] image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ResourceHelper.getLayout("wy_activity_save_game_dialog"));

		Intent i = getIntent();
		message = i.getStringExtra("message");

		name = i.getStringExtra("name");
		description = i.getStringExtra("description");
		blob = i.getByteArrayExtra("blob");
		image = i.getByteArrayExtra("image");

		EventBus.getInstance().addListener(this);

		WiGame.addWiGameClient(client);

		progressBar = (ProgressBar) findViewById(ResourceHelper.getId("wy_pb_upload"));
		hintText = (TextView) findViewById(ResourceHelper
				.getId("wy_tv_progress_hint"));
		hintText.setText(message);

		((Button) findViewById(ResourceHelper.getId("wy_b_hide")))
				.setOnClickListener(this);
	}

	public void onClick(View view) {
		if (view.getId() == ResourceHelper.getId("wy_b_hide")) {
			finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Three states: logged out and idle loads settings, logged in saves at once, and logging
		// in waits for the client callback.
		if (!WiGame.isLoggedIn() && !WiGame.isLoggingIn()) {
			ApiClient.loadAccountSettings(WiGame.getMyId());
		} else if (WiGame.isLoggedIn()) {
			ApiClient.saveGame(name, description, blob, image);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registrations in onCreate, so no callbacks reach a finished activity.
		EventBus.getInstance().removeListener(this);
		WiGame.removeWiGameClient(client);
		super.onDestroy();
	}

	@Override
	public void onResponse(final Event e) {
		switch (e.type) {
		case 6: { // account settings loaded
			if (e.failed) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								SaveGameDialog.this,
								ResourceHelper.getStringId("wy_toast_upload_image_failed"), Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			} else {
				ApiClient.saveGame(name,
						description, blob, image);
			}
			break;
		}

		case 81: { // game data saved
			// Closes whether or not the save failed.
			finish();
			break;
		}

		default:
			break;
		}
	}
}
