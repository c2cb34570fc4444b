/*
 * The single oid column name, plus _ID, used by OfferIdTable.
 */
package com.wiyun.offer.data;

import android.provider.BaseColumns;

public interface OfferIdColumns extends BaseColumns {
    static final String OID = "oid";
}
