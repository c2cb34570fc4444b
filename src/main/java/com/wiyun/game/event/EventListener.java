package com.wiyun.game.event;

/**
 * Receives the platform's events.
 */
public interface EventListener {
	void onEvent(Event e);
}
