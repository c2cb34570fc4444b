/*
 * Represents one cell of the card grid. It draws its card grey when that id is marked selected in
 * Cards.cardSelectedMap, and plainly otherwise. setImage swaps the card shown in the cell and
 * rebuilds the hit rectangle from the bitmap size, or empties the cell and disables clicks.
 */
package com.selvilio.ui.menu.cardSelect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.selvilio.ui.menu.ComponentView;
import com.selvilio.ui.menu.ViewPart;
import com.selvilio.util.PaintSuite;

public class CardViewPart extends ViewPart {
	
	public CardViewPart(int id, ComponentView owner, Bitmap image,
			Point drawPoint) {
		super(id, owner, image, drawPoint);
	}
	public CardViewPart(int id, ComponentView owner, Point drawPoint,
			Rect occupy) {
		super(id, owner, drawPoint,occupy);
	}
	@Override
	public void draw(Canvas canvas) {
		if(image!=null){
			// The unboxing needs a map entry for id. Cards.init adds one for every card it places
			// in a cell.
			if ((Boolean)Cards.cardSelectedMap
					.get(id)) {
				canvas.drawBitmap(image, left,
						top, PaintSuite.FilterToGray);
				return;
			}
			canvas.drawBitmap(image, left, top, null);
		}
	}
	public void setImage(int id,Bitmap image){
		if(image!=null){
			this.id=id;
			this.image = image;
			occupy = new Rect(left,top,left+image.getWidth(),top+image.getHeight());
			canClick = true;
		}else{
			this.image = null;
			occupy = null;
			canClick = false;
		}
	}
}
