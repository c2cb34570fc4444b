package com.wiyun.game;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wiyun.game.event.Event;
import com.wiyun.game.model.entity.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the accounts bound to this device; tapping a row logs in as that user, and the buttons
 * lead to another bound account, a new account, or cancel the login.
 */
public class SwitchAccount extends SingleListActivity {
	// item type marking rows inflated from wy_list_item_account
	private static final int TYPE_ACCOUNT = 13;

	private List<UserProfile> accounts;

	private TextView progressHint;

	private boolean loginPending;

	private long requestId;

	ViewGroup mainPanel;
	View progressPanel;

	boolean enableForce;
	boolean noGuest;
	boolean promptBinding;

	@Override
	protected final int getCount() {
		return accounts.size();
	}

	@Override
	protected final View getView(int position, View convertView) {
    	UserProfile user = (UserProfile) getItem(position);
    	View v = null;
    	ViewHolder holder;
    	if (convertView == null) {
    		v = LayoutInflater.from(this).inflate(ResourceHelper.getLayout("wy_list_item_account"), null);
    		holder = new ViewHolder();
    		holder.type = TYPE_ACCOUNT;
    		holder.nameView = (TextView) v.findViewById(ResourceHelper.getId("wy_tv_name"));
    		holder.hintView = (TextView) v.findViewById(ResourceHelper.getId("wy_tv_hint"));
    		holder.honorView = (TextView) v.findViewById(ResourceHelper.getId("wy_tv_honor"));
    		holder.portraitView = (ImageView) v.findViewById(ResourceHelper.getId("wy_iv_portrait"));
    		v.setTag(holder);
    	} else {
    		v = convertView;
    		holder = (ViewHolder) v.getTag();
    		// A recycled row built for a different item type lacks these child views, so a fresh
    		// row is inflated instead of reusing it.
    		if (holder.type != TYPE_ACCOUNT) {
    			v = LayoutInflater.from(this).inflate(ResourceHelper.getLayout("wy_list_item_account"), null);
        		holder = new ViewHolder();
        		holder.type = TYPE_ACCOUNT;
        		holder.nameView = (TextView) v.findViewById(ResourceHelper.getId("wy_tv_name"));
        		holder.hintView = (TextView) v.findViewById(ResourceHelper.getId("wy_tv_hint"));
        		holder.honorView = (TextView) v.findViewById(ResourceHelper.getId("wy_tv_honor"));
        		holder.portraitView = (ImageView) v.findViewById(ResourceHelper.getId("wy_iv_portrait"));
        		v.setTag(holder);
    		}
    	}

		holder.nameView.setText(user.getName());
		if (TextUtils.isEmpty(user.getLastAppName())) {
			holder.hintView.setVisibility(View.GONE);
		} else {
			holder.hintView.setVisibility(View.VISIBLE);
			holder.hintView.setText(String.format(ResourceHelper.getString("wy_label_last_played_x"), user.getLastAppName()));
		}
		holder.honorView.setText(String.valueOf(user.getHonor()));
		holder.portraitView.setImageBitmap(Utils.loadAvatar(avatarListener, false, Utils.buildKey("p_", user.getId()), user.getAvatarUrl(), user.isFemale()));

		return v;
	}

	@Override
	protected final int getLayoutId() {
		return ResourceHelper.getLayout("wy_activity_switch_account");
	}

	@Override
	protected final boolean isTitleBarVisible() {
		return true;
	}

	@Override
	protected final boolean isTitleEnabled() {
		return true;
	}

	@Override
	protected final boolean isListEmpty() {
		return accounts.isEmpty();
	}

	@Override
	protected final boolean hasDefaultItem() {
		return false;
	}

	@Override
	protected final void startLoading() {
		Utils.hideSoftInput(mainPanel);
		progressPanel.setVisibility(View.VISIBLE);
		progressHint.setText(ResourceHelper.getString("wy_progress_checking_account"));
		// Kept so the type 3 response below is only accepted for this request.
		requestId = ApiClient.listBoundUsers();
	}

	@Override
	protected final void readIntent(final Intent intent) {
		super.readIntent(intent);

		enableForce = intent.getBooleanExtra("enable_force", false);
		noGuest = intent.getBooleanExtra("no_guest", false);
		promptBinding = intent.getBooleanExtra("prompt_binding", false);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (WiGame.snsProviders == null || WiGame.snsProviders.isEmpty()) {
			ApiClient.fetchSnsProviders();
		}
	}

	@Override
	protected final void initData() {
		super.initData();

		accounts = new ArrayList<UserProfile>();
		// The extra may be absent; accounts then stays empty, which the list-empty and back-key
		// checks rely on.
		ArrayList<UserProfile> boundUsers = getIntent().getParcelableArrayListExtra("bound_users");
		if (boundUsers != null && !boundUsers.isEmpty()) {
			accounts.addAll(boundUsers);
		}
	}

	@Override
	protected final void initViews() {
		super.initViews();

		mainPanel = (ViewGroup) findViewById(ResourceHelper.getId("wy_ll_main_panel"));
		progressPanel = findViewById(ResourceHelper.getId("wy_ll_progress_panel"));
		progressHint = (TextView) findViewById(ResourceHelper.getId("wy_tv_progress_hint"));
	}

	@Override
	protected final void bindButtons() {
		((Button) findViewById(ResourceHelper.getId("wy_b_use_bound_account"))).setOnClickListener(this);
		((Button) findViewById(ResourceHelper.getId("wy_b_cancel"))).setOnClickListener(this);
		((Button) findViewById(ResourceHelper.getId("wy_b_new_account"))).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ResourceHelper.getId("wy_b_use_bound_account")) {
			Intent intent = new Intent(this, UseAnotherAccount.class);
			intent.putExtra("from_login", false);
			intent.putExtra("prompt_binding", promptBinding);
			startActivity(intent);
			finish();
		} else if (id == ResourceHelper.getId("wy_b_cancel")) {
			WiGame.cancelLogin();
			finish();
		} else if (id == ResourceHelper.getId("wy_b_new_account")) {
			Intent intent = new Intent(this, Login.class);
			intent.putExtra("prompt_binding", promptBinding);
			intent.putExtra("no_guest", noGuest);
			startActivity(intent);
			finish();
		}
	}

	private Object getItem(int position) {
		return accounts.get(position);
	}

	private boolean backPressed;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only when no account is listed and enable_force is set; the down
		// press is consumed and remembered so onKeyUp acts only on a press that began here.
		if (accounts.isEmpty() && enableForce && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backPressed = true;
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (accounts.isEmpty() && enableForce && keyCode == KeyEvent.KEYCODE_BACK && backPressed) {
			backPressed = false;
			// Cancels the login, closes this screen, then quits the game, since with forced login
			// and no account there is nothing to return to.
			WiGame.cancelLogin();
			finish();
			WiGame.quit();

			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		Utils.hideSoftInput(mainPanel);
		progressPanel.setVisibility(View.VISIBLE);
		progressHint.setText(ResourceHelper.getString("wy_progress_logging_in"));
		ApiClient.loginWithUserId(((UserProfile) getItem(position)).getId());
	}

	@Override
	public void onEvent(Event e) {
		switch (e.type) {
		case 19:
			// Event 19 is acted on only after a successful type 6 login response has set
			// loginPending.
			if (loginPending) {
				runOnUiThread(new ShowAccountListTask(this));
			}

			break;
		}
	}

	@Override
	public void onResponse(Event e) {
		switch (e.type) {
		case 6:
			if (e.failed) {
				runOnUiThread(new ShowLoginErrorTask(this, e));
			} else {
				loginPending = true;
			}

			// Left unconsumed so other listeners still receive the login response.
			e.consumed = false;
			break;

		case 3:
			// Responses to any other request are ignored.
			if (e.requestId == requestId) {
				if (e.failed) {
					runOnUiThread(new ShowLoadErrorTask(this, e));
				} else {
					// String data carries a message instead of a user list.
					if (e.data instanceof String) {
						runOnUiThread(new ShowMessageTask(this));
					} else {
						List<UserProfile> users = (List<UserProfile>) e.data;
						// Appended after any users passed in bound_users, without merging.
						accounts.addAll(users);
						runOnUiThread(new RefreshAccountListTask(this));
					}
				}
			}

			break;
		}
	}
}
