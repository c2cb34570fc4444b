package com.wiyun.offer.data;

import android.database.sqlite.SQLiteDatabase;

public final class DownloadTable implements DownloadColumns {
    public static final String[] columns = new String[] {
            _ID, DATE, COUNT
    };

    /**
     * DATE and COUNT are both created as INTEGER columns; the _ID key autoincrements.
     */
    public static final void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE dl (" +
                _ID + " INTEGER PRIMARY KEY autoincrement," +
                DATE + " INTEGER," +
                COUNT + " INTEGER" +
                ")");
    }
}
