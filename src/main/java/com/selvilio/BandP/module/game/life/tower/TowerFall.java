/*
 * Tower that drops into its cell from 360 pixels above and carries AvoidAttack. It fires on its
 * attack frame and removes itself once the attack animation ends and a few more ticks pass.
 */
package com.selvilio.BandP.module.game.life.tower;

import android.graphics.Point;

import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute.Attributes;
import com.selvilio.ui.game.GameView;

/**
 * 从上方落下的塔
 */
public class TowerFall extends Tower {
	private static float fallSpeed;
	/**
	 * Field initialisers run after super(...) has set drawY, so this is the resting position
	 * before the 360-pixel lift.
	 */
	private int targetY = drawY;
	private int stayFrames;
	private long startTime;
	public TowerFall(byte key, Point point) {
		super(key, point);
		drawY -= 360;
		fallSpeed = 0.072f;
		startTime = GameView.nowTime;
		setAttribute(Attributes.AvoidAttack);
	}

	@Override
	public void run(){
		if(attackSprite.canDoAttack()){
			attack.doAttack();
			attackSprite.setCanDoAttack(false);			
		}
		if(buff != null)
			buff.run();
		if(drawY < targetY)
			drawY += (int)((GameView.nowTime - startTime) * fallSpeed);
		else drawY = targetY;
		if(!attackSprite.isFrameOver())
			currentSprite.run();
		else{
			// stayFrames starts at 0, so removal comes on the sixth tick after the animation ends.
			if(stayFrames == 5)
				TowerMgr.remove(this);
			else
				stayFrames++;
		}
	}
}
