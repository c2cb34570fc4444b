/*
 * One card slot in the tool bar, which the player drags onto the battle grid to place a tower. The
 * constructor reads the card bitmap, cost and cooldown for the tower index and decides whether the
 * card is paid from ScoreMgr.score or from Setting.RMBGolds. refreshTool charges the cost and
 * starts the cooldown. draw uses GameView.nowTime to render the card's affordability, the drag
 * preview and the cooldown overlay. updateTimeMark moves the cooldown start forward by a paused
 * span.
 */
package com.selvilio.ui.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;

import com.selvilio.BandP.module.game.achivement.Achivement;
import com.selvilio.BandP.module.game.life.tower.TowerRes;
import com.selvilio.util.PaintSuite;

public class Tool {
	public static int toolGold = 1;
	public static int toolRMB = 2;
	public int toolType;
	
	private int slot;
	private Bitmap icon;
	private int posX, posY;
	public int cost = 30;// 金币或人民币消耗
	private boolean cooling;
	private long cdStartTime, cdEndTime;
	private int cdMillis;
	private RectF clipRect;
	/**
	 * Static, so the last Tool constructed sets the half-size used to centre every tool's drag
	 * image.
	 */
	private static int halfWidth, halfHeight;
	private byte key;
	boolean dragging;
	private int dragX, dragY;
	private String tag = "Tool";

	private int toolRMBSpent;
	private boolean fadingOut = false;

	public Tool(byte towerIndex, int slotIndex) {
		key = towerIndex;
		slot = slotIndex;
		icon = (Bitmap) CardRes.cardBmps.get((int) towerIndex);

		halfWidth = icon.getWidth() / 2;
		halfHeight = icon.getHeight() / 2;
		posX = ViewInfo.toolRects[slot].left;
		posY = ViewInfo.toolRects[slot].top;
		cost = TowerRes.cost[towerIndex];
		// TowerRes.cd is in seconds; for example, 10 becomes 10000 ms.
		cdMillis = TowerRes.cd[towerIndex] * 1000;
		// The shaded cooldown area starts 5 px below the slot top and ends 20 px above its bottom.
		clipRect = new RectF(ViewInfo.toolRects[slot].left,
				ViewInfo.toolRects[slot].top + 5,
				ViewInfo.toolRects[slot].right,
				ViewInfo.toolRects[slot].bottom - 20);
		//设置成人民币的工具
		switch (towerIndex) {
		case 17:
		case 20:
		case 21:
		case 18:
		case 19:
		case 24:
		case 4:
		case 7:
		case 8:
		case 12:
		case 23:
		case 27:
			toolType = toolRMB;
			break;
		default:
			toolType = toolGold;
			break;
		}
	}

	public boolean canDrag() {
		return !cooling;
	}

	public void draw(Canvas canvas) {
		// The card is drawn normally over the cdOver backdrop when it is affordable and ready,
		// plain while cooling (the overlay below darkens it), and grey when the currency runs
		// short.
		if (toolType == toolGold) {
			if (cost <= ScoreMgr.score && !cooling) {
				canvas.drawBitmap(SceneRes.cdOver, posX, posY, null);
				canvas.drawBitmap(icon, posX, posY, null);
			} else if (cooling) {
				canvas.drawBitmap(icon, posX, posY, null);
			} else {
				canvas.drawBitmap(icon, posX, posY, PaintSuite.FilterToGray);
			}
		} else {
			if (cost <= Setting.RMBGolds && !cooling) {
				canvas.drawBitmap(SceneRes.cdOver, posX, posY, null);
				canvas.drawBitmap(icon, posX, posY, null);
			} else if (cooling) {
				canvas.drawBitmap(icon, posX, posY, null);
			} else {
				canvas.drawBitmap(icon, posX, posY, PaintSuite.FilterToGray);
			}
		}
		// 正在拖动中
		if (dragging) {
			canvas.drawBitmap(icon, dragX - halfWidth, dragY - halfHeight, null);
			// Shows the placement tip over every grid cell that contains the drag point.
			for (int i = 0; i < ViewInfo.battleRects.length; i++) {
				for (int j = 0; j < ViewInfo.battleRects[0].length; j++) {
					if (ViewInfo.battleRects[i][j].contains(dragX, dragY)) {
						Point point = ViewInfo.center[i][j];
						canvas.drawBitmap(CardRes.tipBitmap, point.x - 140,
								point.y - 145, null);
					}
				}
			}
		}
		if (cooling) {
			int passTime = (int) (GameView.nowTime - cdStartTime);
			if (passTime < cdMillis) {
				// The darkened strip shrinks from 75 px to 0 over the cooldown; with a 10000 ms
				// cooldown and 2500 ms passed, it is 75 × 0.75 = 56.25 px tall.
				clipRect.bottom = clipRect.top + 75
						* (1 - (float) passTime / cdMillis);
			} else {
				// Once the cooldown ends, the card shows a light-grey flash for 500 ms.
				cooling = false;
				fadingOut = true;
				cdEndTime = GameView.nowTime;
			}
			canvas.save();
			canvas.clipRect(clipRect);
			canvas.drawBitmap(icon, posX, posY, PaintSuite.FilterToGrayDark);
			canvas.restore();
		} else if (fadingOut) {
			canvas.drawBitmap(icon, posX, posY, PaintSuite.FilterToGrayLight);
			if (GameView.nowTime - cdEndTime > 500) {
				fadingOut = false;
			}
		}
	}

	public byte getKey() {
		return key;
	}

	public boolean isCd() {
		return this.cooling;
	}

	public boolean isDragging() {
		return dragging;
	}

	public void refreshTool() {
		cooling = true;
		cdStartTime = GameView.nowTime;

		if (toolType == toolGold) {
			ScoreMgr.score -= cost;
		} else {
			Setting.RMBGolds = Setting.RMBGolds - cost;

			// The flags record which side of each threshold the totals were on before this charge,
			// so each achievement fires only on the charge that crosses its threshold. For
			// example, 950 consumed plus a cost of 100 gives 1050 and grants A11ID. A13ID fires
			// only if the total was already at least 1000 before the charge.
			boolean lessConsumedGolds1k = Setting.consumedRMBGolds < 1000;
			boolean lessConsumedGolds5k = !lessConsumedGolds1k && Setting.consumedRMBGolds < 5000;
			// toolRMBSpent counts only this Tool's RMB charges and starts at 0.
			boolean lastSpentLessGolds100 = toolRMBSpent < 100;

			Setting.consumedRMBGolds += cost;
			toolRMBSpent += cost;
			if (lessConsumedGolds5k && Setting.consumedRMBGolds >= 5000) {
				Achivement.getAchivement(Achivement.A13ID);
			}
			if (lessConsumedGolds1k && Setting.consumedRMBGolds >= 1000) {
				Achivement.getAchivement(Achivement.A11ID);
			}
			if (lastSpentLessGolds100 && toolRMBSpent >= 100) {
				Achivement.getAchivement(Achivement.A10ID);
			}
			Log.i("", "" + toolRMBSpent);
		}

	}

	public void setDrag(int x, int y) {
		dragX = x;
		dragY = y;
	}

	public void setDrag(boolean b) {
		dragging = b;
	}

	/**
	 * Adding the paused span to cdStartTime removes that span from the elapsed time that draw
	 * measures.
	 */
	public void updateTimeMark(long mark) {
		this.cdStartTime += mark;
	}
}
