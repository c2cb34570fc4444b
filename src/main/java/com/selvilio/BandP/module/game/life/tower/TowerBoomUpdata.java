/*
 * Upgraded bomb tower. When it goes off, four BoomSprite explosions placed around its draw
 * position replace its own bitmap. It has no ATTACK state: in NORMAL, once the attack is ready and
 * its Attacked flag is set, it fires at once, clears canAttack and sets exploding. After that,
 * draw and run deal only with the boom sprites. The tower removes itself when the last sprite in
 * the list finishes.
 */
package com.selvilio.BandP.module.game.life.tower;

import android.graphics.Canvas;
import android.graphics.Point;

import com.selvilio.BandP.module.game.attack.TowerBoomAttack;
import com.selvilio.BandP.module.game.attack.TowerBoomUpgradeAttack;
import com.selvilio.BandP.module.game.life.BoomSprite;
import com.selvilio.BandP.module.game.life.TowerDeadSprite;
import com.selvilio.audio.SoundMgr;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 升级版炸弹塔，爆炸时播放多个爆炸动画
 */
public class TowerBoomUpdata extends Tower{
	
	/**
	 * Raw list of BoomSprite; its size is cached in boomCount so run can look up the last entry.
	 */
	private ArrayList boomSprites;
	//记录爆炸总数
	private int boomCount;
	//true 就用子精灵的draw
	private boolean exploding = false;

	public TowerBoomUpdata(byte key, Point point) {
		super(key, point);
		SoundMgr.produceSound(4, 10);
		boomSprites = new ArrayList();
		
		// Offsets are relative to the tower's drawn top-left corner. The third argument rises down
		// the list (0, 5, 9, 14), and removal waits on the last sprite, the one given 14.
		BoomSprite boomSprite_one = new BoomSprite(drawX-40, drawY-40, 0, this.key);
		BoomSprite boomSprite_two = new BoomSprite(drawX+40, drawY-40, 5, this.key);
		BoomSprite boomSprite_three = new BoomSprite(drawX+40, drawY+80, 9, this.key);
		BoomSprite boomSprite_four = new BoomSprite(drawX-40, drawY+60, 14, this.key);
		boomSprites.add(boomSprite_one);
		boomSprites.add(boomSprite_two);
		boomSprites.add(boomSprite_three);
		boomSprites.add(boomSprite_four);
		boomCount = boomSprites.size();
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		if(!exploding)
			super.draw(canvas);
		else{
			Iterator itBoom = boomSprites.iterator();
			BoomSprite boomSprite;
			while(itBoom.hasNext()){
				boomSprite =  (BoomSprite)itBoom.next();
				boomSprite.draw(canvas);
				
			}
		}
		
	}

	@Override
	public void run() {
		switch(status){
		case NORMAL:
			//如果攻击准备完毕
			if(attack.canAttack() && ((TowerBoomUpgradeAttack)attack).Attacked){
				attack.doAttack();
				((TowerBoomUpgradeAttack)attack).canAttack = false;
				exploding = true;
			}
			break;

		case DEAD:
			if(((TowerDeadSprite)deadSprite).isFirst){
				drawY += normalSprite.ySpan - deadSprite.ySpan;
				((TowerDeadSprite)deadSprite).isFirst = false;
			}
			if(currentSprite.isFrameOver()) TowerMgr.remove(this);
			break;
		}
		//这个是爆炸动画的刷新
		if(exploding){
			Iterator itBoom = boomSprites.iterator();
			BoomSprite boomSprite;
			while(itBoom.hasNext()){
				boomSprite =  (BoomSprite)itBoom.next();
				// Finished sprites are skipped, not removed, so the list keeps its size and
				// boomCount - 1 still points at the fourth sprite.
				if(!boomSprite.frameOver) boomSprite.run();
			}
			if(((BoomSprite)boomSprites.get(boomCount - 1)).frameOver) TowerMgr.remove(this);
		}
		//画面刷新
		currentSprite.run();
		((TowerBoomAttack)attack).run();
	}

}
