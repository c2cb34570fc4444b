/*
 * Picks the attack sprite class by life key: keys 10 and 17 get two ready frames, keys 5, 11 and
 * 21 get null, any other key the single-frame sprite.
 */
package com.selvilio.BandP.module.game.life;

/**
 * 攻击状态精灵工厂,根据不同的实体生成的攻击精灵也不同.<br>
 */
public class AttackSpriteFactory {
	
	public static AttackSprite produce(Life life, int type, int attackFrame) {
		
		AttackSprite as = null;
		switch(life.key) {
		case 5 :
		case 11 :
		case 21 :
			break;
		case 10 :
		case 17 :
			as = new AttackSprite2Egg(life, type, attackFrame); 
			break;
		default :
			as = new AttackSprite(life, type, attackFrame);
		}
		return as;
		
	}
}
