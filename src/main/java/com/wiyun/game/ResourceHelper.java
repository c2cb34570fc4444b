package com.wiyun.game;

import android.content.Context;

/**
 * Looks the platform's resources up by name in the app's package, so the platform needs no R of
 * its own. A name that isn't there gives 0.
 */
public class ResourceHelper {
	private static int getIdentifier(String name, String type) {
		Context context = WiGame.context;
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(String name) {
		return getIdentifier(name, "id");
	}

	public static int getLayout(String name) {
		return getIdentifier(name, "layout");
	}

	public static int getDrawable(String name) {
		return getIdentifier(name, "drawable");
	}

	public static int getStringId(String name) {
		return getIdentifier(name, "string");
	}

	public static String getString(String name) {
		return WiGame.context.getString(getStringId(name));
	}
}
