/*
 * Shows a pulsing delete marker over one battlefield cell and removes the tower on that cell when
 * the player touches that same cell. set picks the cell and computes the draw position, doDraw
 * animates the marker each frame, and handleDelete maps a touch onto the 9 by 5 grid of
 * ViewInfo.battleRects. The half sizes are static and shared, and each constructor overwrites
 * them.
 */
package com.selvilio.ui.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.tower.Tower;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;

import java.util.Iterator;

public class DeleteViewPart {

	/**
	 * Half the delete bitmap's size, used both to center the marker on a cell and as the pivot for
	 * scaling.
	 */
	private static int halfWidth;
	private static int halfHeight;
	private float scale = 1.0F;
	private int scaleDir = 1;
	private Bitmap deleteBmp;
	private int posX;
	private int posY;
	private int row;
	private int col;
	private Matrix matrix;
	public static boolean toDel;

	public DeleteViewPart() {
		this.deleteBmp = SceneRes.delete;
		halfWidth = (this.deleteBmp.getWidth() / 2);
		halfHeight = (this.deleteBmp.getHeight() / 2);
		this.matrix = new Matrix();
		toDel = false;
	}

	public void doDraw(Canvas canvas) {
		// The scale bounces between about 0.69 and 1.01 in steps of 0.01, so one sweep takes
		// roughly 32 frames.
		if (this.scale > 1.0F)
			this.scaleDir = -1;
		else if (this.scale < 0.7F) {
			this.scaleDir = 1;
		}
		this.scale += 0.01F * this.scaleDir;
		this.matrix.setTranslate(this.posX, this.posY);
		// Scaling about the bitmap's own center keeps the pulse centered on the cell instead of
		// growing from its top-left corner.
		this.matrix.preScale(this.scale, this.scale, halfWidth, halfHeight);
		canvas.drawBitmap(this.deleteBmp, this.matrix, null);
	}

	public void handleDelete(int touchX, int touchY) {
		toDel = false;
		int currentRow = -1;
		int currentCol = -1;
		// If rectangles overlap, the last match wins; a touch outside every rectangle leaves -1,
		// which no row or col stored by set can equal.
		for (int i = 0; i < 9; ++i) {
			for (int j = 0; j < 5; ++j) {
				if (!(ViewInfo.battleRects[i][j].contains(touchX, touchY))){
					continue;
				}
				currentCol = j;
				currentRow = i;
			}
		}

		if (this.row == currentRow && this.col == currentCol) {
			// Locking blockHasTower makes the check and the removal one step against other code
			// that locks the same array; the loop stops at the first tower on the cell.
			synchronized (TowerMgr.blockHasTower) {
				if (TowerMgr.blockHasTower[this.row][this.col]) {
					Iterator iterator = TowerMgr.towers.iterator();
					while (iterator.hasNext()) {
						Life tower = (Life) iterator.next();
						// A betrayed enemy among the towers has no cell.
						if (!(tower instanceof Tower) || tower.location.x != this.row
								|| tower.location.y != this.col)
							continue;
						TowerMgr.remove(tower);
						break;
					}
				}
			}
		}
	}

	public void set(int row, int col) {
		this.row = row;
		this.col = col;
		this.posX = (ViewInfo.center[row][col].x - halfWidth);
		this.posY = (ViewInfo.center[row][col].y - halfHeight);
	}
}
