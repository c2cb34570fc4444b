package com.wiyun.offer;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/**
 * Orders request parameters by name, for signing.
 */
final class NameValuePairComparator implements Comparator<NameValuePair> {
    @Override
    public final int compare(NameValuePair a, NameValuePair b) {
        return a.getName().compareTo(b.getName());
    }
}
