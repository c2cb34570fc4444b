/*
 * Global mutable state shared across the code: the screen size, the zoom factors that
 * BmpUtil.zoomImg scales by, a test flag and the asset folder paths. Every image path sits under
 * the "en" language folder; the audio paths do not.
 */
package com.selvilio.util;

public class GameWorld {
	public static int WIDTH,HEIGHT;
    public static float zoomWidth,zoomHeight; 
	public static boolean test=false;
	public static String optionPath="img/en/menu/option/";
	public static String helpPath="img/en/menu/help/";
	public static String levelPath="img/en/menu/level/";
	public static String levelNumPath="img/en/menu/level/nums/";
	public static String mainPath="img/en/menu/main/";
	public static String mediaPath="audio/music/";
	public static String audioPath="audio/audio/";
	public static String gameOver="img/en/gameover/";
	public static String cardViewPath="img/en/menu/card/";
	public static String gameScenePath="img/en/game/scene/";
	
}
