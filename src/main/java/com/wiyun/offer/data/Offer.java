/*
 * Models one offer, built either from a database cursor row or from a server JSON object. It is
 * written back out as hand-built JSON text or as ContentValues for an insert or an update. Fields
 * read from the database are mapped through OfferColumns, and type and complete-event codes are
 * converted through OfferTable. Description, icon and complete live only in memory.
 */
package com.wiyun.offer.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class Offer {
    // from db
    private String oid;
    private String name;
    private String url;
    private int bonus;
    private int type;
    private int completeEvent;
    private String packageName;
    private int status;
    /**
     * Stored in the database as an integer, where only 1 counts as pending.
     */
    private boolean pending;

    /**
     * Not read by fromCursor nor written by toContentValues; these are set from JSON or by
     * setComplete.
     */
    private String description;
    private String icon;
    private boolean complete;

    /**
     * Reads the row the cursor currently points at, so the caller must position it first. A null
     * cursor returns null. A missing column makes getColumnIndexOrThrow throw
     * IllegalArgumentException, which also returns null instead of a half-filled offer.
     */
    public static Offer fromCursor(Cursor cursor) {
        Offer offer = null;

        if (cursor != null) {
            try {
                offer = new Offer();
                offer.setOid(cursor.getString(cursor.getColumnIndexOrThrow(OfferColumns.OID)));
                offer.setName(cursor.getString(cursor.getColumnIndexOrThrow(OfferColumns.NAME)));
                offer.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(OfferColumns.URL)));
                offer.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow(OfferColumns.PKG)));
                offer.setBonus(cursor.getInt(cursor.getColumnIndexOrThrow(OfferColumns.BONUS)));
                offer.setType(cursor.getInt(cursor.getColumnIndexOrThrow(OfferColumns.TYPE)));
                offer.setCompleteEvent(cursor.getInt(cursor.getColumnIndexOrThrow(OfferColumns.OBJECTIVE)));
                offer.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(OfferColumns.STATUS)));
                // Any stored value other than 1, including 0, reads as not pending.
                offer.pending = cursor.getInt(cursor.getColumnIndexOrThrow(OfferColumns.PENDING)) == 1;
            } catch (IllegalArgumentException e) {
                offer = null;
            }
        }

        return offer;
    }

    /**
     * Returns null when uuid, name, url or package_name is empty, or when type or complete_event
     * is not a known name. optString turns missing keys into "", so a missing key counts as empty.
     * The json argument must not be null.
     */
    public static Offer fromJson(JSONObject json) {
        Offer value = new Offer();
        String oid = json.optString("uuid");
        String name = json.optString("name");
        int type = OfferTable.parseType(json.optString("type"));
        int completeEvent = OfferTable.parseCompleteEvent(json.optString("complete_event"));
        String url = json.optString("url");
        int bonus = json.optInt("bonus");
        String packageName = json.optString("package_name");

        if (TextUtils.isEmpty(oid)
                || TextUtils.isEmpty(name)
                || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(packageName)
                || type == -1
                || completeEvent == -1
                || bonus == Double.NaN) {
            value = null;
        } else {
            value.setOid(oid);
            value.setName(name);
            value.setUrl(url);
            value.setBonus(bonus);
            value.setType(type);
            value.setCompleteEvent(completeEvent);
            value.setPackageName(packageName);

            // Optional fields: when absent they become "" rather than null.
            value.setDescription(json.optString("description"));
            value.setIcon(json.optString("icon"));
        }

        return value;
    }

    /**
     * Joins each offer's toJson with ",\n", then deletes the last two characters to drop the
     * trailing separator. Two offers give "[\n{a},\n{b}]", and an empty list gives "[\n]".
     */
    public static String toJsonArray(List offers) {
        StringBuilder offersJson = new StringBuilder();
        offersJson.append("[\n");
        for (Iterator iter = offers.iterator(); iter.hasNext();) {
            offersJson.append(((Offer) iter.next()).toJson()).append(",\n");
        }

        if (!offers.isEmpty()) {
            offersJson.deleteCharAt(offersJson.length() - 1);
            offersJson.deleteCharAt(offersJson.length() - 1);
        }

        offersJson.append("]");

        return offersJson.toString();
    }

    /**
     * JSONObject.quote wraps name and description in quotes and escapes them. The other strings
     * are placed between literal quotes as they are, and keys are written without quotes. type and
     * complete_event are turned back into names through OfferTable, so an unknown code is written
     * as "".
     */
    public String toJson() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("{\n");
        buffer.append("\t").append("uuid").append(" : \"").append(oid);
        buffer.append("\",\n");
        buffer.append("\t").append("name").append(" : ").append(JSONObject.quote(name));
        buffer.append(",\n");
        buffer.append("\t").append("description").append(" : ").append(JSONObject.quote(description));
        buffer.append(",\n");
        buffer.append("\t").append("url").append(" : \"").append(url);
        buffer.append("\",\n");
        buffer.append("\t").append("icon").append(" : \"").append(icon);
        buffer.append("\",\n");
        buffer.append("\t").append("type").append(" : \"").append(OfferTable.typeName(type));
        buffer.append("\",\n");
        buffer.append("\t").append("complete_event").append(" : \"").append(OfferTable.completeEventName(completeEvent));
        buffer.append("\",\n");
        buffer.append("\t").append("bonus").append(" : ").append(bonus);
        buffer.append(",\n");
        buffer.append("\t").append("package_name").append(" : \"").append(packageName);
        buffer.append("\",\n");
        // The last entry has no trailing comma.
        buffer.append("\t").append("complete").append(" : ").append(complete).append('\n');
        buffer.append("}");

        return buffer.toString();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * Kept only in memory; it shows up in toJson and nowhere in ContentValues.
     */
    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getOid() {
        return oid;
    }

    public void setCompleteEvent(int completeEvent) {
        this.completeEvent = completeEvent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getCompleteEvent() {
        return completeEvent;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getBonus() {
        return bonus;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * Builds a full row for insertion. Status is always reset to 0 and pending to false, whatever
     * the object holds.
     */
    public void toContentValues(ContentValues values) {
        values.put(OfferColumns.OID, oid);
        values.put(OfferColumns.NAME, name);
        values.put(OfferColumns.URL, url);
        values.put(OfferColumns.TYPE, type);
        values.put(OfferColumns.OBJECTIVE, completeEvent);
        values.put(OfferColumns.BONUS, bonus);
        values.put(OfferColumns.PKG, packageName);
        values.put(OfferColumns.STATUS, 0);
        values.put(OfferColumns.PENDING, false);
    }

    /**
     * Leaves out oid, status and pending, so an update keeps the row's identity and progress as
     * they were.
     */
    public void toUpdateValues(ContentValues values) {
        values.put(OfferColumns.NAME, name);
        values.put(OfferColumns.URL, url);
        values.put(OfferColumns.TYPE, type);
        values.put(OfferColumns.OBJECTIVE, completeEvent);
        values.put(OfferColumns.BONUS, bonus);
        values.put(OfferColumns.PKG, packageName);
    }
}
