/*
 * Tower whose run shows only its damage state while alive, using three images chosen by remaining
 * hp; when dead it plays its death frames and then removes itself.
 */
package com.selvilio.BandP.module.game.life.tower;

import android.graphics.Point;

import com.selvilio.BandP.module.game.life.TowerDeadSprite;

public class TowerShield extends Tower {
	
	public TowerShield(byte key, Point point) {
		super(key, point);
	}
	
	@Override
	public void run(){
		
		switch(status){
		case NORMAL:
			// pick the damage image by remaining hp
			if(hp > 2 * TowerRes.hp[key]/3){
				// Example with base hp 120: 2*120/3 = 80 and 120/3 = 40, so hp above 80 shows
				// image 0, 41..80 shows image 1, and anything lower shows image 2.
				currentSprite.currentBmp =  currentSprite.bmps[0];
			}else if(hp > TowerRes.hp[key]/3){
				currentSprite.currentBmp =  currentSprite.bmps[1];
			}else {
				currentSprite.currentBmp =  currentSprite.bmps[2];
			}
			break;
			
		case DEAD:
			if(((TowerDeadSprite) deadSprite).isFirst == true){
				// On the first dead run, drawY moves by the height difference so the dead sprite's
				// bottom lines up with the normal sprite's.
				drawY = drawY + normalSprite.ySpan - deadSprite.ySpan; 
				((TowerDeadSprite) deadSprite).isFirst = false;
			}
			if(currentSprite.isFrameOver()){
				TowerMgr.remove(this);
			}
			currentSprite.run();
			break;
		}
		
		if(buff != null){
			buff.run();
		}
	}
	
}
