/*
 * Heals a life once at construction, then cycles a three-image overlay drawn one image-height
 * below the sprite until the eighteenth run call clears the buff.
 */
package com.selvilio.BandP.module.game.buff;

import android.graphics.Canvas;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.EnemyRes;

public class DoctorBuff extends Buff {

	private int tick = 0;
	private int frame = 0;
	private int frameHeight;
	
	public DoctorBuff(Life life) {
		super(life);
		this.frameHeight = EnemyRes.doctorBuff[0].getHeight();
		// Heals 50 only when hp is below this key's table value. The sum is capped at that value.
		if (life.hp < EnemyRes.hp[life.key]) {
			life.hp = Math.min(life.hp + 50, EnemyRes.hp[life.key]);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(life.currentSprite.currentBmp, life.drawX, life.drawY, null);
		canvas.drawBitmap(EnemyRes.doctorBuff[frame], life.drawX, life.drawY
				+ frameHeight, null);

	}

	@Override
	public void run() {
		tick++;
		// Lifetime is counted in run calls, not milliseconds: frames go 1,2,0,1,... and tick 18
		// ends the effect after six full cycles.
		frame = tick % 3;
		if (tick == 18) {
			life.clearBuff();
		}
	}

}
