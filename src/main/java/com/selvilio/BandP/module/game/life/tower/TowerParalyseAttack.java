/*
 * Paralysis attack that fires on its own timer. Each canAttack poll checks whether more than 10000
 * ms of GameView.nowTime have passed since the last shot; if so, it resets the timer and adds a
 * BulletPenetrate to GameView.bullets. canAttack always returns false, so Tower.run never switches
 * to ATTACK for it.
 */
package com.selvilio.BandP.module.game.life.tower;

import com.selvilio.BandP.module.game.attack.BulletPenetrate;
import com.selvilio.BandP.module.game.attack.TowerAttack;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute.Attributes;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;

/**
 * 麻痹塔的攻击，每隔10秒发射一颗穿透子弹
 */
public class TowerParalyseAttack extends TowerAttack{
	private long lastAttackTime;
	private static int attributes= Attribute.setAttribute(Attributes.AvoidAttack, 
			Attributes.Summon, Attributes.Machine);
	public TowerParalyseAttack(Life father) {
		super(father);
		// Starting the timer at creation delays the first shot by ten seconds.
		lastAttackTime = GameView.nowTime;
	}

	@Override
	public boolean canAttack() {
		if(GameView.nowTime - lastAttackTime > 10000){
			lastAttackTime = GameView.nowTime;
			doAttack();
		}
		return false;
	}

	@Override
	public void doAttack() {
		SoundMgr.produceSound(2, father.key);
		BulletPenetrate b = new BulletPenetrate(father);
		GameView.bullets.add(b);
	}
}
