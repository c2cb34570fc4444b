/*
 * Publishes the running BandP activity in a static field, which BandP.onCreate sets.
 */
package com.selvilio.BandP;

public class GameCenter {

	public static BandP root;
	public static void init(BandP act){
		root = act;
	}
}
