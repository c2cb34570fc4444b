/*
 * Column names for a date and a count, plus BaseColumns' _ID.
 */
package com.wiyun.offer.data;

import android.provider.BaseColumns;

public interface DownloadColumns extends BaseColumns {
    static final String DATE = "d";
    static final String COUNT = "c";
}
