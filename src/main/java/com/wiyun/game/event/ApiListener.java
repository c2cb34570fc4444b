package com.wiyun.game.event;

/**
 * Receives the platform's events as API results.
 */
public interface ApiListener {
	void onEvent2(Event e);
}
