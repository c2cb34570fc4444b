/*
 * Packs enemy attributes into one int as bit flags. setAttribute ORs any number of flags together,
 * and filter tests whether a mask shares no bit with those flags. Composite constants reuse the
 * single bits, so Doctor is 4|8|32|64, which is 108.
 */
package com.selvilio.BandP.module.game.life.enemy.attribute;

public class Attribute {
	
	public static boolean filter(int attributes, int filtration){
		
		// True only when no bit overlaps: filter(AvoidAttack|Machine, AvoidBullet) is 5 & 2 = 0,
		// so it returns true.
		return ((attributes & filtration) == 0);
		
	}
	
	//这里可以设置多个属性
	public static int setAttribute(int ...enums){
		int temp = 0;
		for(int i : enums){
			temp |= i;
		}
		return temp;
	}

	/**
	 * 属性常量
	 */
	public interface Attributes {
		//普通属性
		public static final int Normal = 0;
		//不可受近战攻击
		public static final int AvoidAttack = 1;
		//不可受远程攻击
		public static final int AvoidBullet = 2;
		//机动属性
		public static final int Machine = 4;
		//飞行属性
		public static final int MachineFly = 4 | 8;
		//召唤属性
		public static final int Summon = 16;
		//自爆属性
		public static final int Bomb = 32;
		//冲撞属性
		public static final int Rush = 64;
		//医生属性
		public static final int Doctor = 4 | 8 | 32 | 64;
		//图钉板属性
		public static final int Pinboard = 8 | 16 | 64 | 128;
	}

}
