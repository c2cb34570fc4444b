/*
 * Keeps offers, a list of offer ids and a per-day download counter in one SQLite file on external
 * storage, and every static method goes through openDatabase. The "offer" table is written by
 * saveOffer and the status methods, and it is read back as Offer objects or credential triples.
 * The "pr" table holds bare offer ids, and "dl" holds one row that counts downloads for the
 * current day of the year. Errors are swallowed, so methods return null, false, 0 or an empty
 * list, or simply do nothing, instead of throwing. saveOffer and addOid call other public methods
 * while their own connection is still open, so two connections to the same file can be open at
 * once.
 */
package com.wiyun.offer.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.wiyun.offer.DeviceInfo;
import com.wiyun.offer.OfferUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Local SQLite store for offers, offer ids and the daily download count.
 * Every method opens the database and closes it again before returning.
 */
public class OfferDatabase {
    /**
     * Path of the database file. It is set on each open while external storage is mounted and is
     * never reset, so once set it is reused even if storage is no longer reported as mounted.
     */
    private static File dbFile = null;

    /**
     * Returns an open handle, or null when storage is unavailable, the folder cannot be made or
     * opening fails. Callers own the handle and must close it. Only this opening step is
     * synchronized; the work done on the handle afterwards is not.
     */
    private static synchronized SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        try {
            if (OfferUtils.isExternalMounted()) {
                dbFile = new File(Environment.getExternalStorageDirectory()
                        .getPath(), ".wiyun/wioffer/wioffer.db");
            }
            if (dbFile == null) {
                return null;
            }

            if (!dbFile.getParentFile().exists()) {
                if (!dbFile.getParentFile().mkdirs()) {
                    return null;
                }
            }

            // This check must run before opening, because openOrCreateDatabase creates the file,
            // and after that a new database could not be told apart from an existing one.
            boolean exists = dbFile.exists();

            db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            if (db == null) {
                return null;
            }

            db.setLockingEnabled(true);

            // Only a newly created file gets the three tables. An existing file keeps its schema,
            // and a version of 0 or less is raised to 1.
            if (!exists) {
                db.setVersion(1);

                OfferTable.createTable(db);
                OfferIdTable.createTable(db);
                DownloadTable.createTable(db);
            } else {
                if (db.getVersion() <= 0) {
                    db.setVersion(1);
                }
            }
        } catch (Exception t) {
            // A handle that failed part way, for example while creating the tables, is closed, and
            // null is returned so callers see the same result as a failed open.
            if (db != null) {
                try {
                    db.close();
                } catch (Exception ignored) {

                }
                db = null;
            }
        }

        return db;
    }

    /**
     * Upserts by oid: an existing row is updated with toUpdateValues, and a new one is inserted
     * with toContentValues. Both paths also store the app key and secret, encrypted and turned
     * into strings, plus the user id from DeviceInfo; getOfferByOid and getCredentials read these
     * back. If there is no handle or any error occurs, it returns silently.
     */
    public static void saveOffer(Offer offer) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return;
        }

        try {
            ContentValues cv = new ContentValues();

            // hasOffer opens its own connection while this one is still open.
            if (hasOffer(offer.getOid())) {
                StringBuilder condition = new StringBuilder();
                condition.append(OfferColumns.OID).append("=?");
                offer.toUpdateValues(cv);

                cv.put(OfferColumns.ACCESSKEY, OfferUtils
                        .bytesToString(OfferUtils.encrypt(null,
                                DeviceInfo.getAppKey(), "offer")));
                cv.put(OfferColumns.ACCESSSECRET, OfferUtils
                        .bytesToString(OfferUtils.encrypt(null,
                                DeviceInfo.getSecretKey(), "offer")));
                cv.put(OfferColumns.USER_ID, DeviceInfo.getUserId());

                db.update("offer", cv, condition.toString(),
                        new String[]{String.valueOf(offer.getOid())});
            } else {
                offer.toContentValues(cv);
                cv.put(OfferColumns.ACCESSKEY, OfferUtils
                        .bytesToString(OfferUtils.encrypt(null,
                                DeviceInfo.getAppKey(), "offer")));
                cv.put(OfferColumns.ACCESSSECRET, OfferUtils
                        .bytesToString(OfferUtils.encrypt(null,
                                DeviceInfo.getSecretKey(), "offer")));
                cv.put(OfferColumns.USER_ID, DeviceInfo.getUserId());

                db.insert("offer", null, cv);
            }
        } catch (Exception t) {
        } finally {
            try {
                db.close();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Appends matching offers to the caller's list. condition is a raw WHERE clause with no bound
     * arguments, and null selects every row. Rows that Offer.fromCursor turns into null are
     * skipped. If an error happens mid-way, the offers added so far stay in the list.
     */
    public static void queryOffers(List offers, String condition) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return;
        }

        Cursor cursor = null;
        try {
            cursor = db.query("offer", OfferTable.columns,
                    condition, null, null, null, null);
            // moveToFirst guards the do-while so an empty result adds nothing, and the loop stops
            // once moveToNext steps past the last row.
            if (cursor.moveToFirst()) {
                do {
                    Offer offer = Offer.fromCursor(cursor);
                    if (offer != null) {
                        offers.add(offer);
                    }

                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }
        } catch (Exception t) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {

                }
            }

            try {
                db.close();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * True only if a row with this oid has status 5. It is false when there is no such row, when
     * the database cannot be opened, or on error.
     */
    public static boolean hasCompletedOffer(String oid) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return false;
        }

        StringBuilder condition = new StringBuilder();
        condition.append(OfferColumns.OID).append("=?");
        condition.append(" AND ").append(OfferColumns.STATUS).append("=")
                .append(5);

        Cursor cursor = null;
        try {
            cursor = db.query("offer", OfferTable.columns,
                    condition.toString(), new String[]{String.valueOf(oid)},
                    null, null, null);
            return cursor.getCount() > 0;
        } catch (Exception t) {
            return false;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {

                }
            }

            try {
                db.close();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Looks up the oid in the "pr" table, which is separate from the offer rows. String.valueOf
     * turns a null oid into the text "null" for the bound argument.
     */
    public static boolean containsOid(String oid) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return false;
        }

        StringBuilder condition = new StringBuilder();
        condition.append(OfferIdColumns.OID).append("=?");

        Cursor cursor = null;
        try {
            cursor = db.query("pr", OfferIdTable.columns,
                    condition.toString(), new String[]{String.valueOf(oid)},
                    null, null, null);
            return cursor.getCount() > 0;
        } catch (Exception t) {
            return false;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {

                }
            }

            try {
                db.close();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Inserts the oid into "pr" only when containsOid finds no match, so repeated calls leave one
     * row. containsOid opens a second connection while this one is open, and if that lookup fails
     * it reports false, so the insert still runs.
     */
    public static void addOid(String oid) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return;
        }

        try {
            if (!containsOid(oid)) {
                ContentValues cv = new ContentValues();
                cv.put(OfferIdColumns.OID, oid);
                db.insert("pr", null, cv);
            }
        } catch (Exception t) {
        } finally {
            try {
                db.close();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Deletes every "pr" row with this oid. Finding no match is not treated as an error.
     */
    public static void removeOid(String oid) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return;
        }

        try {
            StringBuilder condition = new StringBuilder();
            condition.append(OfferIdColumns.OID).append("=?");
            db.delete("pr", condition.toString(),
                    new String[]{String.valueOf(oid)});
        } catch (Exception t) {
        } finally {
            try {
                db.close();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Sets the offer's status to n and marks it pending. Returns true only if at least one row
     * with this oid was updated, and false when none exists or on error.
     */
    public static boolean setStatusPending(String oid, int n) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return false;
        }

        try {
            StringBuilder condition = new StringBuilder();
            condition.append(OfferColumns.OID).append("=?");

            ContentValues cv = new ContentValues();
            cv.put(OfferColumns.STATUS, n);
            cv.put(OfferColumns.PENDING, true);
            return db.update("offer", cv, condition.toString(),
                    new String[]{String.valueOf(oid)}) > 0;
        } catch (Exception t) {
        } finally {
            try {
                db.close();
            } catch (Exception ignored) {

            }
        }
        // Reached only when the update threw; the finally block has already closed the handle.
        return false;
    }

    /**
     * Works like setStatusPending, but clears the pending flag while setting status n.
     */
    public static boolean clearStatusPending(String oid, int n) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return false;
        }

        try {
            StringBuilder condition = new StringBuilder();
            condition.append(OfferColumns.OID).append("=?");

            ContentValues cv = new ContentValues();
            cv.put(OfferColumns.STATUS, n);
            cv.put(OfferColumns.PENDING, false);
            return db.update("offer", cv, condition.toString(),
                    new String[]{String.valueOf(oid)}) > 0;
        } catch (Exception t) {
        } finally {
            try {
                db.close();
            } catch (Exception ignored) {

            }
        }
        return false;
    }

    /**
     * Returns the offer only when its stored app key, once decrypted, equals the current
     * DeviceInfo app key. A row saved under another app key yields null, as do a missing row and
     * any error such as a missing column.
     */
    public static Offer getOfferByOid(String oid) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return null;
        }

        StringBuilder condition = new StringBuilder();
        condition.append(OfferColumns.OID).append("=?");

        Cursor cursor = null;
        try {
            cursor = db.query("offer", OfferTable.columns,
                    condition.toString(), new String[]{String.valueOf(oid)},
                    null, null, null);
            // the stored app key is encrypted with random padding: compare it decrypted
            if (cursor.moveToFirst() && DeviceInfo.getAppKey().equals(OfferUtils.decryptToString(null,
                    cursor.getString(cursor.getColumnIndexOrThrow(OfferColumns.ACCESSKEY)), "offer"))) {
                return Offer.fromCursor(cursor);
            }
        } catch (Exception t) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {

                }
            }

            try {
                db.close();
            } catch (Exception ignored) {

            }
        }
        return null;
    }

    /**
     * Checks existence by oid alone, without the app key test used by getOfferByOid, so it can
     * return true where that method returns null.
     */
    public static boolean hasOffer(String oid) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return false;
        }

        StringBuilder condition = new StringBuilder();
        condition.append(OfferColumns.OID).append("=?");

        Cursor cursor = null;
        try {
            cursor = db.query("offer", OfferTable.columns,
                    condition.toString(), new String[]{String.valueOf(oid)},
                    null, null, null);
            return cursor.getCount() > 0;
        } catch (Exception t) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {

                }
            }

            try {
                db.close();
            } catch (Exception ignored) {

            }
        }
        return false;
    }

    /**
     * Reads the count stored for today's day of the year, for example day 36 on 5 February. It
     * returns 0 when no row matches today, so a row left over from an earlier day reads as 0.
     */
    public static int getDailyCount() {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return 0;
        }

        // The day of the year repeats each year, so rows are matched by day number alone, without
        // the year.
        int day = GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_YEAR);
        StringBuilder condition = new StringBuilder();
        condition.append(DownloadColumns.DATE).append("=").append(day);

        Cursor cursor = null;
        try {
            cursor = db.query("dl",
                    new String[]{DownloadColumns.COUNT},
                    condition.toString(), null, null, null, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {

                }
            }

            try {
                db.close();
            } catch (Exception ignored) {

            }
        }
        return 0;
    }

    /**
     * Reads today's count and writes it back plus one, for example 3 becomes 4. On the first call
     * of a new day the count starts from 0 and is stored as 1.
     */
    public static void incrementDailyCount() {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return;
        }

        int day = GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_YEAR);
        StringBuilder condition = new StringBuilder();
        condition.append(DownloadColumns.DATE).append("=").append(day);

        boolean exists = false;
        int count = 0;

        Cursor cursor = null;
        try {
            cursor = db.query("dl",
                    new String[]{DownloadColumns.COUNT},
                    condition.toString(), null, null, null, null);
            if (cursor.moveToFirst()) {
                exists = true;
                count = cursor.getInt(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {

                }
            }
        }

        // If the read threw, exists stays false and count stays 0, so the table is cleared and
        // today's count is reset to 1.
        try {
            ContentValues cv = new ContentValues();
            cv.put(DownloadColumns.DATE, day);
            cv.put(DownloadColumns.COUNT, count + 1);

            if (exists) {
                db.update("dl", cv, condition.toString(),
                        null);
            } else {
                // only the current day's row is kept
                db.delete("dl", null, null);
                db.insert("dl", null, cv);
            }
        } catch (Exception ignored) {
        } finally {
            try {
                db.close();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Returns the stored access key, access secret and user id for the oid, in that order. These
     * are the values saveOffer wrote, and the first two are returned without decryption. Returns
     * null when no row matches or on error.
     */
    public static String[] getCredentials(String oid) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return null;
        }

        StringBuilder condition = new StringBuilder();
        condition.append(OfferColumns.OID).append("=?");

        Cursor cursor = null;
        try {
            cursor = db.query("offer",
                    new String[]{OfferColumns.ACCESSKEY, OfferColumns.ACCESSSECRET, OfferColumns.USER_ID},
                    condition.toString(), new String[]{String.valueOf(oid)},
                    null, null, null);
            if (cursor.moveToFirst()) {
                return new String[]{cursor.getString(0), cursor.getString(1),
                        cursor.getString(2)};
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {

                }
            }

            try {
                db.close();
            } catch (Exception ignored) {

            }
        }
        return null;
    }

    /**
     * Returns the first row whose package matches, with no app key check. When several rows match,
     * SQLite decides which comes first because no order is given.
     */
    public static Offer getOfferByPackage(String pkg) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return null;
        }

        StringBuilder condition = new StringBuilder();
        condition.append(OfferColumns.PKG).append("=?");

        Cursor cursor = null;
        try {
            cursor = db.query("offer", OfferTable.columns,
                    condition.toString(), new String[]{String.valueOf(pkg)},
                    null, null, null);
            if (cursor.moveToFirst()) {
                return Offer.fromCursor(cursor);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {

                }
            }

            try {
                db.close();
            } catch (Exception ignored) {

            }
        }

        return null;
    }

    /**
     * Lists every oid in "pr". The list is created before the database is opened, so callers get
     * an empty list, never null, when the database is unavailable or the query fails.
     */
    public static List getOids() {
        List oids = new ArrayList();
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return oids;
        }

        Cursor cursor = null;
        try {
            cursor = db.query("pr", new String[]{OfferIdColumns.OID},
                    null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    oids.add(cursor.getString(0));

                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {

                }
            }

            try {
                db.close();
            } catch (Exception ignored) {

            }
        }

        return oids;
    }
}
