/*
 * Pushes the first qualifying enemy in the tower's line into a neighbouring line, and removes the
 * tower once it is more than 30000 ms old. canAttack does both the lifetime check and the push: on
 * a match it calls doAttack itself and returns true. doAttack changes the enemy's drawY and line
 * together and keeps EnemyMgr.enemiesInLine in step, adding one to the new line and taking one
 * from the old.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.ViewInfo;

public class TowerDeflectAttack extends TowerAttack {

	private static int attributeMask = Attribute.setAttribute(AvoidAttack, Summon, Machine);

	/**
	 * Creation time; it dates the 30000 ms lifetime and, through its parity, picks the push
	 * direction in middle lines.
	 */
	private long startTime = GameView.nowTime;

	public TowerDeflectAttack(Life father) {
		super(father);
	}

	@Override
	public boolean canAttack() {
		//30秒后自己销毁
		if (GameView.nowTime - startTime > 30000) {
			TowerMgr.remove(father);
			return false;
		}
		for (Enemy e : EnemyMgr.enemies) {
			// The enemy's left edge must be less than 10 px past the tower's right edge; the first
			// match in list order is taken.
			if (father.line == e.line
					&& father.entityRightX + 10 > e.entityLeftX
					&& Attribute.filter(attributeMask, e.attribute)) {
				targetEnemy = e;
				doAttack();
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void doAttack() {
		SoundMgr.produceSound(2, father.key);
		
		if (targetEnemy.line == 0) {
			targetEnemy.drawY += ViewInfo.battlePoints[0][3] - ViewInfo.battlePoints[0][1];
			targetEnemy.line++;
			EnemyMgr.enemiesInLine[targetEnemy.line]++;
			EnemyMgr.enemiesInLine[targetEnemy.line-1]--;
		} else if (targetEnemy.line == 4) {
			targetEnemy.drawY -= ViewInfo.battlePoints[targetEnemy.line][3] - ViewInfo.battlePoints[targetEnemy.line][1];
			targetEnemy.line--;
			EnemyMgr.enemiesInLine[targetEnemy.line]++;
			EnemyMgr.enemiesInLine[targetEnemy.line+1]--;
		} else {
			// startTime never changes, so one tower pushes every middle-line enemy the same way:
			// an even creation time sends it to line+1, an odd one to line-1.
			if (startTime%2 == 0) {
				targetEnemy.drawY += ViewInfo.battlePoints[targetEnemy.line][3] - ViewInfo.battlePoints[targetEnemy.line][1];
				targetEnemy.line++;
				EnemyMgr.enemiesInLine[targetEnemy.line]++;
				EnemyMgr.enemiesInLine[targetEnemy.line-1]--;
			} else {
				targetEnemy.drawY -= ViewInfo.battlePoints[targetEnemy.line][3] - ViewInfo.battlePoints[targetEnemy.line][1];
				targetEnemy.line--;
				EnemyMgr.enemiesInLine[targetEnemy.line]++;
				EnemyMgr.enemiesInLine[targetEnemy.line+1]--;
			}
		}
	}
}
