/*
 * Stands in for an enemy that has turned back. It copies that enemy's key, line and x position,
 * draws its sprite mirrored, and moves right at a speed taken from EnemyRes.time. Once drawX
 * passes 800 it removes itself, from TowerMgr if its type is TOWER and from EnemyMgr otherwise.
 */
package com.selvilio.BandP.module.game.life.enemy;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.ui.game.GameView;

public class TurnbackedEnemy extends Enemy implements Attribute.Attributes{
	private Camera camera;
	private int rotateOffset;
	private Matrix transformMatrix=new Matrix();
	public TurnbackedEnemy(Enemy e){
		super(e.key, e.line);
		
		drawX=e.drawX;
		xFloat=drawX;
		
		// This is pixels per millisecond and positive, so the enemy moves right. For key 1, with
		// time 35, the speed is 700/35000 = 0.02 px/ms.
		speedX=700.0F/(EnemyRes.time[key]*1000);
		
		this.camera=new Camera();
		
		rotateOffset=this.xSpan*2;
		
		lastUpdateTime=GameView.nowTime;
	}
	
	
	@Override
	public void draw(Canvas c){
		// mirror the sprite horizontally
		camera.save();
		// Rotating 180 degrees about the Y axis mirrors the image. The translate by rotateOffset
		// then shifts the flipped image before it is placed at drawX, drawY.
		camera.rotateY(180);
		camera.translate(-rotateOffset, 0, 0);
		camera.getMatrix(transformMatrix);
		camera.restore();
		
		// getMatrix overwrites transformMatrix on every draw, so this translation does not build
		// up from one frame to the next.
		this.transformMatrix.postTranslate(drawX, drawY);
		camera.save();
		c.drawBitmap(currentSprite.currentBmp ,transformMatrix, null);
		camera.restore();
	}

	
	@Override
	public void run() {
		// Position only advances while the sprite's run returns true and the status is NORMAL.
		if(currentSprite.run() && status==NORMAL){
			xFloat+=speedX*(GameView.nowTime-lastUpdateTime);
			drawX=(int) xFloat;
			entityLeftX=drawX+entityLeftSpan;
			entityRightX=drawX+normalSprite.xSpan-entityRightSpan;
			lastUpdateTime=GameView.nowTime;
		}
		if(drawX>800){
			if(type==TOWER)
				TowerMgr.remove(this);
			else
				EnemyMgr.remove(this);
		}
	}

}
