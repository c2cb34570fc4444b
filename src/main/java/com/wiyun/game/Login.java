/*
 * Signs a new player up with a nickname, a gender and one of five portraits. Portraits 1–4 are
 * built-in images for the chosen gender; portrait 5 is cropped from a gallery image. Submit calls
 * ApiClient.register. Event 1 returns the nickname, which is then passed to ApiClient.login. Event
 * 6 marks the profile ready and uploads or sets the portrait. Event 19 then either finishes the
 * login or, when binding is prompted and the user is unbound, opens AccountRetrieval. The guest
 * button and the back key can instead register a guest. The force, no_guest and prompt_binding
 * extras control which of these paths are offered. customPortrait is owned here and recycled
 * whenever it is replaced, uploaded or the activity is destroyed.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.wiyun.game.event.ApiListener;
import com.wiyun.game.event.Event;
import com.wiyun.game.event.EventBus;
import com.wiyun.game.event.EventListener;

import java.io.File;

public class Login extends Activity implements View.OnClickListener, EventListener, ApiListener {
	/**
	 * From the "force" extra. It hides the guest button and makes back cancel the login instead of
	 * signing up a guest.
	 */
	private boolean forceLogin;

	/**
	 * From the "no_guest" extra. It hides the guest button and stops back from registering a
	 * guest.
	 */
	private boolean noGuest;

	/**
	 * From the "prompt_binding" extra. When set, an unbound user is sent to AccountRetrieval
	 * instead of finishing the login.
	 */
	private boolean promptBinding;
	View progressPanel;

	ViewGroup mainPanel;
	private Button maleButton;
	private Button femaleButton;
	private EditText nameInput;

	private View indicator;
	private View hookView;

	private ImageButton portrait1;
	private ImageButton portrait2;
	private ImageButton portrait3;
	private ImageButton portrait4;
	private ImageButton portrait5;

	/**
	 * 1–4 pick built-in portraits, and 5 means customPortrait. It starts at 1 in onCreate.
	 */
	private int selectedPortrait;

	/**
	 * Set by the first back key-down and consumed by the matching key-up.
	 */
	private boolean backPressed;

	private String nickname;

	private Bitmap customPortrait;

	/**
	 * Set once event 6 succeeds. Event 19 is acted on only after that.
	 */
	private boolean profileReady;

	private void selectPortrait(int num) {
		selectedPortrait = num;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hookView
				.getLayoutParams();
		// The hook sits 40 dp plus 50 dp per portrait, e.g. portrait 3 gives 140 dp.
		lp.leftMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40 + (num - 1) * 50, getResources().getDisplayMetrics());
		hookView.requestLayout();
		// the fifth portrait is picked from the gallery
		if (num == 5) {
			try {
				// Request code 1 is handled in onActivityResult. A missing gallery app falls back
				// to portrait 1, and that call also moves the hook back.
				startActivityForResult(Utils.createCropImageIntent(256, 256, 1, 1, null), 1);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, ResourceHelper.getStringId("wy_toast_no_image_gallery"),
						Toast.LENGTH_SHORT).show();
				selectPortrait(1);
			}
		}
	}

	public void onEvent(Event event) {
		switch (event.type) {
		case 19:
			// Before the profile is ready, event 19 is ignored.
			if (profileReady) {
				if ((!promptBinding) || (WiGame.getCurrentUser().isBound()))
					WiGame.finishLogin();
				else {
					Intent i = new Intent(this, AccountRetrieval.class);
					i.putExtra("process_pending", true);
					startActivity(i);
				}
				// The screen closes on both branches once the profile is ready.
				finish();
			}
			break;
		}
	}

	public void onEvent2(Event event) {
		switch (event.type) {
		case 1:
			if (!event.failed) {
				// The registered nickname is logged in straight away, and success is reported as
				// event 6.
				nickname = ((String) event.data);
				ApiClient.login(nickname);
			} else {
				runOnUiThread(new RegisterErrorTask(this, event));
			}
			break;
		case 6:
			if (!event.failed) {
				profileReady = true;
				// The custom bitmap is turned into bytes, then recycled and cleared before the
				// upload, so it is not kept after this point.
				if (selectedPortrait == 5) {
					byte[] buffer = Utils
							.bitmapToBytes(customPortrait);
					customPortrait.recycle();
					customPortrait = null;
					ApiClient.uploadPortrait(buffer);
				} else {
					// The drawable name comes from gender and number, e.g. female with portrait 3
					// gives "wy_portrait_female_3".
					Bitmap portrait = Utils
							.loadBitmap(this,
									ResourceHelper.getDrawable(String.format(
											maleButton.isSelected() ? "wy_portrait_male_%d"
													: "wy_portrait_female_%d",
											selectedPortrait)));
					ApiClient.setPortrait(Utils.encodeBitmap(portrait));
				}
			} else {
				runOnUiThread(new LoginErrorTask(this, event));
			}

			// Marked consumed on both success and failure of event 6; event 1 is never marked.
			event.consumed = true;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Any earlier custom bitmap is recycled before it is replaced.
					if (customPortrait != null) {
						customPortrait.recycle();
						customPortrait = null;
					}
					// The button shows a thumbnail 36 dp square, while customPortrait keeps the
					// full bitmap for upload.
					int size = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 36.0F, getResources().getDisplayMetrics());
					customPortrait = ((Bitmap) extras.getParcelable("data"));
					if (customPortrait == null) {
						// When no bitmap comes back in "data", the result may name a file instead.
						// That file is deleted in finally whether decoding succeeds or not, and
						// running out of memory while decoding leaves customPortrait null.
						String filePath = extras.getString("filePath");
						if (!TextUtils.isEmpty(filePath))
							try {
								customPortrait = BitmapFactory
										.decodeFile(filePath);
							} catch (OutOfMemoryError e) {
							} finally {
								new File(filePath).delete();
							}
					}
					if (customPortrait != null) {
						Bitmap bmp = Utils.scaleBitmap(customPortrait,
								size, size);
						portrait5.setImageBitmap(bmp);
					}
				}
			}
			if (customPortrait == null) {
				// Cancelling, or getting no bitmap back, without a custom bitmap moves the
				// selection back to 1, since login with portrait 5 needs customPortrait.
				selectPortrait(1);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceHelper.getId("wy_b_male")) {
			maleButton.setSelected(true);
			femaleButton.setSelected(false);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator
					.getLayoutParams();
			// The indicator sits under the male button at −20 dp, and under the female one at 70
			// dp.
			lp.leftMargin = ((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, -20.0F, getResources().getDisplayMetrics()));
			indicator.requestLayout();
			// Only portraits 1–4 follow the gender. Portrait 5 keeps its custom thumbnail.
			portrait1.setImageResource(ResourceHelper.getDrawable("wy_portrait_male_1"));
			portrait2.setImageResource(ResourceHelper.getDrawable("wy_portrait_male_2"));
			portrait3.setImageResource(ResourceHelper.getDrawable("wy_portrait_male_3"));
			portrait4.setImageResource(ResourceHelper.getDrawable("wy_portrait_male_4"));
		} else if (id == ResourceHelper.getId("wy_b_female")) {
			maleButton.setSelected(false);
			femaleButton.setSelected(true);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator
					.getLayoutParams();
			lp.leftMargin = ((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 70.0F, getResources().getDisplayMetrics()));
			indicator.requestLayout();
			portrait1.setImageResource(ResourceHelper.getDrawable("wy_portrait_female_1"));
			portrait2.setImageResource(ResourceHelper.getDrawable("wy_portrait_female_2"));
			portrait3.setImageResource(ResourceHelper.getDrawable("wy_portrait_female_3"));
			portrait4.setImageResource(ResourceHelper.getDrawable("wy_portrait_female_4"));
		} else if (id == ResourceHelper.getId("wy_b_guest")) {
			// Guest sign-up: empty name, gender M, guest flag set; the screen closes without
			// waiting for the result, and the platform signs the guest in itself.
			EventBus.getInstance().removeListener((ApiListener) this);
			ApiClient.register("", "M", true);
			finish();
		} else if (id == ResourceHelper.getId("wy_b_submit")) {
			// Surrounding spaces are trimmed, so a name of only spaces counts as empty.
			String name = nameInput.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, ResourceHelper.getStringId("wy_toast_nickname_cannot_be_empty"),
						Toast.LENGTH_SHORT).show();
			} else {
				progressPanel.setVisibility(View.VISIBLE);
				Utils.disableViews(mainPanel);
				// Gender is read from the male button's selected state. The guest flag is false
				// here, unlike the guest path.
				ApiClient.register(name,
						maleButton.isSelected() ? "M"
								: "F", false);
			}
		} else if (id == ResourceHelper.getId("wy_b_use_bound_account")) {
			// The same flags are passed on, and this screen closes so the other one takes over the
			// login.
			Intent i = new Intent(this, UseAnotherAccount.class);
			i.putExtra("from_login", true);
			i.putExtra("force", forceLogin);
			i.putExtra("no_guest", noGuest);
			i.putExtra("prompt_binding", promptBinding);
			startActivity(i);
			finish();
		} else if (id == ResourceHelper.getId("wy_ib_portrait_1")) {
			selectPortrait(1);
		} else if (id == ResourceHelper.getId("wy_ib_portrait_2")) {
			selectPortrait(2);
		} else if (id == ResourceHelper.getId("wy_ib_portrait_3")) {
			selectPortrait(3);
		} else if (id == ResourceHelper.getId("wy_ib_portrait_4")) {
			selectPortrait(4);
		} else if (id == ResourceHelper.getId("wy_ib_portrait_5"))
			selectPortrait(5);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(WiGame.screenOrientation);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getLayout("wy_activity_login"));

		Intent i = getIntent();
		forceLogin = i.getBooleanExtra("force", false);
		noGuest = i.getBooleanExtra("no_guest", false);
		promptBinding = i.getBooleanExtra("prompt_binding", false);

		// Portrait 1 is selected by default, matching the hook's initial place.
		selectedPortrait = 1;

		// Registered as both listener kinds; onDestroy removes both.
		EventBus.getInstance().addListener((ApiListener) this);
		EventBus.getInstance().addListener((EventListener) this);

		maleButton = ((Button) findViewById(ResourceHelper.getId("wy_b_male")));
		femaleButton = ((Button) findViewById(ResourceHelper.getId("wy_b_female")));

		progressPanel = findViewById(ResourceHelper.getId("wy_ll_progress_panel"));

		mainPanel = ((ViewGroup) findViewById(ResourceHelper.getId("wy_ll_main_panel")));

		nameInput = ((EditText) findViewById(ResourceHelper.getId("wy_et_username")));

		indicator = findViewById(ResourceHelper.getId("wy_iv_indicator"));

		hookView = findViewById(ResourceHelper.getId("wy_iv_hook"));

		portrait1 = ((ImageButton) findViewById(ResourceHelper.getId("wy_ib_portrait_1")));

		portrait2 = ((ImageButton) findViewById(ResourceHelper.getId("wy_ib_portrait_2")));

		portrait3 = ((ImageButton) findViewById(ResourceHelper.getId("wy_ib_portrait_3")));

		portrait4 = ((ImageButton) findViewById(ResourceHelper.getId("wy_ib_portrait_4")));

		portrait5 = ((ImageButton) findViewById(ResourceHelper.getId("wy_ib_portrait_5")));

		portrait1.setOnClickListener(this);
		portrait2.setOnClickListener(this);
		portrait3.setOnClickListener(this);
		portrait4.setOnClickListener(this);
		portrait5.setOnClickListener(this);

		// Male is selected by default, so the male portraits and "M" apply until female is tapped.
		maleButton.setSelected(true);

		maleButton.setOnClickListener(this);

		femaleButton = ((Button) findViewById(ResourceHelper.getId("wy_b_female")));

		femaleButton.setOnClickListener(this);

		Button b = (Button) findViewById(ResourceHelper.getId("wy_b_guest"));

		b.setOnClickListener(this);

		// Guest sign-up is offered only when neither force nor no_guest is set.
		b.setVisibility((forceLogin) || (noGuest) ? View.GONE : View.VISIBLE);

		b = (Button) findViewById(ResourceHelper.getId("wy_b_submit"));

		b.setOnClickListener(this);

		b = (Button) findViewById(ResourceHelper.getId("wy_b_use_bound_account"));

		b.setOnClickListener(this);
	}

	protected void onDestroy() {
		if (customPortrait != null) {
			customPortrait.recycle();
			customPortrait = null;
		}
		EventBus.getInstance().removeListener((ApiListener) this);
		EventBus.getInstance().removeListener((EventListener) this);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		// Only the first down (repeat count 0) of back arms backPressed, so a held key
		// or an up without a down does nothing special.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			backPressed = true;
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;

		if ((keyCode == KeyEvent.KEYCODE_BACK) && (backPressed)) {
			backPressed = false;
			// Under force, back cancels the whole login. Otherwise back signs the user up as a
			// guest, unless guests are not allowed, in which case it just closes.
			if (forceLogin) {
				finish();
				WiGame.cancelLogin();
			} else {
				if (!noGuest) {
					// The API listener is removed first, so this guest registration's result does
					// not run the nickname path in onEvent2.
					EventBus.getInstance().removeListener((ApiListener) this);
					ApiClient.register("", "M", true);
				}
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// A session key is requested only when none is held, whether it is null or empty.
		if ((WiGame.sessionKey == null) || (WiGame.sessionKey.isEmpty()))
			ApiClient.requestSessionKey();
	}

	/**
	 * Returning false means the search key does not open a search on this screen.
	 */
	public boolean onSearchRequested() {
		return false;
	}
}
