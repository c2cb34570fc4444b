/*
 * Static registry of lives on the field plus a 9 by 5 grid of occupied cells. init must run before
 * add or remove. add and remove keep blockHasTower in step with the list for Tower instances, and
 * doRecycle empties and nulls the list. CopyOnWriteArrayList lets entries be removed while the
 * list is being iterated without throwing.
 */
package com.selvilio.BandP.module.game.life.tower;

import android.graphics.Point;

import com.selvilio.BandP.module.game.achivement.Achivement;
import com.selvilio.BandP.module.game.life.Life;

import java.util.concurrent.CopyOnWriteArrayList;

public class TowerMgr {
	private static String tag = "TowerMgr";
	public static CopyOnWriteArrayList<Life> towers;
	public static boolean blockHasTower[][];
	
	//右侧的塔
	public static Tower towersAtRight[] = new Tower[5];

	//右侧的塔的x坐标
	public static int towersAtRightX[] = new int[5];
	
	public static void add(byte towerId, Point pos){
		Tower t = TowerFactory.produce(towerId, pos);
		towers.add(t);
		blockHasTower[pos.x][pos.y] = true;
		
		Achivement.checkTower(towerId);
	}
	
	public static void add(Life t){
		towers.add(t);
		if(t instanceof Tower)
			blockHasTower[t.location.x][t.location.y] = true;
	}
	public static void remove(Life t){
		
		towers.remove(t);
		if(t instanceof Tower)
			blockHasTower[t.location.x][t.location.y] = false;
	}
	
	public static void doRecycle(){
		towers.clear();
		towers = null;
	}
	public static void init(){
		towers = new CopyOnWriteArrayList();
		blockHasTower = new boolean[9][5];
	}
}
