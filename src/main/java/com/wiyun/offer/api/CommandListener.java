package com.wiyun.offer.api;

/**
 * Handles each result first, in the order handlers were added to the EventDispatcher.
 */
public interface CommandListener {
    void handle(ApiResult result);
}
