package com.wiyun.game.event;

/**
 * Receives the platform's events as the responses to requests.
 */
public interface EventListener2 {
	void onResponse(Event e);
}
