/*
 * An enemy that walks forward until the left edge of its hitbox reaches x 650 or less, then
 * switches to ATTACK. In ATTACK it fires its summon attack each time the attack sprite signals. It
 * falls back to STAND_STILL when the animation ends and the attack cannot fire, and it returns to
 * ATTACK when the attack is ready again.
 */
package com.selvilio.BandP.module.game.life.enemy;

import com.selvilio.BandP.module.game.attack.EnemySummonAttack;
import com.selvilio.ui.game.GameView;

public class EnemySummon extends EnemyNoAttack{
	public EnemySummon(byte key,int line) {
		super(key, line);
	}
	@Override
	public void run() {
		switch(status){
		case ATTACK:
			if(attackSprite.canDoAttack()){
				attack.doAttack();
				// Clearing the flag makes each signal from the sprite trigger one doAttack rather
				// than one per frame.
				attackSprite.setCanDoAttack(false);
			}
			if(this.currentSprite.isFrameOver() && !attack.canAttack()){
				updateStatus(STAND_STILL);
			}
			break;
		case DEAD:
			if(currentSprite.isFrameOver()){
				EnemyMgr.remove(this);
			}
			break;
		case STAND_STILL:
			if(attack.canAttack()){
				updateStatus(ATTACK);
			}
		}
		
		// moving forward until the defence line is reached
		if(currentSprite.run() && status==NORMAL){
			// The distance moved is scaled by the milliseconds since the last move, so speed does
			// not depend on frame rate.
			xFloat+=speedX*(GameView.nowTime-lastUpdateTime);
			drawX=(int) xFloat;
			entityLeftX=drawX+entityLeftSpan;
			entityRightX=drawX+normalSprite.xSpan-entityRightSpan;
			lastUpdateTime=GameView.nowTime;
			if(entityLeftX<=650)
				updateStatus(ATTACK);
		}
		if(this.buff!=null){
			buff.run();
		}
	}
	
	/**
	 * The cast requires this enemy's attack to be an EnemySummonAttack, or it throws
	 * ClassCastException.
	 */
	public void setSummon(int[] ids,int[] ratio){
		((EnemySummonAttack)this.attack).setSummon(ids,ratio);
	}
}
