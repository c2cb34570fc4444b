/*
 * Runs the same NORMAL, ATTACK and DEAD cycle as Tower, without the key-27 removal. Instead of
 * calling super.run, it ticks its own buff directly each frame.
 */
package com.selvilio.BandP.module.game.life.tower;

import android.graphics.Point;

import com.selvilio.BandP.module.game.life.AttackSprite;
import com.selvilio.BandP.module.game.life.TowerDeadSprite;

/**
 * 普通攻击的塔，运行时同时刷新buff
 */
public class TowerPig extends Tower{

	public TowerPig(byte key, Point point) {
		super(key, point);
	}

	@Override
	public void run() {
		switch(status){
		case NORMAL:
			//如果攻击准备完毕
			if(attack.canAttack() && attackSprite != null)
				updateStatus(ATTACK);
			break;
		case ATTACK:
			//如果对外发出攻击
			if(((AttackSprite)currentSprite).canDoAttack())
			{
				attack.doAttack();
				((AttackSprite)currentSprite).setCanDoAttack(false);
			}
			//需要整个动画播完才状态置变
			if(currentSprite.isFrameOver() && !attack.canAttack()){
				currentSprite.nextFrame();
				updateStatus(NORMAL);
			} 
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

		// A buff, if present, advances once per tick after the sprite has advanced.
		if(buff != null)
			buff.run();
	}

}
