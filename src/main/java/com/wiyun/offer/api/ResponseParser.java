/*
 * Fills an ApiResult from raw response text according to its type and status code. Codes below 300
 * are parsed as JSON into a list of offers, completion info, a coin count or a bonus config. Other
 * codes, and any exception during parsing, mark the result failed. A failed result then has its
 * data replaced with a message for the user: either the localized network error or the server's
 * msg field.
 */
package com.wiyun.offer.api;

import com.wiyun.offer.StringResources;
import com.wiyun.offer.data.BonusConfig;
import com.wiyun.offer.data.CompletionInfo;
import com.wiyun.offer.data.Offer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    /**
     * A bare array is wrapped as an object under "items", so "[{...}]" becomes {"items":[{...}]}
     * and every type can be read as a JSONObject.
     */
    private static JSONObject parseJson(String response) throws JSONException {
        JSONObject json;
        if (response.startsWith("[")) {
            StringBuilder sb = new StringBuilder();
            sb.append("{\"").append("items").append("\":");
            sb.append(response).append('}');
            json = new JSONObject(sb.toString());
        } else {
            json = new JSONObject(response);
        }

        return json;
    }

    public static void applyResponse(String response, ApiResult res) {
        try {
            if (res.code < 300) {
                // A type not listed here leaves the result untouched and not failed.
                switch (res.type) {
                    case 1:
                        // list of offers
                        JSONObject json = parseJson(response);
                        // A missing items key yields an empty list, not null.
                        JSONArray items = json.optJSONArray("items");
                        List offers = new ArrayList();
                        if (items != null) {
                            int i = 0;
                            for (int n = items.length(); i < n; i++) {
                                JSONObject item = items.getJSONObject(i);
                                Offer offer = Offer.fromJson(item);
                                // Entries that Offer.fromJson rejects are dropped, so the list can
                                // be shorter than the array.
                                if (offer != null) {
                                    offers.add(offer);
                                }
                            }
                        }
                        res.data = offers;
                        break;
                    case 2:
                        json = parseJson(response);
                        CompletionInfo info = CompletionInfo.fromJson(json);
                        res.data = info;
                        break;
                    case 3:
                    case 4:
                    case 5:
                        // coin balance
                        json = parseJson(response);
                        // optInt gives 0 when coins is absent.
                        res.coins = json.optInt("coins");
                        break;
                    case 6:
                        json = parseJson(response);
                        BonusConfig config = BonusConfig.fromJson(json);
                        if (config != null) {
                            res.data = config;
                        } else {
                            res.failed = true;
                        }
                        break;
                }
            } else {
                // The raw body is kept so the failure step below can pull a msg out of it.
                res.data = response;
                res.failed = true;
            }
        } catch (Exception e) {
            res.failed = true;
        }

        if (res.failed) {
            // A null payload or a 500 status always shows the localized network error. Otherwise
            // the body's msg is used, which is "" when that key is absent. If the body is not
            // JSON, data keeps what it already held.
            if (res.data == null || res.code == 500) {
                res.data = StringResources.getLocalized("network_error");
            } else {
                try {
                    JSONObject json = parseJson(response);
                    res.data = json.optString("msg");
                } catch (JSONException e) {
                    // ignore
                }
            }
        }
    }
}
