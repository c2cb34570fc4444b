/*
 * Base for towers and enemies: holds hp, lane and position, an attribute bit set, three sprites
 * and at most one Buff. updateStatus swaps currentSprite by status and, on death, plays a sound
 * and either shows the dead sprite with AvoidAttack set or removes the life from its manager. run
 * only forwards to the buff, which removes itself through clearBuff.
 */
package com.selvilio.BandP.module.game.life;

import android.graphics.Canvas;
import android.graphics.Point;

import com.selvilio.BandP.module.game.attack.Attack;
import com.selvilio.BandP.module.game.buff.Buff;
import com.selvilio.BandP.module.game.buff.NormalBuff;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.EnemyRes;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute.Attributes;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.BandP.module.game.life.tower.TowerRes;
import com.selvilio.audio.SoundMgr;

/**
 * 生命体抽象.<br>
 */
public class Life {

	public static final byte TOWER = 1;
	public static final byte ENEMY = 2;
	
	/**
	 * Status values for updateStatus; only NORMAL, ATTACK and DEAD select a sprite there, so
	 * STAND_STILL leaves currentSprite as it was.
	 */
	public static final byte NORMAL = 0;
	public static final byte ATTACK = 1;
	public static final byte DEAD = 2;
	public static final byte STAND_STILL = 3;
	
	private String tag = "Life";

	protected byte status = NORMAL;// 当前状态

	public float speedX = 0;
	
	//实际运动点(精度较高)
	public float xFloat = 0;

	public Sprite normalSprite;

	public AttackSprite attackSprite;

	public Sprite deadSprite;

	public Sprite currentSprite;

	protected Attack attack;
	// 补丁状态
	public Buff buff;

	public Object sync = new Object();

	public int hp;
	public int attribute;
	public Point location;

	// 实体当前所在行数
	public int line;

	// 实体当前实际左邊緣X坐標
	public int entityLeftX;

	// 实体当前实际右邊緣X坐標
	public int entityRightX;
	
	// 实体實際繪制點X坐標
	public int drawX;

	// 实体實際繪制點Y坐標
	public int drawY;

	// 實體的索引鍵
	public byte key;

	// 实体类型: 是防卫者还是侵略者
	public byte type;

	public Life() {
		

	}

	/**
	 * Starting hp is read from TowerRes or EnemyRes at index key; this constructor does not assign
	 * the key field, and any other type leaves hp at 0.
	 */
	public Life(byte type, byte key) {

		this.type = type;

		switch (type) {
		case TOWER:
			hp = TowerRes.hp[key];
			break;

		case ENEMY:
			hp = EnemyRes.hp[key];
			break;
		}

	}

	/**
	 * Holds one buff at a time: a new buff is taken when none is held or the current one is a
	 * NormalBuff, otherwise it is dropped, so a freeze cannot replace a running paralysis.
	 */
	public void addBuff(Buff b) {

		if (buff == null) {
			buff = b;
		}
		else if(buff instanceof NormalBuff) {
			buff = b;
		}

	}

	public void clearBuff() {

		// Written under the public sync object, so code that locks sync around buff use does not
		// see it change midway.
		synchronized (sync) {
			buff = null;
		}
	}

	/**
	 * The enemy argument is not used here; damage is subtracted as in the one-argument form and hp
	 * may go below zero.
	 */
	public void deductHp(int damage, Enemy enemy) {

		hp -= damage;
	}

	public void deductHp(int damage) {

		hp -= damage;

	}

	public void draw(Canvas canvas) {

	}

	public int getHP() {

		return hp;
	}

	/**
	 * Zero hp counts as dead, as does any negative value left by deductHp.
	 */
	public boolean isAlive() {

		if (hp > 0)
			return true;
		else
			return false;
	}

	/**
	 * Clears each given bit: attribute 0b0110 filtered with 0b0010 becomes 0b0100.
	 */
	public void filterAttribute(int... attribute) {

		for (int newA : attribute) {

			this.attribute &= ~newA;

		}
	}

	public void run() {

		if (buff != null) {
			buff.run();

		}
	}

	/**
	 * Sets each given bit with OR, so repeating a flag has no further effect.
	 */
	public void setAttribute(int... attribute) {

		for (int newA : attribute) {

			this.attribute |= newA;

		}
	}
	
	public void setHP(int hp) {
		
		this.hp = hp;
	}

	/**
	 * 更新状态 <p>
	 * 
	 * @param status
	 */
	public void updateStatus(byte status) {

		this.status = status;

		// Every status change ends by restarting currentSprite's frame timer, so the new
		// animation's first frame gets a full interval.
		switch (status) {
		case NORMAL:
			currentSprite = normalSprite;
			break;
		case ATTACK:
			currentSprite = attackSprite;
			break;
		case DEAD:
			if(type == ENEMY) {
				// Enemy keys 24, 25 and 26 play sound 4,4; all other deaths, towers included, play
				// 4,3.
				if(key == 24 || key == 25 || key == 26) {
					SoundMgr.produceSound(4, 4);
				}
				else {
					SoundMgr.produceSound(4, 3);
				}
			}
			else {
				SoundMgr.produceSound(4, 3);
			}
			// With a dead sprite the life stays in its manager to play the death frames and is
			// made untargetable meanwhile.
			if (deadSprite != null) {
				currentSprite = deadSprite;
				setAttribute(Attributes.AvoidAttack);

			} else {
				// 没有死亡精灵则直接移除
				if (type == TOWER) {
					TowerMgr.remove(this);
				} else {
					EnemyMgr.remove((Enemy) (this));
				}
			}
			break;

		}
		
		//更新时间计数
		currentSprite.updateTimeMark();
		
	}

}
