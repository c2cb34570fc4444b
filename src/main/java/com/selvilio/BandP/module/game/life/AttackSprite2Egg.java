/*
 * Attack sprite with a second ready frame, 14 for key 10 and 7 for any other key, checked
 * alongside attackFrame after each advance.
 */
package com.selvilio.BandP.module.game.life;

/**
 * 具有两个攻击帧的攻击精灵<br>
 */
public class AttackSprite2Egg extends AttackSprite {

	private int secondAttackFrame = 14;
	
	public AttackSprite2Egg(Life owner, int type, int attackframe) {
		super(owner, type, attackframe);
		
		//key为10的实体的第二攻击帧
		if(owner.key == 10) {
			secondAttackFrame = 14;
		}
		//其他实体的第二攻击帧
		else {
			secondAttackFrame = 7;	
		}
		
	}
	
	@Override
	public void nextFrame() {
		
		// The parent has already set attackReady; this recomputes it so either frame counts.
		super.nextFrame();
		
		//到达攻击帧
		if(count.getCurrentCount() == attackFrame
				 || count.getCurrentCount() == secondAttackFrame) {
			attackReady = true;
		}
		else {
			attackReady = false;
		}
	}

}
