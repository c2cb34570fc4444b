/*
 * Shield tower that strikes back. Every hit it takes deals its TowerRes.destroy value to the
 * attacker and gives the attacker a NormalBuff. If that kills the attacker, the attacker is set
 * DEAD and its score is added.
 */
package com.selvilio.BandP.module.game.life.tower;

import android.graphics.Point;

import com.selvilio.BandP.module.game.buff.NormalBuff;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyRes;
import com.selvilio.ui.game.ScoreMgr;

/**
 * 反伤塔，受到攻击时对攻击者造成伤害
 */
public class TowerDamageback extends TowerShield {
	private int damageBack;
	public TowerDamageback(byte key, Point point) {
		super(key, point);
		damageBack = TowerRes.destroy[key];
	}

	@Override
	public void deductHp(int dmg, Enemy attacker) {
		super.deductHp(dmg, attacker);
		attacker.deductHp(damageBack);
		attacker.addBuff(new NormalBuff(attacker));
		if(!attacker.isAlive()){
			attacker.updateStatus(DEAD);
			ScoreMgr.addScore(EnemyRes.score[attacker.key]);
		}
	}
	
}
