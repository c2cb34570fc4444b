/*
 * Base tower placed on a grid cell. The constructor reads hp, sprites, attack and side margins
 * from TowerRes tables indexed by key, and places the bitmap from the cell's bottom-left point.
 * run is a per-tick state machine: NORMAL switches to ATTACK when the attack is ready, fires once
 * per attack animation, and returns to NORMAL. DEAD plays the death sprite and then
 * TowerMgr.remove drops the tower. Both draw and run work through currentSprite, which the
 * constructor chooses.
 */
package com.selvilio.BandP.module.game.life.tower;

import android.graphics.Canvas;
import android.graphics.Point;

import com.selvilio.BandP.module.game.attack.AttackProducer;
import com.selvilio.BandP.module.game.life.AttackSprite;
import com.selvilio.BandP.module.game.life.AttackSpriteFactory;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.Sprite;
import com.selvilio.BandP.module.game.life.TowerDeadSprite;
import com.selvilio.ui.game.ViewInfo;

/**
 * 所有塔的父类
 */
public class Tower extends Life{
	//实体左侧留空距离，不留则为0
	public int entityLeftSpan = 0;
	//实体右侧留空距离，不留则为0
	public int entityRightSpan = 0;
	protected String tag = "Tower";
	
	/**
	 * 
	 * @param key 是很多资源的键
	 * @param point 是将要在地图上放置的格子坐标
	 */
	public Tower(byte key, Point point){
		super(TOWER,key);
		this.key = key;
		location = point;
		
		hp = TowerRes.hp[key];
		// Each sprite is built only when the frame table gives this key those frames; a key with
		// no normal frames starts on its attack sprite.
		if(TowerRes.frameInfo[key][0] > 0) normalSprite = new Sprite(this, Sprite.TYPE_NORMAL);
		if(TowerRes.frameInfo[key][1] != 0) attackSprite = AttackSpriteFactory.produce(this, Sprite.TYPE_ATTACK, TowerRes.attackFrame[key]);
		deadSprite = new TowerDeadSprite();
		//设置初始当前sprite
		if(normalSprite != null) currentSprite = normalSprite;
		else currentSprite = attackSprite;
		//设置所在线
		line = point.y;
		attack = AttackProducer.produce(this);
		// drawX pulls back by the left margin so the visible body starts at the cell's left edge,
		// and drawY lifts the bitmap by its height so its bottom sits on the cell floor. Example:
		// leftBottom (100, 300), left margin 10 and ySpan 80 give drawX 90, drawY 220 and
		// entityLeftX 100.
		Point leftBottom = ViewInfo.leftbottom[location.x][location.y];
		//记录左右留空距离
		if(TowerRes.left[key] != 0) entityLeftSpan = TowerRes.left[key]; 
		if(TowerRes.right[key] != 0) entityRightSpan = TowerRes.right[key]; 
		//设置绘制位置
		drawX = leftBottom.x - entityLeftSpan;
		//跟随基准是脚底
		drawY = leftBottom.y - currentSprite.ySpan;
		//记录实体左右边界
		entityLeftX = drawX + entityLeftSpan;
		entityRightX = drawX + currentSprite.xSpan - entityRightSpan;
	}
	

	@Override
	public void draw(Canvas canvas) {
		synchronized (sync) {
			// When a buff is present, it draws in place of the plain bitmap.
			if(buff == null)
				canvas.drawBitmap(currentSprite.currentBmp, drawX, drawY, null);
			else
				buff.draw(canvas);
		}
		
	}

	@Override
	public void run() {		
		switch(status){
		case NORMAL:
			//如果攻击准备完毕
			if(attack.canAttack() && attackSprite != null)
				updateStatus(ATTACK);
			break;
		case ATTACK:
			//如果对外发出攻击
			if(((AttackSprite)currentSprite).canDoAttack())
			{
				// canDoAttack marks the frame where the hit lands; clearing it right after firing
				// keeps one animation from hitting twice.
				attack.doAttack();
				((AttackSprite)currentSprite).setCanDoAttack(false);
			}
			//key为27的塔攻击动画播完即移除
			if(key == 27 && currentSprite.isFrameOver()){
				TowerMgr.remove(this);
			}
			//需要整个动画播完才状态置变
			if(currentSprite.isFrameOver() && !attack.canAttack()){
				currentSprite.nextFrame();
				updateStatus(NORMAL);
			} 
			break;
		case DEAD:
			// On the first DEAD tick, drawY moves by the height difference between the normal and
			// death sprites. Since drawY was bottom minus the normal height, it becomes bottom
			// minus the death height, so the feet stay on the same line.
			if(((TowerDeadSprite)deadSprite).isFirst){
				drawY += normalSprite.ySpan - deadSprite.ySpan;
				((TowerDeadSprite)deadSprite).isFirst = false;
			}
			if(currentSprite.isFrameOver()) TowerMgr.remove(this);
			break;
		}
		//画面刷新
		currentSprite.run();
		
		// The sprite advances first, then the parent's per-tick logic runs.
		super.run();
	}

}
