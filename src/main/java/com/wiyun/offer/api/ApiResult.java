/*
 * Holds one API call's outcome: the result type, status code, flags, payload, coin count, and
 * key-value pairs in one flat array that findValue searches two slots at a time.
 */
package com.wiyun.offer.api;

public class ApiResult {
    public int type;
    public boolean failed;
    public boolean proceed = true;
    public Object data;
    public String[] pairs;
    public int code;
    public int coins;

    public String findValue(String key) {
        if (pairs != null) {
            for (int i = 0, n = pairs.length - 1; i < n; i += 2) {
                if (pairs[i].equals(key)) {
                    return pairs[i + 1];
                }
            }

            return null;
        }
        return null;
    }
}
