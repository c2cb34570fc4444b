/*
 * Bomb tower. Building it plays a sound for keys 1 and 12 and sets Achivement.hasEnemyBomb. When
 * its attack is ready it switches to ATTACK and recenters the current sprite on the cell centre.
 * It fires once on the attack frame, then removes itself when the animation ends instead of going
 * back to NORMAL. It does not call super.run; it ticks the attack object itself every frame.
 */
package com.selvilio.BandP.module.game.life.tower;

import android.graphics.Point;
import android.util.Log;

import com.selvilio.BandP.module.game.achivement.Achivement;
import com.selvilio.BandP.module.game.attack.TowerBoomAttack;
import com.selvilio.BandP.module.game.life.AttackSprite;
import com.selvilio.BandP.module.game.life.TowerDeadSprite;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.ViewInfo;

/**
 * 炸弹塔，攻击时爆炸，动画播完后移除自身
 */
public class TowerBoom extends Tower{

	public TowerBoom(byte key, Point point) {
		super(key, point);
		if(key == 1)
			SoundMgr.produceSound(4, 5);
		else if(key == 12)
			SoundMgr.produceSound(4, 10);
		Achivement.hasEnemyBomb = true;

	}
	
	

	@Override
	public void run() {
		switch(status){
		case NORMAL:
			//如果攻击准备完毕
			if(attack.canAttack()){
				updateStatus(ATTACK);
				Point center = ViewInfo.center[location.x][location.y];
				// Centres the sprite that is current after updateStatus: with a cell centre of
				// (150, 250) and a 120 by 100 sprite, drawX is 90 and drawY is 200.
				drawX = center.x - currentSprite.xSpan/2;
				drawY = center.y - currentSprite.ySpan/2; 
			}
			break;
		case ATTACK:
			//如果对外发出攻击
			if(((AttackSprite)currentSprite).canDoAttack())
			{				
				Log.w(tag, "------------");
				attack.doAttack();
				((AttackSprite)currentSprite).setCanDoAttack(false);
			}
			//需要整个动画播完才移除
			if(currentSprite.isFrameOver()) TowerMgr.remove(this);
			break;
		case DEAD:
			if(((TowerDeadSprite)deadSprite).isFirst){
				drawY += normalSprite.ySpan - deadSprite.ySpan;
				((TowerDeadSprite)deadSprite).isFirst = false;
			}
			if(currentSprite.isFrameOver()) TowerMgr.remove(this);
			break;
		}
		//画面刷新
		currentSprite.run();
		((TowerBoomAttack)attack).run();
	}

}
