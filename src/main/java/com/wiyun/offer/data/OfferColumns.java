/*
 * Column names for the offer table plus _ID. OfferTable builds its schema from them, and Offer
 * maps its fields with them.
 */
package com.wiyun.offer.data;

import android.provider.BaseColumns;

public interface OfferColumns extends BaseColumns {
    static final String OID = "oid";
    static final String ACCESSKEY = "ak";
    static final String ACCESSSECRET = "sk";
    static final String USER_ID = "uid";
    static final String NAME = "name";
    static final String URL = "url";
    static final String PKG = "pkg";
    static final String BONUS = "bonus";
    static final String TYPE = "type";
    static final String OBJECTIVE = "obj";
    static final String STATUS = "status";
    static final String PENDING = "pending";
}
