/*
 * Holds the result of completing an offer, read from a JSON object: the bonus amount, whether the
 * offer is complete now and whether it was complete already.
 */
package com.wiyun.offer.data;

import org.json.JSONObject;

public class CompletionInfo {
    private int bonus;
    private boolean completed;
    private boolean alreadyComplete;

    public CompletionInfo() {
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setAlreadyComplete(boolean complete) {
        this.alreadyComplete = complete;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isAlreadyComplete() {
        return alreadyComplete;
    }

    /**
     * Never returns null: a missing "bonus" reads as 0 and a missing "complete" or
     * "already_complete" reads as false, because the opt getters fall back to those defaults. A
     * null argument throws NullPointerException.
     */
    public static final CompletionInfo fromJson(JSONObject jsonObject) {
        CompletionInfo completionInfo = new CompletionInfo();

        int bonus = jsonObject.optInt("bonus");
        boolean completed = jsonObject.optBoolean("complete");
        boolean alreadyComplete = jsonObject.optBoolean("already_complete");

        completionInfo.setBonus(bonus);
        completionInfo.setCompleted(completed);
        completionInfo.setAlreadyComplete(alreadyComplete);

        return completionInfo;
    }
}
