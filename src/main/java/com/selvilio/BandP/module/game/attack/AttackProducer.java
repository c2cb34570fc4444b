package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.tower.TowerParalyseAttack;

public class AttackProducer {
	private static String tag = "AttackProducer";

	/**
	 * Type 1 selects the tower table and any other type the enemy table. Unlisted tower keys and
	 * enemy key 29 return null, so callers must accept a null attack.
	 */
	public static Attack produce(Life life) {
		Attack attack = null;
		if (life.type == Life.TOWER) {
			switch (life.key) {

			case 1:// tower boom

				attack = new TowerBoomAttack(life);
				break;

			case 2:// tower swallow
			
				attack = new TowerSwallowAttack(life);
				break;
			// All these keys share one attack class.
			case 3:// tower bullet normal
			case 4:
			case 9:
			case 10:
			case 16:
			case 18:
			case 22:
			case 26:
				attack = new TowerBulletAttack(life);
				break;
			case 6:// tower seckill
			case 27:// tower seckill
				attack = new TowerSeckillAttack(life);
				break;
			
			case 7:// tower rush
				attack = new TowerRushAttack(life);
				break;
			case 8:// tower fall
				attack = new TowerFallAttack(life);
				break;
			case 11:// tower deflect
				attack = new TowerDeflectAttack(life);
				break;
			case 12:// tower boom upgrade
				attack = new TowerBoomUpgradeAttack(life);
				break;
			case 13:// tower paralyse
			case 24:// tower paralyse
				attack = new TowerParalyseAttack(life);
				break;
			case 14:// tower parabola bullet
			case 17:// tower parabola bullet
			case 23:// tower parabola bullet
				attack = new TowerParabolaBulletAttack(life);
				break;
			case 15:// tower turnback
				attack = new TowerTurnbackAttack(life);
				break;
			case 20:// tower betray
				attack = new TowerBetrayAttack(life);
				break;
			case 25:// tower pin
				attack = new TowerPinAttack(life);
				break;
			case 28:// tower shield
				attack = new TowershieldAttack(life);
				break;
			// Unlisted tower keys produce no attack.
			default:
				break;
			}
		} else {
			switch (life.key) {
			case 1:// enemy normal
				attack = new EnemyNormalAttack(life);
				break;
			case 6:// enemy boom
			case 20:// enemy boom
				attack = new EnemyBoomAttack(life);
				break;
			case 11:// enemy gun shoot
				attack = new EnemyGunAttack(life);
				break;
			case 16:// enemy summon
			case 17:// enemy summon
			case 18:// enemy summon
				attack = new EnemySummonAttack(life);
				break;
			case 19:// enemy doctor
				attack = new EnemyDoctorAttack(life);
				break;
			case 24:// enemy rush
			case 26:// enemy rush
				attack = new EnemyRushAttack(life);
				break;
			case 25:// enemy bullet
				attack = new EnemyBulletAttack(life);
				break;
			case 29:// no attack
				break;
			// Unlisted enemy keys fall back to the normal attack instead of null.
			default:
				attack = new EnemyNormalAttack(life);
				break;
			}

		}
		return attack;
	}

}
