package com.wiyun.offer.api;

/**
 * Sees each result after the handlers, on the dispatcher's thread.
 */
public interface EventListener {
    void onWYEvent(ApiResult event);
}
