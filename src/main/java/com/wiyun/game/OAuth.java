package com.wiyun.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.wiyun.game.common.RequestSender;
import com.wiyun.game.event.Event;
import com.wiyun.game.event.EventBus;
import com.wiyun.game.event.EventListener;
import com.wiyun.game.event.EventListener2;

/**
 * Sign-in through an SNS provider (extra "type"): the provider's page, reached through the
 * platform server, asks the user to let the game sign in, and sends its answer to the callback
 * address with a code, which the platform server turns into a session for the account of that
 * SNS user. Then the sign-in ends, through AccountRetrieval when binding is asked for and the
 * account is unbound. Back returns to UseAnotherAccount when this was opened from there.
 */
public class OAuth extends Activity implements EventListener, EventListener2 {
	private String type;

	private boolean promptBinding;

	private boolean fromUseAnotherAccount;

	private boolean loginSucceeded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(WiGame.screenOrientation);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		promptBinding = intent.getBooleanExtra("prompt_binding", false);
		fromUseAnotherAccount = intent.getBooleanExtra("from_use_another_account", false);

		EventBus.getInstance().addListener((EventListener2) this);
		EventBus.getInstance().addListener((EventListener) this);

		final String callback = RequestSender.getBaseUrl() + "/sns/callback";
		WebView web = new WebView(this);
		web.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(callback)) {
					ApiClient.loginWithSns(type, Uri.parse(url).getQueryParameter("code"));
					return true;
				}
				return false;
			}
		});
		setContentView(web);
		web.loadUrl(RequestSender.getBaseUrl() + "/sns/authorize?type=" + Uri.encode(type)
				+ "&device_id=" + Uri.encode(WiGame.getDeviceId()));
	}

	@Override
	protected void onDestroy() {
		EventBus.getInstance().removeListener((EventListener2) this);
		EventBus.getInstance().removeListener((EventListener) this);
		super.onDestroy();
	}

	public void onResponse(final Event e) {
		if (e.type == 6) {
			if (e.failed) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(OAuth.this, (String) e.data, Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				loginSucceeded = true;
			}
		}
	}

	public void onEvent(Event e) {
		// the profile of the user who signed in here
		if (e.type == 19 && loginSucceeded) {
			if (promptBinding && !WiGame.getCurrentUser().isBound()) {
				Intent intent = new Intent(this, AccountRetrieval.class);
				intent.putExtra("process_pending", true);
				startActivity(intent);
			} else {
				WiGame.finishLogin();
			}
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (fromUseAnotherAccount) {
			Intent intent = new Intent(this, UseAnotherAccount.class);
			intent.putExtra("prompt_binding", promptBinding);
			startActivity(intent);
		}
		finish();
	}
}
