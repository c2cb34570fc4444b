/*
 * Checks the typed account and password, sends a bind request through ApiClient and waits on the
 * EventBus for the type-5 answer. While it waits, the progress panel is shown. A failure hides the
 * panel again and shows the server's message, and a success closes the screen. Cancel, back and
 * success all leave through close, which first ends a pending sign-in.
 */
package com.wiyun.game;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.wiyun.game.event.Event;
import com.wiyun.game.event.EventBus;
import com.wiyun.game.event.EventListener2;

/**
 * Binds an email address or a phone number, with a password, to the signed-in account, so that
 * it can be signed in with them (UseAnotherAccount) on any device. Opened with process_pending
 * during a sign-in, it ends that sign-in once the account is bound, or when binding is skipped.
 */
public class AccountRetrieval extends Activity implements View.OnClickListener, EventListener2 {
	View progressPanel;
	ViewGroup mainPanel;

	private EditText accountInput;
	private EditText passwordInput;

	private boolean processPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(WiGame.screenOrientation);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getLayout("wy_activity_account_retrieval"));

		processPending = getIntent().getBooleanExtra("process_pending", false);

		// Paired with the removal in onDestroy.
		EventBus.getInstance().addListener((EventListener2) this);

		progressPanel = findViewById(ResourceHelper.getId("wy_ll_progress_panel"));
		mainPanel = (ViewGroup) findViewById(ResourceHelper.getId("wy_ll_main_panel"));
		accountInput = (EditText) findViewById(ResourceHelper.getId("wy_et_email"));
		passwordInput = (EditText) findViewById(ResourceHelper.getId("wy_et_password"));
		findViewById(ResourceHelper.getId("wy_b_submit")).setOnClickListener(this);
		findViewById(ResourceHelper.getId("wy_b_cancel")).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getInstance().removeListener((EventListener2) this);
		super.onDestroy();
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == ResourceHelper.getId("wy_b_submit")) {
			String account = accountInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(account)) {
				Toast.makeText(this, ResourceHelper.getString("wy_toast_please_input_bound_info"), Toast.LENGTH_SHORT).show();
			} else if (account.indexOf('@') != -1 && !Utils.isValidEmail(account)) {
				Toast.makeText(this, ResourceHelper.getString("wy_toast_email_is_invalid"), Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(this, ResourceHelper.getString("wy_toast_password_cannot_be_empty"), Toast.LENGTH_SHORT).show();
			} else {
				progressPanel.setVisibility(View.VISIBLE);
				Utils.hideSoftInput(mainPanel);
				// The password is sent only as the Base64 text of Utils.digest of it, with no line
				// breaks.
				ApiClient.bind(account, Base64.encodeToString(Utils.digest(password), Base64.NO_WRAP));
			}
		} else if (id == ResourceHelper.getId("wy_b_cancel")) {
			close();
		}
	}

	@Override
	public void onBackPressed() {
		close();
	}

	private void close() {
		if (processPending) {
			WiGame.finishLogin();
		}
		finish();
	}

	public void onResponse(final Event e) {
		// Type 5 is the bind call's type, and any type-5 event is taken as this screen's answer,
		// whatever its request id.
		if (e.type == 5) {
			// The event may arrive on the API thread, so the views are changed on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					if (e.failed) {
						progressPanel.setVisibility(View.GONE);
						Toast.makeText(AccountRetrieval.this, (String) e.data, Toast.LENGTH_SHORT).show();
					} else {
						close();
					}
				}
			});
		}
	}
}
