/*
 * Shows a vertically scrolling stack of help pages for one language. Drags and flings change
 * position, a pixel offset that is zero or negative and is kept from passing the last page. A
 * HContentThread started in the constructor animates flings and recomputes pageIndex from
 * position, and onDraw paints page pageIndex and the page below it at offsets built from both.
 * Tapping the back button asks for the HELP scene.
 */
package com.selvilio.ui.menu.helpContent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.SceneSwitchMgr;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.ui.menu.Asset;
import com.selvilio.ui.menu.ClickViewPart;
import com.selvilio.ui.menu.ComponentView;
import com.selvilio.util.GameWorld;

public class ContentView extends ComponentView {
	private int lastTouchY;

	private Bitmap background;
	private Bitmap edgeBitmap;

	private Bitmap[] pageBitmaps;

	private int pageCount = 0;

	public int position;
	private int pageIndex = 0;

	@SuppressWarnings("unused")
	private String tag = "ContentView";
	private int spareIndex = 0;
	private int backKey = 0;

	public boolean fling = false;
	public int flingFlag;

	private HContentThread scrollThread;

	public ContentView(BandP bandP, int language) {
		super(bandP);

		position = 0;

		background = ResourceMgr
				.getBmpopt(GameWorld.helpPath + "bk.png", bmArray);

		edgeBitmap = ResourceMgr.getBmpopt(GameWorld.helpPath + "edge.png",
				bmArray);

		// Language 1 loads 14 pages named t0 to t13; language 2 loads 15 pages named e0 to e14.
		switch (language) {
		case 1:
			pageCount = 14;
			pageBitmaps = new Bitmap[pageCount];
			for (int i = 0; i < pageCount; i++) {
				pageBitmaps[i] = ResourceMgr.getBmpopt(GameWorld.helpPath + "t"
						+ i + ".png", bmArray);
			}
			break;
		case 2:
			pageCount = 15;
			pageBitmaps = new Bitmap[pageCount];
			for (int i = 0; i < pageCount; i++) {
				pageBitmaps[i] = ResourceMgr.getBmpopt(GameWorld.helpPath + "e"
						+ i + ".png", bmArray);
			}
			break;
		}

		Point backPoint = new Point(33, 393);
		ClickViewPart back = new ClickViewPart(this, Asset.back, backPoint);
		clickParts.put(backKey, back);

		scrollThread = new HContentThread(this);
		scrollThread.start();
	}

	// Each page is 364 pixels high
	public void checkPosition() {
		// Example: position -400 gives 400 / 364 = page 1.
		pageIndex = Math.abs(position) / 364;
	}

	// Keeps the scroll position within the pages
	public void checkPosition(int pos) {
		if (position > 0) {
			position = 0;

		} else if (position < 1 - (pageCount - 1) * 364) {
			position = 1 - (pageCount - 1) * 364;
		}
	}

	@Override
	public void dispose() {
		// Ends the scroll thread when the screen is left.
		scrollThread.flag = false;
		super.dispose();
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(background, 0, 0, null);
		// Example: at position -400 (page 1) page 1 is drawn at y = -400 + 58 + 364 = 22 and page
		// 2 at -400 + 422 + 364 = 386.
		canvas.drawBitmap(pageBitmaps[pageIndex], 45, position + 58
				+ pageIndex * 364, null);
		canvas.drawBitmap(pageBitmaps[pageIndex + 1], 45, position + 422
				+ pageIndex * 364, null);
		// The edge is drawn after the pages so it covers the parts that scroll past the frame.
		canvas.drawBitmap(edgeBitmap, 0, 0, null);

		super.onDraw(canvas);
		checkSwitch();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving down gives 1, which the scroll thread adds to position, scrolling back
		// toward the first page.
		if (e2.getY() - e1.getY() > 0) {
			flingFlag = 1;
		} else {
			flingFlag = -1;
		}
		fling = true;
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!willSwitch) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = y;

				if (clickParts.get(0).containPoint(x, y)) {
					clickParts.get(0).isClick = true;
					isValidClick = true;
				}

				// A new touch stops any fling the scroll thread is running.
				fling = false;
				return true;
			case MotionEvent.ACTION_UP:
				if (clickParts.get(0).isClick
						&& clickParts.get(0).containPoint(x, y)) {
					SceneSwitchMgr.setScene(SceneSwitchMgr.HELP);
					willSwitch = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// pageIndex is not updated here; the scroll thread does that on its next pass.
				position += y - lastTouchY;
				lastTouchY = y;
				checkPosition(position);
				break;
			}
		}
		super.onTouchEvent(event);
		return true;
	}

}
