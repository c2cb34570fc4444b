/*
 * Maps an enemy key to the Enemy subclass that implements it and gives that enemy its starting
 * attribute.
 */
package com.selvilio.BandP.module.game.life.enemy;

import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;

/**
 * Implementing Attribute.Attributes lets the attribute constants be used here without
 * qualification.
 */
public class EnemyFactory implements Attribute.Attributes {
	public static Enemy produce(byte key, int line) {
		Enemy enemy = null;
		switch (key) {
		case 6:
		case 20:
			enemy = new EnemyBoom(key, line);
			enemy.setAttribute(Bomb);
			break;
		case 7:
			enemy = new EnemyAvoidBullet(key, line);
			enemy.setAttribute(AvoidBullet);
			break;
		// Key 8 gets no attribute here; EnemyReborn spawns its shield only for this key.
		case 8:
			enemy = new EnemyReborn(key, line);
			break;
		case 16:
		case 17:
		case 18:
			enemy = new EnemySummon(key, line);
			enemy.setAttribute(Summon);
			break;
		case 19:
			enemy = new EnemyDoctor(key, line);
			enemy.setAttribute(Doctor);
			break;
		case 22:
			enemy = new EnemyHidded(key, line);
			enemy.setAttribute(Normal);
			break;
		case 24:
		case 25:
		case 26:
			enemy = new EnemyForklift(key, line);
			enemy.setAttribute(Machine);
			break;
		// Keys 27 and 28 use the plain Enemy behaviour but are tagged Machine.
		case 27:
		case 28:
			enemy = new Enemy(key, line);
			enemy.setAttribute(Machine);
			break;
		case 29:
			enemy = new EnemyMissile(key, line);
			enemy.setAttribute(Machine);
			break;
		// Any unlisted key becomes a plain Enemy, and no setAttribute call is made here.
		default:
			enemy = new Enemy(key, line);
			break;
		}
		return enemy;
	}
}
