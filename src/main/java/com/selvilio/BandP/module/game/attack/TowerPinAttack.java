/*
 * A timed spike: every 2000 ms it buffs and hits the first qualifying enemy overlapping it in its
 * line, and it removes itself from TowerMgr once older than pinDuration.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.buff.NormalBuff;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.ui.game.GameView;

/**
 * 钢钉 攻击
 */
public class TowerPinAttack extends TowerAttack {

	private static int pinDuration = 30000;
	
	private static int attributeMask = Attribute.setAttribute(AvoidAttack, Machine, Bomb);
	
	private int initialLeftX = father.entityLeftX, initialRightX = father.entityRightX;

	/**
	 * Starts at creation, so the first pin comes only after 2000 ms.
	 */
	private long lastPinTime = GameView.nowTime;
	
	private long createTime = GameView.nowTime;

	public TowerPinAttack(Life father) {
		super(father);
	}

	@Override
	public boolean canAttack() {
		//2000毫秒可以扎一次人
		if (GameView.nowTime - lastPinTime > 2000) {
			//钢钉消失
			if (GameView.nowTime - createTime > pinDuration) {
				TowerMgr.remove(father);
				return false;
			}
			// Reset even when no enemy is found. Example: a check at 2001 finds nothing, so an
			// enemy arriving at 2100 is first pinned at a check after 4001.
			lastPinTime = GameView.nowTime;
			for (Enemy e : EnemyMgr.enemies) {
				// Inclusive overlap of the two horizontal spans.
				if (father.line == e.line
						&& e.entityLeftX <= father.entityRightX
						&& e.entityRightX >= father.entityLeftX
						&& Attribute.filter(attributeMask, e.attribute)) {
					targetEnemy = e;
					targetEnemy.addBuff(new NormalBuff(targetEnemy));
					super.doAttack();
					return true;
				}
			}
		}
		return false;
	}
}
