/*
 * Swallows one enemy by removing it from EnemyMgr and dropping gold for it. For key 2, each
 * swallow also gives the tower a SwallowedBuff, and canAttack finds no target until that buff
 * reports isOver. For other keys swallowBuff stays null, so every check may swallow.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.achivement.Achivement;
import com.selvilio.BandP.module.game.buff.SwallowedBuff;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.Gold;

/**
 * 吞噬塔对敌人的攻击
 */
public class TowerSwallowAttack extends TowerAttack {

	private static int attributeMask = Attribute.setAttribute(AvoidAttack, Bomb, Machine, Summon);
	
	private SwallowedBuff swallowBuff;
	
	private int swallowCount;			//吞噬敌人的统计计数

	public TowerSwallowAttack(Life father) {
		super(father);
	}

	@Override
	public boolean canAttack() {
		if (swallowBuff == null || swallowBuff.isOver) {
			for (Enemy e : EnemyMgr.enemies) {
				if (father.line == e.line 
						&& father.entityRightX + 20 > e.entityLeftX
						&& father.entityRightX < e.entityRightX
						&& Attribute.filter(attributeMask, e.attribute)) {
					targetEnemy = e;
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public void doAttack() {
		SoundMgr.produceSound(2, father.key);
		EnemyMgr.remove(targetEnemy);
		// Gold is built from the enemy just removed, so the reference is still used after removal.
		GameView.golds.add(new Gold(targetEnemy));
		
		//获得增益buff
		if (father.key == 2) {
			swallowBuff = new SwallowedBuff(father);
			father.addBuff(swallowBuff);
		}
		
		swallowCount++;
		// Equality test, so A3ID is requested once, on the tenth swallow.
		if (swallowCount == 10) {
			Achivement.getAchivement(Achivement.A3ID);	//给玩家个奖励
		}
	}
}
