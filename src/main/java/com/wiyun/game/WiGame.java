package com.wiyun.game;

import android.content.Context;
import android.content.Intent;

/**
 * The platform's entry point: the game starts it, reports achievements and scores through it and
 * opens the platform's screens from it.
 */
public class WiGame {
	static Context context;
	static String appKey;
	static String secretKey;
	static String version;
	static boolean hideScoreToast;

	public static void init(Context ctx, String key, String secret, String ver, boolean landscape,
			boolean autoLogin) {
		context = ctx;
		appKey = key;
		secretKey = secret;
		version = ver;
	}

	public static void unlockAchievement(String achievementId) {
	}

	public static void submitScore(String leaderboardId, int score, byte[] data, boolean silent) {
	}

	public static void setHideScoreToast(boolean hide) {
		hideScoreToast = hide;
	}

	public static void openDiscussion() {
	}

	public static void showPurchaseDialog(String alias, int count) {
		Intent intent = new Intent();
		intent.setClassName(context, "com.wiyun.game.PurchaseDialog");
		intent.putExtra("alias", alias);
		intent.putExtra("init_count", count);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
