/*
 * A stationary enemy. It is placed at the given x, clamped to 780 when x is 800 or more. Its run
 * only animates and applies its buff, and it removes itself once its death animation is over.
 */
package com.selvilio.BandP.module.game.life.enemy;

public class EnemyShield extends Enemy{
	public EnemyShield(byte key,int line,int x,int hp){
		super(key, line);
		
		drawX=(x<800)?x:780;
		entityLeftX=drawX+entityLeftSpan+EnemyRes.left[key];
		entityRightX=drawX+normalSprite.bmps[0].getWidth()-entityLeftSpan-EnemyRes.right[key];

	}

	@Override
	public void run() {		
		switch(status){
		case DEAD:
			if(currentSprite.isFrameOver()){
				EnemyMgr.remove(this);
			}
			break;
		}
		
		currentSprite.run();
		if(this.buff!=null){
			buff.run();
		}
	}	
}
