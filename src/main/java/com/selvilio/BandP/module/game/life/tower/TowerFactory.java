/*
 * Maps a tower key to the Tower class that runs it. Keys that share behaviour share a case, and
 * any unlisted key gets a plain Tower. It implements Attributes so the constants can be used
 * unqualified.
 */
package com.selvilio.BandP.module.game.life.tower;

import android.graphics.Point;

import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute.Attributes;

public class TowerFactory implements Attributes{
	public static Tower produce(byte key, Point pos) {
		Tower result;
		switch (key) {
		case 1:
			result = new TowerBoom(key, pos);
			break;
		case 5:
		case 21:
			result = new TowerShield(key, pos);
			break;
		case 7:
			result = new TowerRush(key, pos);
			break;
		case 8:
			result = new TowerFall(key, pos);
			break;
		case 9:
		case 18:
			result = new TowerPig(key, pos);
			break;
		case 12:
			result = new TowerBoomUpdata(key, pos);
			break;
		case 19:
			result = new TowerDamageback(key, pos);
			break;
		case 25:
		case 28:
			result = new Tower(key,pos);
			// Keys 25 and 28 are plain towers tagged Pinboard (8|16|64|128) after construction.
			result.setAttribute(Pinboard);
			break;
		default:
			result = new Tower(key, pos);
			break;

		}
		return result;
	}
}
