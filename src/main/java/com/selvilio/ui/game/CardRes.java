/*
 * Loads one bitmap per entry of Cards.cardInfo, from img/en/game/card/P<entry>.png, into a map
 * keyed by that entry, plus the mouse tip image, and frees them again. init must run before
 * doRecycle, which dereferences cardBmps and leaves it null.
 */
package com.selvilio.ui.game;

import android.graphics.Bitmap;

import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.ui.menu.cardSelect.Cards;

import java.util.Collection;
import java.util.HashMap;

public class CardRes {
	public static Bitmap tipBitmap;
	public static int[][] frameInfo = new int[][]{new int[2], new int[]{1, 1}};
	public static HashMap cardBmps;
	public static final String ResourcePath = "img/en/game/card/";

	public static void doRecycle() {
		for (Bitmap bmp : (Collection<Bitmap>) cardBmps.values()) {
			bmp.recycle();
		}
		cardBmps.clear();
		cardBmps = null;
	}

	public static void init() {
		cardBmps = new HashMap();
		for (int i = 0; i < Cards.cardInfo.length; i++) {
			Bitmap bmp = ResourceMgr.getNoCahce(ResourcePath + "P" + Cards.cardInfo[i] + ".png");
			cardBmps.put(Cards.cardInfo[i], bmp);
		}
		tipBitmap = ResourceMgr.getNoCahce(ResourcePath + "mousetip.png");
	}
}
