package com.wiyun.offer;

/**
 * The request thread: performs one API request and posts its result.
 */
final class RequestThread extends Thread {
    private final String url;
    private final String method;
    private final int cmd;
    private final String[] params;

    RequestThread(String url, String method, int cmd, String... params) {
        this.url = url;
        this.method = method;
        this.cmd = cmd;
        this.params = params;
    }

    @Override
    public final void run() {
        ApiClient.performRequest(url, method, cmd, params);
    }
}
