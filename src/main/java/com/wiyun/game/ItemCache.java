package com.wiyun.game;

import java.util.ArrayList;
import java.util.List;

/**
 * The items the user bought, as known on this device: a purchase adds them at once, without
 * waiting for the server's list.
 */
public class ItemCache {
	private static List items = new ArrayList();

	public static synchronized void addItems(List newItems) {
		items.addAll(newItems);
	}
}
