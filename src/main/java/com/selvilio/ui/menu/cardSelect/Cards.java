/*
 * Holds the card grid: the available card ids, their bitmaps, which ids are selected, and nine
 * cell views for the current page. init builds the id list (three cards on the tutorial level, 27
 * otherwise), loads the bitmaps and fills the first page. reInit refills the cells after pageIndex
 * changes. handleDrag checks gold for priced cards, picks the first empty selected slot and sets
 * up the flying-card animation in CardSelectMemuView's statics.
 */
package com.selvilio.ui.menu.cardSelect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.selvilio.BandP.module.game.life.tower.TowerRes;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.ui.game.Setting;

import java.util.HashMap;

public class Cards {
	static int pageIndex = 0;
	/**
	 * Maps card id to a Boolean for selected. Callers cast get() results without null checks, so
	 * each id in cardInfo needs an entry.
	 */
	static HashMap cardSelectedMap = new HashMap();

	static CardViewPart[] cardViews = new CardViewPart[9];

	private static Point[] slotPoints = { new Point(3, 47),
		new Point(120, 47), new Point(236, 47), 
		new Point(3, 177),
		new Point(120, 177), new Point(236, 177), 
		new Point(3, 305), new Point(120, 305),
		new Point(236, 305)};

	/**
	 * Display order of card ids. The tutorial level uses only the first three.
	 */
	public static int[] enableCards = new int[]{3,1,5,4,7,12,10,2,9,8,17,18,22,25,14,19,20,21,6,15,16,23,24,27,11,13,26};

	HashMap<Integer, Bitmap> cardBitmaps = new HashMap<Integer, Bitmap>();

	public static int[] cardInfo;


	private CardSelectMemuView owner;

	static int cardWidth = 53;
	static int cardHeight = 63;

	/**
	 * Bounding box of the grid used for touch hit tests: (3,47) to (236+106, 305+126) = (342,431).
	 */
	public static Rect cardRect = new Rect(slotPoints[0].x, slotPoints[0].y,
			slotPoints[8].x + cardWidth*2, slotPoints[8].y + cardHeight*2);
	
	/**
	 * Returns null when key+1 is more than the number of cards.
	 */
	public static Bitmap getBmp(int key){
		if(cardInfo.length>=key+1){
			return ResourceMgr.getBmpopt("img/en/menu/card/card/"+"P"+(key + 1)+".png",
					CardSelectMemuView.bmArray);
		}
		return null;
	}
	
	public static void doDraw(Canvas canvas) {
		for (int i = 0; i < cardViews.length; i++) {
			cardViews[i].draw(canvas);
		}
	}

	public Cards(CardSelectMemuView owner) {
		this.owner = owner;
		init();
	}

	public void handleDrag(int x, int y) {
		for (int i = 0; i < cardViews.length; i++) {
			if(cardViews[i].containPoint(x, y)){
			if (!(Boolean) cardSelectedMap.get(cardViews[i].id)) {
				// paid cards need enough gold
				boolean NoMoney = false;
				// Ids in the first group are free. Ids in the second group compare TowerRes.cost
				// for that id with the gold held. For example, a cost of 500 with 300 gold opens
				// the purchase panel instead of starting a flight.
				switch (cardViews[i].id) {
				case 1:
				case 2:
				case 3:
				case 5:
				case 6:
				case 9:
				case 10:
				case 11:
				case 13:
				case 14:
				case 15:
				case 16:
				case 22:
				case 25:
					break;
				case 4:
				case 7:
				case 8:
				case 12:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 23:
				case 24:
				case 27:
					NoMoney = TowerRes.cost[cardViews[i].id] > Setting.RMBGolds;
					break;
				}
				if(NoMoney){
					CardSelectMemuView.isShowPanel = true;
					break;
				}
				CardSelectMemuView.draggingCardKey = cardViews[i].id;
				owner.draggingCardBmp = cardBitmaps.get(cardViews[i].id);

				CardSelectMemuView.dragX = cardViews[i].occupy.left;
				CardSelectMemuView.dragY = cardViews[i].occupy.top;

				int toY = 0;
				int j = 0;
				// The first empty selected slot is the target. When all eight are full, no flight
				// starts.
				for (; j < 8; j++) {
					if (SelectedCards.selectedInfo[j] == 0) {
						CardSelectMemuView.toX = SelectedCards.slotPoints[j].x;
						toY = SelectedCards.slotPoints[j].y;
						break;
					}
				}
				if (j == 8) {
					CardSelectMemuView.isDrag = false;
					break;
				}
				CardSelectMemuView.isDrag = true;
				SelectedCards.seclectedOne = j;
				// Flight time comes from the x distance, so y arrives at the same moment. For
				// example, dx 300 at 0.6 px/ms takes 500 ms, and dy 100 then gives speedY 0.2.
				float time = (CardSelectMemuView.toX - CardSelectMemuView.dragX)
						/ CardSelectMemuView.speedX;
				CardSelectMemuView.speedY = (toY - CardSelectMemuView.dragY)
						/ time;
				CardSelectMemuView.timeMark = System.currentTimeMillis();
			}
			break;
		}
		}
	}

	public void init() {
		// Each init starts again on the first page.
		pageIndex = 0;
		int length = 27;
		if(Setting.passedLevel==1){
			length=3;
		}
		    cardInfo = new int[length];//卡牌个数
		for (int i = 0; i <= length-1; i++) {
			cardInfo[i] = enableCards[i];
		}
		for (int i = 0; i < cardInfo.length; i++) {
			cardSelectedMap.put(cardInfo[i], false);
		}

		for (int i = 0; i < cardInfo.length; i++) {
			Bitmap bmpopt = ResourceMgr.getBmpopt("img/en/menu/card/card/"+"P"+cardInfo[i]+".png",
					CardSelectMemuView.bmArray);
			cardBitmaps.put(cardInfo[i], bmpopt);
		}

		// Cells beyond the card count stay empty and cannot be clicked.
		for (int i = 0; i < cardViews.length; i++) {
			cardViews[i] = new CardViewPart(-1, null, null, slotPoints[i]);
			if (i < cardInfo.length){
				cardViews[i].setImage(cardInfo[i], cardBitmaps
						.get(cardInfo[i]));
			}

		}
	}

	public void reInit() {
		for (int i = 0; i < cardViews.length; i++) {
			cardViews[i].setImage(-1, null);
		}
		// Counts the cards from this page onward. For example, 27 cards on page 2 leave 9, so all
		// nine cells are filled.
		int remaining = cardInfo.length - pageIndex * 9;
		for (int i = 0; i < cardViews.length; i++) {
			if(i < remaining){
				cardViews[i].setImage(cardInfo[pageIndex * 9 + i], cardBitmaps
						.get(cardInfo[pageIndex * 9 + i]));
			}
		}
		Log.i("d", " ="+cardViews[0].id);
	}
}
