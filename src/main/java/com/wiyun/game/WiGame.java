package com.wiyun.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.wiyun.game.event.Event;
import com.wiyun.game.event.EventBus;
import com.wiyun.game.event.EventListener2;
import com.wiyun.game.model.entity.UserProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The platform's entry point: the game starts it, reports achievements and scores through it and
 * opens the platform's screens from it. At start it signs the user of this device in: the stored
 * account by itself, else (unless sign-in is forced or guests are not allowed) a new guest;
 * otherwise the sign-in screen opens.
 */
public class WiGame {
	static Context context;
	static String appKey;

	/** The orientation of the game's Activity, which the platform screens take */
	public static int screenOrientation;
	public static String sessionKey;
	public static ArrayList snsProviders;
	public static ArrayList boundUsers;
	static UserProfile currentUser;

	/** Sign-in may not be skipped */
	static boolean forceLogin;
	/** Sign-in may not be as a guest */
	static boolean noGuest;

	static boolean loggingIn;
	/** The platform ends this sign-in itself, with no sign-in screen open */
	static boolean loginByItself;

	private static boolean hideScoreToast;

	private static List clients = new ArrayList();

	// ids of the score submissions to confirm with a toast
	private static Set scoreToasts = new HashSet();

	/**
	 * Runs the callbacks to the clients and the toasts on the main thread: message 1 is a
	 * sign-in, 2 a sign-in that ended without a user, 3 a score submitted.
	 */
	private static Handler handler;

	private static EventListener2 listener = new EventListener2() {
		public void onResponse(Event e) {
			if (e.type == 11) {
				synchronized (scoreToasts) {
					if (scoreToasts.remove(Long.valueOf(e.requestId)) && !e.failed) {
						handler.sendEmptyMessage(3);
					}
				}
			} else if (loginByItself && (e.type == 1 || e.type == 6 || e.type == 19)) {
				if (e.failed) {
					endLogin(2, (String) e.data);
				} else if (e.type == 19) {
					endLogin(1, null);
				}
			}
		}
	};

	public static void init(Context ctx, String key, String secret, String ver, boolean force,
			boolean guestNotAllowed) {
		context = ctx;
		appKey = key;
		forceLogin = force;
		noGuest = guestNotAllowed;
		// a new start signs in anew
		currentUser = null;
		sessionKey = null;
		if (ctx instanceof Activity) {
			screenOrientation = ((Activity) ctx).getRequestedOrientation();
		}
		handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == 3) {
					Toast.makeText(context, ResourceHelper.getStringId("wy_toast_score_submitted"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				for (Iterator i = new ArrayList(clients).iterator(); i.hasNext();) {
					WiGameClient client = (WiGameClient) i.next();
					if (msg.what == 1) {
						client.wiGameDidLogin(msg.what, msg.peekData());
					} else {
						client.wiGameDidNotLogin(msg.what, (String) msg.obj, msg.peekData());
					}
				}
			}
		};
		EventBus.getInstance().addListener(listener);
		// the sign-in screens offer the SNS providers whichever way they are reached
		ApiClient.fetchSnsProviders();

		loggingIn = true;
		String myId = getMyId();
		if (!TextUtils.isEmpty(myId)) {
			loginByItself = true;
			ApiClient.loginWithUserId(myId);
		} else if (forceLogin || noGuest) {
			startUI();
		} else {
			ApiClient.register("", "M", true);
		}
	}

	private static SharedPreferences getPreferences() {
		return context.getSharedPreferences("wigame", Context.MODE_PRIVATE);
	}

	/**
	 * The signed-in user's id, or the id of the user who last signed in on this device.
	 */
	public static String getMyId() {
		if (currentUser != null) {
			return currentUser.getId();
		}
		return getPreferences().getString("user_id", null);
	}

	static void storeMyId(String userId) {
		getPreferences().edit().putString("user_id", userId).commit();
	}

	/**
	 * A random id made once for this device.
	 */
	static synchronized String getDeviceId() {
		String id = getPreferences().getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			getPreferences().edit().putString("device_id", id).commit();
		}
		return id;
	}

	public static boolean isLoggedIn() {
		return currentUser != null;
	}

	public static boolean isLoggingIn() {
		return loggingIn;
	}

	public static UserProfile getCurrentUser() {
		return currentUser;
	}

	/**
	 * The sign-in screens call this when the user has signed in.
	 */
	public static void finishLogin() {
		endLogin(1, null);
	}

	/**
	 * The sign-in screens call this when the user gave sign-in up.
	 */
	public static void cancelLogin() {
		endLogin(2, null);
	}

	private static void endLogin(int msgId, String error) {
		loggingIn = false;
		loginByItself = false;
		handler.sendMessage(Message.obtain(handler, msgId, error));
	}

	/**
	 * Ends the game's Activity.
	 */
	public static void quit() {
		((Activity) context).finish();
	}

	public static void addWiGameClient(WiGameClient client) {
		if (!clients.contains(client)) {
			clients.add(client);
		}
	}

	public static void removeWiGameClient(WiGameClient client) {
		clients.remove(client);
	}

	/**
	 * Opens the sign-in screen.
	 */
	public static void startUI() {
		startSignIn("com.wiyun.game.Login");
	}

	/**
	 * Opens the list of the accounts bound to this device.
	 */
	public static void showSwitchAccountDialog() {
		startSignIn("com.wiyun.game.SwitchAccount");
	}

	private static void startSignIn(String screen) {
		loggingIn = true;
		Intent intent = new Intent();
		intent.setClassName(context, screen);
		intent.putExtra("force", forceLogin);
		intent.putExtra("enable_force", forceLogin);
		intent.putExtra("no_guest", noGuest);
		if (boundUsers != null) {
			intent.putParcelableArrayListExtra("bound_users", boundUsers);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void unlockAchievement(String achievementId) {
		ApiClient.unlockAchievement(achievementId);
	}

	/**
	 * Submits a score, with optional data. A toast confirms it if showToast, unless the score
	 * toast is hidden at the time of this call.
	 */
	public static void submitScore(String leaderboardId, int score, byte[] data, boolean showToast) {
		synchronized (scoreToasts) {
			long requestId = ApiClient.submitScore(leaderboardId, score, data);
			if (showToast && !hideScoreToast) {
				scoreToasts.add(Long.valueOf(requestId));
			}
		}
	}

	public static void setHideScoreToast(boolean hide) {
		hideScoreToast = hide;
	}

	/**
	 * The recharge screen is always offered.
	 */
	public static boolean isHideRecharge() {
		return false;
	}

	/**
	 * Opens the game's discussion.
	 */
	public static void openDiscussion() {
		start(new Intent(context, Discussion.class));
	}

	/**
	 * Opens the screen where coins are bought.
	 */
	public static void openRecharge() {
		start(new Intent(context, Recharge.class));
	}

	/**
	 * Opens the purchase of count of the item with the alias.
	 */
	public static void showPurchaseDialog(String alias, int count) {
		Intent intent = new Intent();
		intent.setClassName(context, "com.wiyun.game.PurchaseDialog");
		intent.putExtra("alias", alias);
		intent.putExtra("init_count", count);
		start(intent);
	}

	private static void start(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The full-size screenshot gallery has closed; the platform keeps nothing for it.
	 */
	public static void onGalleryDestroyed() {
	}
}
