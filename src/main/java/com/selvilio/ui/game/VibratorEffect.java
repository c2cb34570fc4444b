/*
 * Plays a short fixed vibration pattern through the system Vibrator. The constructor must run
 * before the static playVibrator is called, because the constructor fills the shared static
 * fields.
 */
package com.selvilio.ui.game;

import android.content.Context;
import android.os.Vibrator;

public class VibratorEffect {
	//数组参数意义为：第一个参数为等待指定时间后开始震动，震动时间为第二个参数。后边的参数依次为等待震动，震动....
	private static long[] pattern;
	private static int repeat;
	private static Vibrator vibrator;

	public VibratorEffect(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		pattern = new long[] { 50, 300, 30, 100 };
		// A repeat index of -1 plays the pattern once without repeating.
		repeat = -1;
	}
	
	public static void playVibrator() {
		vibrator.vibrate(pattern, repeat);
	}
	
	public  void stop() {
		vibrator.cancel();
	}
}
