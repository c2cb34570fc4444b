/*
 * A shield tower tied to one lane. The constructor sets its sprites, attack and position from that
 * lane's bottom-left point. Each run tick moves it between idle and attacking through the attack
 * object and the attack sprite.
 */
package com.selvilio.BandP.module.game.shield;

import android.graphics.Canvas;
import android.graphics.Point;

import com.selvilio.BandP.module.game.attack.AttackProducer;
import com.selvilio.BandP.module.game.life.AttackSprite;
import com.selvilio.BandP.module.game.life.AttackSpriteFactory;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.Sprite;
import com.selvilio.BandP.module.game.life.tower.TowerRes;
import com.selvilio.ui.game.ViewInfo;

public class Shield extends Life {
	public Shield(int line) {
		super(TOWER, (byte)28);
		this.line = line;
		key = 28;
		normalSprite = new Sprite(this, Sprite.TYPE_NORMAL);
		attackSprite = AttackSpriteFactory.produce(this, Sprite.TYPE_ATTACK, 
				TowerRes.attackFrame[key]);
		currentSprite = normalSprite;
		attack = AttackProducer.produce(this);
		//locate
		Point point = ViewInfo.leftbottom[0][line];
		// The sprite's bottom-right corner sits on the lane point, and the hit span is the sprite
		// width less 10 px on each side. For example, a 100 px sprite at drawX 200 spans 210 to
		// 290.
		drawX = point.x - currentSprite.xSpan;
		drawY = point.y - currentSprite.ySpan;
		//set entity
		entityLeftX = drawX + 10;
		entityRightX = drawX + currentSprite.xSpan - 10;
	}
	
	@Override
	public void run() {
		switch (status) {
		case NORMAL:
			//0 for tower not attacking 
			//1 for attacking
			if (attack.canAttack() && attackSprite != null) {
				//update status
				updateStatus(ATTACK);
			}
			break;
		case ATTACK:
			//attack
			if (((AttackSprite)currentSprite).canDoAttack()) {
				// The sprite's flag allows one doAttack each time it is set, and clearing it
				// blocks repeat hits on later ticks.
				attack.doAttack();
				((AttackSprite)currentSprite).setCanDoAttack(false);
			}
			//if can't attack and attack frames are already run over
			if (!attack.canAttack() && currentSprite.isFrameOver()) {
				updateStatus(NORMAL);
			}
			break;
		}
		currentSprite.run();
		super.run();
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (buff == null) {
			canvas.drawBitmap(currentSprite.currentBmp, drawX, drawY, null);
		} else {
			buff.draw(canvas);
		}
	}
}
