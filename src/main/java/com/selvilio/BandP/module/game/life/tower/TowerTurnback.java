/*
 * Tower subclass that only passes its key and point to the Tower constructor.
 */
package com.selvilio.BandP.module.game.life.tower;

import android.graphics.Point;

public class TowerTurnback extends Tower {

	public TowerTurnback(byte key, Point point) {
		super(key, point);

	}
}
