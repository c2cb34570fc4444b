/*
 * Enemy base with no attack cycle of its own. run does nothing, updateStatus picks the sprite for
 * each status and restarts its timing, and willStop tells a subclass whether a tower on its line
 * is blocking it.
 */
package com.selvilio.BandP.module.game.life.enemy;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.Sprite;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute.Attributes;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;

public class EnemyNoAttack extends Enemy {
	/**
	 * Shared by all instances; it combines AvoidAttack and Pinboard for the filter in willStop.
	 */
	private static int stopMask = Attribute.setAttribute(Attributes.AvoidAttack, Attributes.Pinboard);
	/**
	 * Field initializers run after the Enemy constructor, so this sprite does not exist during
	 * construction and is only used later by updateStatus.
	 */
	private Sprite stopSprite = new Sprite(this, Sprite.TYPE_STAND_STILL);
	private byte status2;
	
	
	public EnemyNoAttack(byte key, int line) {
		super(key, line);
	}
	
	
	@Override
	public void run() {}
	@Override
	public void updateStatus(byte newStatus) {
		status2 = newStatus;
		// The status is stored even for values not listed below; those leave currentSprite
		// unchanged.
		status = newStatus;
		// Status 3 shows stopSprite. Dying goes through Life, as for every enemy.
		switch (newStatus) {
		case NORMAL:
			currentSprite = normalSprite;
			break;
		case ATTACK:
			currentSprite = attackSprite;
			break;
		case DEAD:
			super.updateStatus(newStatus);
			break;
		case STAND_STILL:
			currentSprite = stopSprite;
			break;
		}
		// Runs for every status, DEAD included, so the chosen sprite restarts its timing from this
		// call.
		currentSprite.updateTimeMark();
	}
	public boolean willStop() {
		for (Life tower : TowerMgr.towers) {
			if (line == tower.line) {
				// The overlap test is inclusive on both edges, and the loop returns at the first
				// matching tower on the same line.
				if (entityLeftX <= tower.entityRightX && entityRightX >= tower.entityLeftX && Attribute.filter(stopMask, tower.attribute)) {
					return true;
				}
			}
		}
		return false;
	}
}
