/*
 * Level selection screen: loads its bitmaps into the shared bmArray cache, builds ten level
 * buttons, back and forward buttons and five page tabs as click parts, and draws them over a
 * background with the chosen level's picture and digit. The static level, page and slctedPage hold
 * the selection, and LevelViewPart and Page read them when they refresh. Touch-down picks a level
 * or a page. Back and forward act only on touch-up inside the pressed button, then switch scenes
 * through SceneSwitchMgr.
 */
package com.selvilio.ui.menu.levelSelect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.SceneSwitchMgr;
import com.selvilio.BandP.module.game.map.MapMgr;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.ui.game.Setting;
import com.selvilio.ui.menu.Asset;
import com.selvilio.ui.menu.ClickViewPart;
import com.selvilio.ui.menu.ComponentView;
import com.selvilio.ui.menu.cardSelect.BlinkViewPart;
import com.selvilio.util.GameWorld;

public class LevelSelectView extends ComponentView {
	public Bitmap bg, levelLock;
	public Bitmap[] pages = new Bitmap[6];
	public Bitmap[] pagesClocked = new Bitmap[6];
	public Bitmap[] pagesSlcted = new Bitmap[6];
	public Bitmap p1, p2, p3, p4, p1Slcted, p2Slcted, p3Slcted, p4Slcted;
	/**
	 * Filled for indexes 1 to 40 by preInit; slot 0 stays empty.
	 */
	public Bitmap[] levels = new Bitmap[41];
	public Bitmap l1Pic, l2Pic, l3Pic, l4Pic;
	public Bitmap[] levelNums = new Bitmap[10];
	public Bitmap[] levelPics = new Bitmap[6];
	public Bitmap[] levelGround = new Bitmap[4];
	public static int level = 1;
	public static int page = 1;
	/**
	 * Evaluated once at class load: with level 1 this gives 1/11+1 = 1. Touches recompute it as
	 * (level-1)/10+1.
	 */
	public static int slctedPage = level / 11 + 1;
	private String tag = "LevelSelectView";
	/**
	 * Slot 0 is unused, so a button id of 1 to 10 indexes directly; the points form three rows of
	 * three plus one centred button at the bottom.
	 */
	public static Point[] levelPoints = new Point[11];
	static {
		levelPoints[1] = new Point(370, 77);
		levelPoints[2] = new Point(505, 77);
		levelPoints[3] = new Point(630, 77);
		levelPoints[4] = new Point(370, 174);
		levelPoints[5] = new Point(505, 174);
		levelPoints[6] = new Point(630, 174);
		levelPoints[7] = new Point(370, 263);
		levelPoints[8] = new Point(505, 263);
		levelPoints[9] = new Point(630, 263);
		levelPoints[10] = new Point(505, 345);
	}

	public LevelSelectView(BandP bandP) {
		super(bandP);
		preInit();
		// Opens on the page holding MapMgr.level, e.g. level 23 gives 22/10+1 = 3.
		// LevelViewPart.updateLevel reads page, so it must be set before the buttons are built.
		page = (MapMgr.level - 1) / 10 + 1;
		// Parts are stored in insertion order, and onTouchEvent treats keys 0 to 9 as these
		// buttons, 10 as back, 11 as forward and 12 to 16 as page tabs, so this order must be
		// kept.
		for (int i = 1; i <= 10; i++) {
			LevelViewPart tempPart = new LevelViewPart(i, this, levels[i],
					LevelSelectView.levelPoints[i]);
			tempPart.updateLevel();
			clickParts.put(partIndex, tempPart);
			partIndex++;
		}
		ClickViewPart tempPart = new BlinkViewPart(this, Asset.back, new Point(
				33, 393), 0);
		tempPart.setOccupy(new Rect(0, 388, 133, 477));
		clickParts.put(partIndex, tempPart);
		partIndex++;

		tempPart = new BlinkViewPart(this, Asset.goForword,
				new Point(669, 393), 0);
		tempPart.setOccupy(new Rect(644, 388, 799, 477));
		clickParts.put(partIndex, tempPart);

		// Re-enables touch handling, which onTouchEvent stops once a scene switch starts.
		willSwitch = false;

		for (int i = 0; i < 5; i++) {
			partIndex++;
			// Tabs zig-zag down the left side: i=0 at (125,85), i=1 at (237,145), i=2 at
			// (125,205), and so on.
			tempPart = new Page(i, this, i % 2 * 112 + 125, i * 60 + 85);
			((Page) tempPart).getImage(i, Setting.passedLevel);
			// A tab whose first level is reachable gets its normal or highlighted image instead of
			// the locked one; passedLevel 15 does this for tabs 0 and 1.
			if (Setting.passedLevel > i * 10) {
				((Page) tempPart).updateImage();
			}
			clickParts.put(partIndex, tempPart);
		}

	}

	// Builds the locked page icons by drawing the lock over each page image; cached in bmArray.
	private void loadPagesClocked() {
		boolean loaded = false;
		// Any cached entry marks the set as loaded, so the composites are built once and reused
		// from bmArray.
		for  (int i = 1; i < 6; i++) {
			if(bmArray.containsKey("pagesClocked"+i))
			{
				pagesClocked[i] = (Bitmap) bmArray.get("pagesClocked"+i);
				loaded = true;
			}
		}
		if(!loaded)
		{
		Bitmap lockBitmap = ResourceMgr.getBmpopt(GameWorld.levelPath + "pageLock.png", bmArray);
		for  (int i = 1; i < 6; i++) {
			// Each locked icon is an 82 by 82 bitmap with the page picture underneath and the lock
			// drawn at offset (19,16); the source picture is recycled once it has been copied.
			pagesClocked[i] = Bitmap.createBitmap(82, 82, Bitmap.Config.ARGB_4444);
			Bitmap temp = ResourceMgr.getBmpopt(GameWorld.levelPath + i + "pageLocked.png");
			Canvas canvas = new Canvas(pagesClocked[i]);
			canvas.drawBitmap(temp, 0, 0, null);
			canvas.drawBitmap(lockBitmap, 19, 16, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			temp.recycle();
			bmArray.put("pagesClocked" + i, pagesClocked[i]);
		}
		lockBitmap.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The background is drawn first, then the selected page's picture and the last digit of
		// level (level 13 shows 3). After that, super.onDraw paints the click parts on top.
		canvas.drawBitmap(bg, 0, 0, null);
		canvas.drawBitmap(levelPics[slctedPage], 325, 425, null);
		canvas.drawBitmap(levelNums[level % 10], 480, 425, null);

		super.onDraw(canvas);
		// Advances BlinkViewPart's shared colour once per frame.
		BlinkViewPart.updateRGB();
		checkSwitch();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once willSwitch is set, input is ignored, though super.onTouchEvent still runs and the
		// event is always consumed.
		if (!willSwitch) {
			// Defaults to the part count, so a touch that hits nothing matches no case below.
			int index = clickParts.size();
			ClickViewPart tempPart = null;
			int y = (int) event.getY();
			int x = (int) event.getX();

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// The first clickable part containing the point wins.
				for (int i = 0; i < clickParts.size(); i++) {
					tempPart = clickParts.get(i);
					if (tempPart != null && tempPart.canClick) {
						if (tempPart.containPoint(x, y)) {
							index = i;
							isValidClick = true;
							break;
						}
					}
				}
				Log.i(tag, "index=" + index);
				switch (index) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					// Maps the button to a global level, e.g. page 2 and key 4 give 15. Levels
					// above passedLevel are ignored.
					int levelInPage = (page - 1) * 10 + index + 1;
					if (levelInPage <= Setting.passedLevel) {
						level = levelInPage;
						Log.d("level", "___________" + level);
						slctedPage = (level - 1) / 10 + 1;
					}
					break;
				case 10:
				case 11:
					// Only marks the button as pressed; the action waits for ACTION_UP inside the
					// same button.
					clickParts.get(index).isClick = true;
					break;
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
					// Key 12 gives page 1 and key 16 gives page 5. The unlocked tabs and all ten
					// level buttons are then refreshed for the new page.
					page = index - 11;
					for (int i = 0; i <= 4; i++) {
						if (Setting.passedLevel > i * 10) {
							((Page) clickParts.get(i + 12)).updateImage();
						}
					}
					for (int i = 0; i <= 9; i++) {
						((LevelViewPart) clickParts.get(i)).updateLevel();
					}
					break;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (clickParts.get(10) != null
						&& clickParts.get(10).canClick
						&& clickParts.get(10).isClick
						&& clickParts.get(10).containPoint(x, y)) {
					willSwitch = true;
					SceneSwitchMgr.setScene(SceneSwitchMgr.MAIN);
				} else if (clickParts.get(11) != null
						&& clickParts.get(11).canClick
						&& clickParts.get(11).isClick
						&& clickParts.get(11).containPoint(x, y)) {
					// The chosen level is handed to MapMgr before moving to the card scene.
					MapMgr.level = level;
					Log.d("MapMgr.level", "___________" + MapMgr.level);
					willSwitch = true;
					SceneSwitchMgr.setScene(SceneSwitchMgr.CARD);
				}
			}
		}
		super.onTouchEvent(event);
		return true;
	}

	/**
	 * Loads every bitmap through the bmArray cache. Slot 0 of pages, pagesSlcted and levelPics
	 * stays empty to match the 1-based page numbers. It must run before any part is built, because
	 * the parts take their images from these arrays.
	 */
	public void preInit() {
		bg = ResourceMgr
				.getBmpopt(GameWorld.levelPath + "bg.png", bmArray);
		levelLock = ResourceMgr
				.getBmpopt(GameWorld.levelPath + "levelLock.png", bmArray);
		pages[1] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "p1.png", bmArray);
		pages[2] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "p2.png", bmArray);
		pages[3] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "p3.png", bmArray);
		pages[4] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "p4.png", bmArray);
		pages[5] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "p5.png", bmArray);
		
		pagesSlcted[1] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "p1Slcted.png", bmArray);
		pagesSlcted[2] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "p2Slcted.png", bmArray);
		pagesSlcted[3] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "p3Slcted.png", bmArray);
		pagesSlcted[4] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "p4Slcted.png", bmArray);
		pagesSlcted[5] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "p5Slcted.png", bmArray);

		loadPagesClocked();

		levelGround[0] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "RGround.png", bmArray);
		levelGround[1] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "GGround.png", bmArray);
		levelGround[2] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "YGround.png", bmArray);
		levelGround[3] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "BGround.png", bmArray);

		levelPics[1] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "l1Pic.png", bmArray);
		levelPics[2] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "l2Pic.png", bmArray);
		levelPics[3] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "l3Pic.png", bmArray);
		levelPics[4] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "l4Pic.png", bmArray);
		levelPics[5] = ResourceMgr.getBmpopt(GameWorld.levelPath
				+ "l5Pic.png", bmArray);

		// Numbered level images 1 to 40 come from levelPath, and the digits 0 to 9 come from
		// levelNumPath.
		for (int i = 1; i <= 40; i++) {
			levels[i] = ResourceMgr.getBmpopt(GameWorld.levelPath
					+ i + ".png", bmArray);
		}

		for (int i = 0; i < 10; i++) {
			levelNums[i] = ResourceMgr.getBmpopt(GameWorld.levelNumPath
					+ i + ".png", bmArray);
		}
	}
}
