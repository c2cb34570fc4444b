/*
 * Defines the offer table schema and converts offer types and complete events between names and
 * integer codes. createTable declares the columns in the same order as the columns array.
 * parseType and typeName are inverse maps, and so are parseCompleteEvent and completeEventName;
 * both use -1 for an unknown name and "" for an unknown code. parseCompleteEventCode numbers the
 * same events differently.
 */
package com.wiyun.offer.data;

import android.database.sqlite.SQLiteDatabase;

public final class OfferTable implements OfferColumns {
    public static final String[] columns = new String[] {
            _ID, OID, ACCESSKEY, ACCESSSECRET, USER_ID, NAME, URL, PKG, BONUS, TYPE, OBJECTIVE, STATUS, PENDING
    };

    /**
     * The match ignores case, so "APP" gives 0. Any other string, or null, gives -1, which
     * Offer.fromJson rejects.
     */
    public static int parseType(String typeName) {
        if ("app".equalsIgnoreCase(typeName)) {
            return 0;
        } else if ("web".equalsIgnoreCase(typeName)) {
            return 1;
        }

        return -1;
    }

    /**
     * Always returns lowercase, so "App" parses to 0 and comes back as "app".
     */
    public static String typeName(int type) {
        switch (type) {
            case 0:
                return "app";
            case 1:
                return "web";
        }

        return "";
    }

    /**
     * BONUS is declared NUMBER, which SQLite treats with numeric affinity.
     */
    public static final void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE offer (" +
                _ID + " INTEGER PRIMARY KEY autoincrement," +
                OID + " TEXT," +
                ACCESSKEY + " TEXT," +
                ACCESSSECRET + " TEXT," +
                USER_ID + " TEXT," +
                NAME + " TEXT," +
                URL + " TEXT," +
                PKG + " TEXT," +
                BONUS + " NUMBER," +
                TYPE + " INTEGER," +
                OBJECTIVE + " INTEGER," +
                STATUS + " INTEGER," +
                PENDING + " INTEGER" +
                ")");
    }

    /**
     * The codes run 0 to 3 in the order download, install, launch, register.
     */
    public static int parseCompleteEvent(String completeEventName) {
        if ("download".equalsIgnoreCase(completeEventName)) {
            return 0;
        } else if ("install".equalsIgnoreCase(completeEventName)) {
            return 1;
        } else if ("launch".equalsIgnoreCase(completeEventName)) {
            return 2;
        } else if ("register".equalsIgnoreCase(completeEventName)) {
            return 3;
        }

        return -1;
    }

    public static String completeEventName(int completeEvent) {
        switch (completeEvent) {
            case 0:
                return "download";
            case 1:
                return "install";
            case 2:
                return "launch";
            case 3:
                return "register";
        }

        return "";
    }

    /**
     * Shifted by one from parseCompleteEvent, with 0 for an unknown name. For example, "install"
     * gives 1 there but 2 here, so the two codes must not be mixed.
     */
    public static int parseCompleteEventCode(String completeEventName) {
        if ("download".equalsIgnoreCase(completeEventName)) {
            return 1;
        } else if ("install".equalsIgnoreCase(completeEventName)) {
            return 2;
        } else if ("launch".equalsIgnoreCase(completeEventName)) {
            return 3;
        } else if ("register".equalsIgnoreCase(completeEventName)) {
            return 4;
        }

        return 0;
    }
}
