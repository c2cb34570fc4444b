/*
 * An interface whose only member is the constant timeMark, which is 0 and implicitly public static
 * final.
 */
package com.selvilio.ui.game;

public interface Timer {
	public static long timeMark = 0;
}
