package com.wiyun.game;

import android.location.Location;
import android.util.Base64;

import com.wiyun.game.common.RequestSender;
import com.wiyun.game.event.Event;
import com.wiyun.game.event.EventBus;
import com.wiyun.game.model.entity.AuthMethod;
import com.wiyun.game.model.entity.GameResult;
import com.wiyun.game.model.entity.LoginSession;
import com.wiyun.game.model.entity.SavedGameEntry;
import com.wiyun.game.model.entity.ScoreEntry;
import com.wiyun.game.model.entity.UserProfile;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The platform server's calls. Each call returns at once with its request id; the request runs on
 * the one API thread, in call order, and its answer is posted on the EventBus as an Event of the
 * call's type with that id. A failed request gives a failed Event whose data is the error message.
 */
public class ApiClient {
	private static long lastRequestId;

	private static ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "WiGame API thread");
			t.setDaemon(true);
			return t;
		}
	});

	/** 1: the name registered (a guest is given one), then a guest is signed in */
	public static long register(String nickname, String gender, boolean guest) {
		if (guest) {
			// a guest's screen closes at once, so the platform ends this sign-in itself
			WiGame.loginByItself = true;
		}
		return send(1, "POST", "/user/register", false, "username", nickname, "gender", gender,
				"guest", String.valueOf(guest));
	}

	/** 2: a session key for this device, before anyone signs in */
	public static long requestSessionKey() {
		return send(2, "POST", "/session", false);
	}

	/** 3: the users bound to this device, or the server's message when there are none */
	public static long listBoundUsers() {
		return send(3, "GET", "/user/bound", false);
	}

	/** 4: the SNS providers one can sign in through */
	public static long fetchSnsProviders() {
		return send(4, "GET", "/sns/providers", true);
	}

	/** 5: binds an email or phone number and the encoded password digest to the signed-in account */
	public static long bind(String account, String password) {
		return send(5, "POST", "/user/bind", false, "account", account, "password", password);
	}

	/** 6: signs in a name registered on this device; then 19 */
	public static long login(String nickname) {
		return send(6, "POST", "/user/login", false, "username", nickname);
	}

	/** 6: signs in a bound account by email or name and the encoded password digest; then 19 */
	public static long login(String email, String username, String password) {
		return send(6, "POST", "/user/login", false, "email", email, "username", username,
				"password", password);
	}

	/** 6: signs in a user of this device; then 19 */
	public static long loginWithUserId(String userId) {
		return send(6, "POST", "/user/login", false, "user_id", userId);
	}

	/** 6: signs in the account of an SNS user, by the code the provider's page answered; then 19 */
	public static long loginWithSns(String type, String code) {
		return send(6, "POST", "/sns/login", false, "type", type, "code", code);
	}

	/** 6: signs the stored user in again, loading the account's settings; then 19 */
	public static long loadAccountSettings(String userId) {
		return loginWithUserId(userId);
	}

	/** 7: sets the signed-in user's portrait to the image bytes */
	public static long uploadPortrait(byte[] image) {
		return setPortrait(Base64.encodeToString(image, Base64.NO_WRAP));
	}

	/** 7: sets the portrait to an image already encoded as text */
	public static long setPortrait(String encodedImage) {
		return send(7, "POST", "/user/portrait", false, "portrait", encodedImage);
	}

	/** 11: a score on a leaderboard, with optional data */
	public static long submitScore(String leaderboardId, int score, byte[] data) {
		return send(11, "POST", "/score/submit", false, "leaderboard_id", leaderboardId, "score",
				String.valueOf(score), "data", data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP));
	}

	/** 12: an achievement unlocked */
	public static long unlockAchievement(String achievementId) {
		return send(12, "POST", "/achievement/unlock", false, "achievement_id", achievementId);
	}

	/** 19: a user's profile; for null, the signed-in user's, which becomes the current user */
	public static long getUserInfo(String userId) {
		return send(19, "GET", "/user/info", true, "user_id", userId);
	}

	/** 10: the best scores on a leaderboard of the users near here (a shared place, or null) */
	public static long getNearbyScores(String leaderboardId, Location here) {
		return send(10, "GET", "/score/nearby", false, "leaderboard_id", leaderboardId, "lat",
				here == null ? null : String.valueOf(here.getLatitude()), "lon",
				here == null ? null : String.valueOf(here.getLongitude()));
	}

	/** 26: the users near here (a shared place, or null) */
	public static long getNearbyUsers(Location here) {
		return send(26, "GET", "/user/nearby", false, "lat",
				here == null ? null : String.valueOf(here.getLatitude()), "lon",
				here == null ? null : String.valueOf(here.getLongitude()));
	}

	/** 79: a page of the signed-in user's saved games from start; totalCount is how many there are */
	public static long getSavedGames(int start) {
		return send(79, "GET", "/game/saved", false, "start", String.valueOf(start));
	}

	/** 80: a saved game deleted */
	public static long deleteSavedGame(String id) {
		return send(80, "POST", "/game/delete", false, "id", id);
	}

	/** 81: a game saved with its data and a screenshot (which may be null) */
	public static long saveGame(String name, String description, byte[] blob, byte[] image) {
		return send(81, "POST", "/game/save", false, "name", name, "description", description,
				"blob", Base64.encodeToString(blob, Base64.NO_WRAP), "image", image == null ? null : Base64.encodeToString(image, Base64.NO_WRAP));
	}

	/** 89: one item for sale, by alias */
	public static long getItem(String alias) {
		return send(89, "GET", "/item", true, "alias", alias);
	}

	/** 90: the items for sale, count of them from start */
	public static long getItems(int start, int count) {
		return send(90, "GET", "/items", true, "start", String.valueOf(start), "count",
				String.valueOf(count));
	}

	/** 91: the items the signed-in user owns, each with the count held */
	public static long getMyItems() {
		return send(91, "GET", "/item/mine", false);
	}

	/** 92: buys items; the order is alias:count:c (coins) or alias:count:h (honor) */
	public static long buyItem(String order) {
		return send(92, "POST", "/item/buy", false, "order", order);
	}

	private static long send(final int type, final String method, final String path,
			final boolean cached, final String... params) {
		final long requestId;
		synchronized (ApiClient.class) {
			requestId = ++lastRequestId;
		}
		worker.execute(new Runnable() {
			public void run() {
				perform(new Event(type, requestId), method, path, cached, params);
			}
		});
		return requestId;
	}

	static void perform(Event e, String method, String path, boolean cached, String[] params) {
		// each request names the app, the device and the session, when there is one
		String[] all = new String[params.length + 6];
		System.arraycopy(params, 0, all, 0, params.length);
		all[params.length] = "app_key";
		all[params.length + 1] = WiGame.appKey;
		all[params.length + 2] = "device_id";
		all[params.length + 3] = WiGame.getDeviceId();
		all[params.length + 4] = "session_key";
		all[params.length + 5] = WiGame.sessionKey;
		JSONObject json = null;
		try {
			json = RequestSender.send(method, path, cached, all);
			parse(e, json);
		} catch (Exception ex) {
			e.failed = true;
			e.data = ex.getMessage();
		}
		EventBus.getInstance().post(e);
		if (!e.failed) {
			if (e.type == 1 && "true".equals(valueOf(params, "guest"))) {
				login((String) e.data);
			} else if (e.type == 6) {
				getUserInfo(null);
			}
		}
	}

	private static String valueOf(String[] params, String name) {
		for (int i = 0; i < params.length; i += 2) {
			if (params[i].equals(name)) {
				return params[i + 1];
			}
		}
		return null;
	}

	/**
	 * Reads the answer into the event, and into the platform's state.
	 */
	private static void parse(Event e, JSONObject json) throws Exception {
		switch (e.type) {
		case 1:
			e.data = json.getString("username");
			break;
		case 2:
			WiGame.sessionKey = json.getString("session_key");
			break;
		case 3:
			if (json.has("message")) {
				e.data = json.getString("message");
			} else {
				ArrayList users = new ArrayList();
				JSONArray array = json.getJSONArray("users");
				for (int i = 0; i < array.length(); i++) {
					users.add(UserProfile.fromJson(array.getJSONObject(i)));
				}
				WiGame.boundUsers = users;
				e.data = users;
			}
			break;
		case 4: {
			ArrayList providers = new ArrayList();
			JSONArray array = json.getJSONArray("providers");
			for (int i = 0; i < array.length(); i++) {
				providers.add(AuthMethod.fromJson(array.getJSONObject(i)));
			}
			WiGame.snsProviders = providers;
			e.data = providers;
			break;
		}
		case 5: {
			UserProfile user = UserProfile.fromJson(json);
			if (WiGame.currentUser != null && WiGame.currentUser.getId().equals(user.getId())) {
				WiGame.currentUser = user;
			}
			RequestSender.clearCache("/user/info");
			e.data = user;
			break;
		}
		case 6: {
			LoginSession session = LoginSession.fromJson(json);
			UserProfile user = new UserProfile();
			user.setUserId(session.getUserId());
			user.setUsername(session.getUsername());
			user.setPoint(session.getPoint());
			user.setAvatar(session.getAvatar());
			WiGame.sessionKey = session.getSessionKey();
			WiGame.currentUser = user;
			WiGame.storeMyId(user.getId());
			e.data = user;
			break;
		}
		case 10: {
			ArrayList scores = new ArrayList();
			JSONArray array = json.getJSONArray("scores");
			for (int i = 0; i < array.length(); i++) {
				scores.add(ScoreEntry.fromJson(array.getJSONObject(i)));
			}
			e.data = scores;
			break;
		}
		case 19: {
			UserProfile user = UserProfile.fromJson(json);
			if (WiGame.currentUser != null && WiGame.currentUser.getId().equals(user.getId())) {
				WiGame.currentUser = user;
			}
			e.data = user;
			break;
		}
		case 26: {
			ArrayList users = new ArrayList();
			JSONArray array = json.getJSONArray("users");
			for (int i = 0; i < array.length(); i++) {
				users.add(UserProfile.fromJson(array.getJSONObject(i)));
			}
			e.data = users;
			break;
		}
		case 79: {
			ArrayList games = new ArrayList();
			JSONArray array = json.getJSONArray("games");
			for (int i = 0; i < array.length(); i++) {
				games.add(SavedGameEntry.fromJson(array.getJSONObject(i)));
			}
			e.data = games;
			e.totalCount = json.getInt("total");
			break;
		}
		case 89:
			e.data = GameResult.fromJson(json);
			break;
		case 90: {
			ArrayList items = new ArrayList();
			JSONArray array = json.getJSONArray("items");
			for (int i = 0; i < array.length(); i++) {
				items.add(GameResult.fromJson(array.getJSONObject(i)));
			}
			e.data = items;
			break;
		}
		case 91: {
			ArrayList items = new ArrayList();
			JSONArray array = json.getJSONArray("items");
			for (int i = 0; i < array.length(); i++) {
				GameResult item = GameResult.fromJson(array.getJSONObject(i));
				item.setCount(array.getJSONObject(i).getInt("count"));
				items.add(item);
			}
			e.data = items;
			break;
		}
		}
	}
}
