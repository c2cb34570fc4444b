/*
 * Base for effects held by a Life: construction stamps the game clock into lastTime, and
 * subclasses compare elapsed time with duration in run and paint in draw.
 */
package com.selvilio.BandP.module.game.buff;

import android.graphics.Canvas;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.ui.game.GameView;

/**
 * 增益效果抽象
 */
public abstract class Buff {
	
	protected Life life;
	protected long lastTime;
	protected long duration;//延续时间
	public Buff(Life life) {
		
		this.life = life;
		lastTime = GameView.nowTime;
	}
	
	public abstract void run();
	
	public abstract void draw(Canvas canvas);
}
