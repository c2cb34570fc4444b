/*
 * Holds the eight card slots of the card-selection screen as static state that other classes read
 * and write: selectedInfo records each slot's state, selectedCards holds one view part per slot,
 * and canGo says whether play may start. init opens slots according to the level, hadleSelect puts
 * the dragged card into the slot held in seclectedOne and rechecks canGo, and doDraw paints every
 * slot each frame.
 */
package com.selvilio.ui.menu.cardSelect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.selvilio.BandP.module.game.map.MapMgr;
import com.selvilio.resmanager.ResourceMgr;

public class SelectedCards {
	private static String logTag = "SelectedCards";
	
	private CardSelectMemuView menuView;
	
	private static Bitmap emptyBitmap;

	public static CardViewPart[] selectedCards;
	// Per slot: 0 = open and empty, -1 = locked, otherwise the key of the chosen card
	public static int[] selectedInfo;

	public static int seclectedOne;

	/**
	 * Eight slot corners in three rows; the middle row has only its two outer slots.
	 */
	static Point[] slotPoints = { new Point(438, 47), new Point(566, 47), new Point(690, 47), new Point(438, 177),
			new Point(689, 180), new Point(438, 307), new Point(564, 309), new Point(688, 310) };

	public static Rect selectedRect;

	private static int halfWidth;
	private static int halfHeight;

	public static boolean canGo;

	static {
		selectedCards = new CardViewPart[8];
		emptyBitmap = ResourceMgr.getNoCahce("img/en/menu/card/null.png");

		halfWidth = emptyBitmap.getWidth() / 2;
		halfHeight = emptyBitmap.getHeight() / 2;

		// Bounds the whole slot area, from slot 0's corner to the far corner of slot 7's area.
		selectedRect = new Rect(slotPoints[0].x, slotPoints[0].y,
				slotPoints[7].x + Cards.cardWidth * 2, slotPoints[7].y
						+ Cards.cardHeight * 2);
	}

	public SelectedCards(CardSelectMemuView view) {
		menuView = view;
		init();
	}

	// Ready to go once no open slot is left empty
	public static void checkCanGo() {
		// Locked slots count as filled: the loop stops at the first open slot that is still empty,
		// so i reaches 8 only when no such slot is left.
		int i = 0;
		for (i = 0; i < 8; i++) {
			if (selectedInfo[i] == 0) {
				break;
			}
		}

		if (i ==8) {
			Log.i(logTag, "Cango!!!!!!!!!!");
			canGo = true;
		} else {
			canGo = false;
		}
	}

	public static void hadleSelect() {
		// seclectedOne must already hold the target slot index; the card key is also marked as
		// taken in the card map.
		selectedInfo[seclectedOne] = CardSelectMemuView.draggingCardKey;
		Cards.cardSelectedMap.put(selectedInfo[seclectedOne], true);
		checkCanGo();
	}

	public void doDraw(Canvas canvas) {
		for (int i = 0; i < 8; i++) {
			switch (selectedInfo[i]) {
			case -1:
				// A locked slot shows the empty image centred in the slot's area.
				canvas.drawBitmap(emptyBitmap, slotPoints[i].x + Cards.cardWidth
						- halfWidth, slotPoints[i].y + Cards.cardHeight - halfHeight, null);
				break;
			// An open slot with no card yet draws nothing.
			case 0:
				break;
			default:
				canvas.drawBitmap(menuView.cards.cardBitmaps.get(selectedInfo[i]),
						slotPoints[i].x, slotPoints[i].y, null);
				break;
			}
		}
	}

	public void init() {
		canGo  = false;

		// Example: at level 4 the loop runs i = 3 to 5, so slots 0 to 5 are open and 6 and 7 stay
		// locked; from level 6 on all eight are open, and the i > 7 check stops the loop at the
		// end of the array.
		selectedInfo = new int[] { 0, 0, 0, -1, -1, -1, -1, -1 };

		// Higher levels unlock more slots
		if (MapMgr.level >= 2) {
			for (int i = 3; i <= MapMgr.level + 1; i++) {
				if (i > 7)
					break;
				selectedInfo[i] = 0;
			}
		}

		for (int i = 0; i < selectedInfo.length; i++) {
			// Only open slots get a touch rectangle the size of a slot's area; locked slots get
			// none.
			if (selectedInfo[i] == 0) {
				Rect rect = new Rect(slotPoints[i].x, slotPoints[i].y,
						slotPoints[i].x + Cards.cardWidth * 2, slotPoints[i].y
								+ Cards.cardHeight * 2);
				selectedCards[i] = new CardViewPart(i, null, slotPoints[i], rect);
			} else {
				selectedCards[i] = new CardViewPart(i, null, null, slotPoints[i]);
			}
		}
	}
}
