/*
 * Builds a bonus setting from a JSON object and holds its coins label, bonus method and daily
 * limit behind plain getters and setters.
 */
package com.wiyun.offer.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class BonusConfig {
    private String coinsLabel;
    private String bonusMethod;
    private int dayLimit;

    /**
     * Returns null when "bonus_method" is missing or empty, so callers must check for null. An
     * absent "coins_label" becomes an empty string and an absent "day_limit" becomes 0, because
     * optString and optInt fall back to those values.
     */
    public static BonusConfig fromJson(JSONObject json) {
        BonusConfig config = new BonusConfig();
        String coinsLabel = json.optString("coins_label");
        String bonusMethod = json.optString("bonus_method");
        int dayLimit = json.optInt("day_limit");
        if (!TextUtils.isEmpty(bonusMethod)) {
            config.setBonusMethod(bonusMethod);
            config.setCoinsLabel(coinsLabel);
            config.setDayLimit(dayLimit);
        } else {
            config = null;
        }
        return config;
    }

    public String getCoinsLabel() {
        return this.coinsLabel;
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
        return;
    }

    public void setCoinsLabel(String coinsLabel) {
        this.coinsLabel = coinsLabel;
        return;
    }

    public String getBonusMethod() {
        return this.bonusMethod;
    }

    public void setBonusMethod(String bonusMethod) {
        this.bonusMethod = bonusMethod;
        return;
    }

    public int getDayLimit() {
        return this.dayLimit;
    }
}
