/*
 * Creates table pr with an autoincrementing _ID and a text oid; columns lists the same two names
 * in the same order.
 */
package com.wiyun.offer.data;

import android.database.sqlite.SQLiteDatabase;

public final class OfferIdTable implements OfferIdColumns {
    public static final String[] columns = new String[] {
            _ID, OID
    };

    public static final void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE pr (" +
                _ID + " INTEGER PRIMARY KEY autoincrement," +
                OID + " TEXT" +
                ")");
    }
}
