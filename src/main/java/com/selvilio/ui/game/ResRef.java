/*
 * Holds three fixed image paths set by the constructor; nothing in this class reads them.
 */
package com.selvilio.ui.game;

public class ResRef {
	private String bkPath;
	private String p1Path;
	private String b1Path;

	ResRef() {
		this.bkPath = "img/en/game/bk.png";
		this.p1Path = "img/en/game/p1.png";
		this.b1Path = "img/en/game/b1.png";
	}
}
