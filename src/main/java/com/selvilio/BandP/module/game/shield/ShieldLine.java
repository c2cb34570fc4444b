/*
 * Builds one shield for each lane index 0 to 4 in a static copy-on-write list. Each run and draw
 * tick is passed on to every shield in the list.
 */
package com.selvilio.BandP.module.game.shield;

import android.graphics.Canvas;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShieldLine {
	public static CopyOnWriteArrayList shields;
	
	public ShieldLine() {
		shields = new CopyOnWriteArrayList<Shield>();
		for (int i=0; i < 5; i++) {
			shields.add(new Shield(i));
		}
	}
	
	public void doDraw(Canvas canvas) {
		Iterator it = shields.iterator();
		while (it.hasNext()) {
			Shield shield = (Shield) it.next();
			shield.draw(canvas);
		}
	}
	
	public void doRecycle() {
		// The list is null after this, so a new ShieldLine must be built before run or doDraw is
		// called again.
		shields.clear();
		shields = null;
	}
	
	public void run() {
		Iterator it = shields.iterator();
		while (it.hasNext()) {
			Shield shield = (Shield) it.next();
			shield.run();
		}
	}
}
