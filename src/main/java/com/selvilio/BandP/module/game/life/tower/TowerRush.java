/*
 * Tower that moves right by itself, with a per-run step that grows with time since construction,
 * and removes itself once drawX passes 800.
 */
package com.selvilio.BandP.module.game.life.tower;

import android.graphics.Point;

import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;

public class TowerRush extends Tower {

	private float moveSpeed;
	private long startTime; 
	
	public TowerRush(byte key, Point point) {
		super(key, point);
		
		moveSpeed = 0.01f;
		startTime = GameView.nowTime;
		
		SoundMgr.produceSound(2, key);
	}

	@Override
	public void run() {
		attack.canAttack();
		currentSprite.run();
		
		if(buff != null){
			buff.run();
		}
		
		// The step is (int)(0.01 * elapsed): it stays 0 until elapsed reaches 100 and is 10 at
		// 1000, so the tower speeds up.
		drawX += ((int)(moveSpeed * (GameView.nowTime - startTime) ));

		entityLeftX = drawX + entityLeftSpan;
		entityRightX = drawX + currentSprite.xSpan;
		
		if(drawX > 800){
			TowerMgr.remove(this);
		}
	}
	
}
