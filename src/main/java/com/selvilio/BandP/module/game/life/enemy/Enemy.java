/*
 * Base walking enemy. The constructor builds sprites and a hitbox from the EnemyRes tables for its
 * key and places the enemy at the right-hand start of its line. Each run tick drives a
 * NORMAL/ATTACK/DEAD state machine, moves the enemy left by elapsed time while it walks, and sets
 * the game to FAIL once its hitbox reaches the left edge. Subclasses repeat this run pattern and
 * change parts of it.
 */
package com.selvilio.BandP.module.game.life.enemy;

import android.graphics.Canvas;

import com.selvilio.BandP.module.game.attack.AttackProducer;
import com.selvilio.BandP.module.game.life.AttackSprite;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.Sprite;
import com.selvilio.BandP.module.game.status.StatusMgr;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.ViewInfo;

public class Enemy extends Life {
	public int xSpan;
	public int ySpan;
	
	public int entityLeftSpan = 10;
	public int entityRightSpan = 10;
	
	private String logTag = "Enemy";
	/**
	 * Time mark that walking distance is measured from. Every path that pauses walking resets it
	 * to GameView.nowTime, so the paused interval is never turned into distance.
	 */
	long lastUpdateTime = GameView.nowTime;

	public Enemy(byte key, int line) {
		super(ENEMY, key);
		type = ENEMY;
		this.key = key;
		this.line = line;
		// Negative, so it moves left by 700 units over EnemyRes.time[key]*1000 ticks. For example,
		// time 7 gives speedX = -0.1, so 100 ticks of GameView.nowTime move the enemy 10 units.
		speedX = -(700f/(EnemyRes.time[key] * 1000));
		normalSprite = new Sprite(this, Sprite.TYPE_NORMAL);
		// Attack and dead sprites exist only when their frame counts are non-zero, so attackSprite
		// may stay null and run must check it before entering ATTACK.
		if (EnemyRes.frameInfo[key][1] != 0) {
			attackSprite = new AttackSprite(this, Sprite.TYPE_ATTACK, EnemyRes.attackFrame[key]);
		}
		if (EnemyRes.frameInfo[key][2] != 0) {
			deadSprite = new Sprite(this, Sprite.TYPE_DEAD);
		}
		currentSprite = normalSprite;
		xSpan = normalSprite.bmps[0].getWidth() / 2;
		ySpan = normalSprite.bmps[0].getHeight() / 2;
		drawX = 800;
		if (EnemyRes.left[key] != 0) {
			entityLeftSpan = EnemyRes.left[key];
		}
		if (EnemyRes.right[key] != 0) {
			entityRightSpan = EnemyRes.right[key];
		}
		// The hitbox is the bitmap narrowed by the two spans. For example, drawX 800, width 80 and
		// default spans of 10 give entityLeftX 810 and entityRightX 870.
		entityLeftX = drawX + entityLeftSpan;
		entityRightX = drawX + normalSprite.bmps[0].getWidth() - entityRightSpan;
		// Bottom-aligns the first frame on the line's ground value at battlePoints[line][3].
		drawY = ViewInfo.battlePoints[line][3] - normalSprite.bmps[0].getHeight();
		
		
		// xFloat keeps the fractional position. A tick may move less than one unit, and truncating
		// drawX each tick would lose that movement.
		xFloat = drawX;
		attack = AttackProducer.produce(this);
	}

	protected final void checkGameOver() {
		// Checked every tick; the first time the hitbox's left edge is below 10, the whole game
		// status becomes FAIL.
		if (entityLeftX < 10) {
			StatusMgr.gameStatus = StatusMgr.FAIL;
			
		}
	}

	@Override
	public void draw(Canvas c) {
		synchronized (sync) {
			// While a buff is present, the buff draws the enemy instead of the plain sprite.
			if (buff == null) {
				c.drawBitmap(currentSprite.currentBmp, drawX, drawY, null);
			}
			else buff.draw(c);
		}
	}
	
	@Override
	public void run() {
		switch (status) {
		case NORMAL:
			if (attack.canAttack()) {
				if (attackSprite != null) {
					updateStatus(ATTACK);
				}
				else {
					// Without an attack animation the attack fires at once, on every tick that
					// canAttack allows.
					attack.doAttack();
				}
			}
			break;
		case ATTACK:
			// The sprite raises canDoAttack on its hit frame; clearing it here makes each raised
			// flag deal exactly one attack.
			if (attackSprite.canDoAttack()) {
				attack.doAttack();
				attackSprite.setCanDoAttack(false);
			}
			// It only leaves ATTACK after the animation has finished and no further attack is
			// ready; otherwise it stays and attacks again.
			if (currentSprite.isFrameOver()) {
				if (!attack.canAttack()) {
					updateStatus(NORMAL);
					lastUpdateTime = GameView.nowTime;
				}
			}
			break;
		case DEAD:
			if (currentSprite.isFrameOver()) {
				// Removal waits for the death animation to finish, so the corpse stays drawn until
				// then.
				EnemyMgr.remove(this);
			}
			break;
		}
		// Position advances only on ticks where currentSprite.run() returns true, and only while
		// walking.
		if (currentSprite.run()) {
			if (status == NORMAL) {
				xFloat += speedX * (GameView.nowTime - lastUpdateTime);
				drawX = (int) xFloat;
				entityLeftX = drawX + entityLeftSpan;
				entityRightX = drawX + normalSprite.xSpan - entityRightSpan;
				lastUpdateTime = GameView.nowTime;
			}
		}
		checkGameOver();
		super.run();
	}
	
	/**
	 * Uses the wall clock rather than GameView.nowTime. EnemyMgr.updateTimeMark calls this for
	 * every enemy so the next movement step measures from this moment.
	 */
	public void updateTimeMark() {
		lastUpdateTime = System.currentTimeMillis();
	}
}
