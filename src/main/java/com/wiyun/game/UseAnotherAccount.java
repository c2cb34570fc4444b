/*
 * Lets a player log in with another account, either with a bound email or name plus password, or
 * through an SNS provider. onCreate reads four flags from the intent and registers on EventBus as
 * both listener kinds, removed again in onDestroy; onPostCreate then adds one button per entry in
 * WiGame.snsProviders. A password submit calls ApiClient.login with a Base64 digest; a successful
 * type 6 response sets loginSucceeded, and the type 19 event that follows either finishes the
 * login or opens AccountRetrieval. Cancel, or Back when force is set, goes back to Login or
 * SwitchAccount through returnToPrevious.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.event.Event;
import com.wiyun.game.event.EventBus;
import com.wiyun.game.event.EventListener;
import com.wiyun.game.event.EventListener2;
import com.wiyun.game.model.entity.AuthMethod;
import com.wiyun.game.model.entity.UserProfile;

import java.util.ArrayList;

public class UseAnotherAccount extends Activity implements View.OnClickListener, EventListener, EventListener2 {
	View progressPanel;
	ViewGroup mainPanel;

	private EditText usernameInput;
	private EditText passwordInput;

	/**
	 * Set only by a successful type 6 response and read by the type 19 event, so that event does
	 * nothing until a login has succeeded.
	 */
	private boolean loginSucceeded;

	private LinearLayout snsPanel;

	private TextView hintView;

	/**
	 * Picks the screen returnToPrevious goes back to: Login when true, SwitchAccount otherwise.
	 */
	private boolean fromLogin;

	private boolean force;
	private boolean noGuest;
	private boolean promptBinding;

	final void addSnsButtons() {
		// With no providers the hint stays visible and no buttons are added.
		if (WiGame.snsProviders == null || WiGame.snsProviders.isEmpty()) {
			return;
		}

		hintView.setVisibility(View.GONE);

		// button ids start at 10000 and follow the provider's list position
		int i = 0;
		for (AuthMethod auth : (ArrayList<AuthMethod>) WiGame.snsProviders) {
			ImageButton bt = new ImageButton(this);
			bt.setBackgroundResource(ResourceHelper.getDrawable("wy_sns_button_bg"));
			String type = auth.getType();
			// A provider type matching none of these strings still gets a button, with the
			// background but no image.
			if ("sina".equals(type)) {
				bt.setImageResource(ResourceHelper.getDrawable("wy_sns_sina"));
			} else if ("qq".equals(type)) {
				bt.setImageResource(ResourceHelper.getDrawable("wy_sns_qq"));
			} else if ("sohu".equals(type)) {
				bt.setImageResource(ResourceHelper.getDrawable("wy_sns_sohu"));
			} else if ("renren".equals(type)) {
				bt.setImageResource(ResourceHelper.getDrawable("wy_sns_renren"));
			} else if ("kaixin".equals(type)) {
				bt.setImageResource(ResourceHelper.getDrawable("wy_sns_kaixin"));
			} else if ("douban".equals(type)) {
				bt.setImageResource(ResourceHelper.getDrawable("wy_sns_douban"));
			} else if ("139".equals(type)) {
				bt.setImageResource(ResourceHelper.getDrawable("wy_sns_139"));
			}
			bt.setId(10000 + i++);
			bt.setOnClickListener(this);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.weight = 1;
			snsPanel.addView(bt, llp);
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation and title feature are set before setContentView, which the window feature
        // needs.
        setRequestedOrientation(WiGame.screenOrientation);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getLayout("wy_activity_use_another_account"));

        Intent intent = getIntent();
        fromLogin = intent.getBooleanExtra("from_login", false);
    	force = intent.getBooleanExtra("force", false);
        noGuest = intent.getBooleanExtra("no_guest", false);
    	promptBinding = intent.getBooleanExtra("prompt_binding", false);

    	// Both registrations are paired with the removals in onDestroy.
    	EventBus.getInstance().addListener((EventListener2) this);
    	EventBus.getInstance().addListener((EventListener) this);

    	progressPanel = findViewById(ResourceHelper.getId("wy_ll_progress_panel"));
    	mainPanel = (ViewGroup) findViewById(ResourceHelper.getId("wy_ll_main_panel"));
		usernameInput = (EditText) findViewById(ResourceHelper.getId("wy_et_username"));
		passwordInput = (EditText) findViewById(ResourceHelper.getId("wy_et_password"));
		snsPanel = (LinearLayout) findViewById(ResourceHelper.getId("wy_ll_sns_panel"));
		hintView = (TextView) findViewById(ResourceHelper.getId("wy_tv_hint"));

    	((Button) findViewById(ResourceHelper.getId("wy_b_cancel"))).setOnClickListener(this);
    	((Button) findViewById(ResourceHelper.getId("wy_b_submit"))).setOnClickListener(this);
    }

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Buttons are built once here; providers fetched after this point are not added while this
		// screen lives.
		addSnsButtons();
	}

    @Override
	protected void onDestroy() {
    	EventBus.getInstance().removeListener((EventListener2) this);
    	EventBus.getInstance().removeListener((EventListener) this);

		super.onDestroy();
	}

	void returnToPrevious() {
    	Intent intent = new Intent(this, fromLogin ? Login.class : SwitchAccount.class);
    	// CLEAR_TOP brings back an existing Login or SwitchAccount instead of stacking a new one;
    	// the caller finishes this screen itself.
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	if (!fromLogin && WiGame.boundUsers != null) {
    		// Only SwitchAccount gets the bound users, and it takes the force flag as
    		// "enable_force", while Login takes it as "force".
    		intent.putParcelableArrayListExtra("bound_users", WiGame.boundUsers);
    	}
    	if (!fromLogin) {
    		intent.putExtra("enable_force", force);
    		intent.putExtra("no_guest", noGuest);
			intent.putExtra("prompt_binding", promptBinding);
    	}
    	if (fromLogin) {
    		intent.putExtra("force", force);
            intent.putExtra("no_guest", noGuest);
            intent.putExtra("prompt_binding", promptBinding);
    	}

    	startActivity(intent);
	}

    @Override
	public void onClick(View view) {
		int id = view.getId();
    	if (id == ResourceHelper.getId("wy_b_submit")) {
    		String info = usernameInput.getText().toString().trim();
    		// Any input with an '@' is treated as an email and validated; anything else goes to
    		// login as the second argument, so "a@b" fills the first and "player1" the second.
    		boolean isEmail = info.indexOf('@') != -1;
    		String password = passwordInput.getText().toString().trim();
    		// Checks run in order: empty input, invalid email, empty password; only the first
    		// failing one shows a toast.
    		if (TextUtils.isEmpty(info)) {
    			Toast.makeText(this, ResourceHelper.getString("wy_toast_please_input_bound_info"), Toast.LENGTH_SHORT).show();
    		} else if (isEmail && !Utils.isValidEmail(info)) {
    			Toast.makeText(this, ResourceHelper.getString("wy_toast_email_is_invalid"), Toast.LENGTH_SHORT).show();
    		} else if (TextUtils.isEmpty(password)) {
    			Toast.makeText(this, ResourceHelper.getString("wy_toast_password_cannot_be_empty"), Toast.LENGTH_SHORT).show();
    		} else {
    			progressPanel.setVisibility(View.VISIBLE);
    			Utils.hideSoftInput(mainPanel);

    			// The trimmed password is digested and Base64-encoded without line breaks before
    			// it is sent.
    			ApiClient.login(isEmail ? info : null, isEmail ? null : info, Base64.encodeToString(Utils.digest(password), Base64.NO_WRAP));
    		}
    	} else if (id == ResourceHelper.getId("wy_b_cancel")) {
    		returnToPrevious();
    		finish();
    	} else if (id >= 10000) {
        	// Reverses the id scheme of addSnsButtons: button id 10002 maps to provider index 2.
        	AuthMethod auth = (AuthMethod) WiGame.snsProviders.get(id - 10000);

    		Intent intent = new Intent(this, OAuth.class);
    		intent.putExtra("type", auth.getType());
    		intent.putExtra("login", true);
    		intent.putExtra("prompt_binding", promptBinding);
    		intent.putExtra("from_use_another_account", true);
    		startActivity(intent);
    		finish();
    	}
    }

    @Override
	public boolean onSearchRequested() {
        return false;
    }

    @Override
    public void onResponse(Event e) {
		switch (e.type) {
		case 6:
			if (e.failed) {
				runOnUiThread(new ShowLoginFailTask(this, e));
			} else {
				// Type 6 leaves consumed set to false in both outcomes.
				loginSucceeded = true;
			}

			e.consumed = false;
			break;

		case 5:
			if (e.failed) {
				runOnUiThread(new ShowBindErrorTask(this, e));
			} else {
				// A successful bind logs in with the returned user's id, which yields a further
				// type 6 response.
				ApiClient.loginWithUserId(((UserProfile) e.data).getId());
			}

			break;

		case 95:
			e.consumed = false;
			if (!e.failed) {
				// Only a successful type 95 response returns to login; a failed one is left alone.
				runOnUiThread(new ReturnToLoginTask(this));
			}
			break;
		}
    }

	@Override
	public void onEvent(Event e) {
		switch (e.type) {
		case 19:
			if (loginSucceeded) {
				// A user who is not yet bound is sent to AccountRetrieval when promptBinding is
				// set; otherwise the login is finished, and either way this screen closes.
				if (promptBinding && !WiGame.getCurrentUser().isBound()) {
					Intent intent = new Intent(this, AccountRetrieval.class);
					intent.putExtra("process_pending", true);
					startActivity(intent);
				} else {
					WiGame.finishLogin();
				}
				finish();
			}

			break;
		}
	}

    /**
     * Set only by a first Back press while force is set, so onKeyUp acts only on that press.
     */
    private boolean backPending;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (force && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backPending = true;
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (force && keyCode == KeyEvent.KEYCODE_BACK && backPending) {
			backPending = false;
			returnToPrevious();
			finish();

			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
}
