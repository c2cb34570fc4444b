package com.mt.airad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the ad server at AdConfig's host. Each call is one GET carrying the app id and
 * answers the server's JSON as a map: IDL becomes a list of ad maps, NU an Integer and every
 * other key a string. A failed call or an answer that is not JSON gives an empty map, never null.
 */
final class AdRequester {

    private AirAD airAd;
    private AdConfig config;
    private AdPrefs prefs;
    
    AdRequester(AirAD airAd) {
        
        this.airAd = airAd;
        this.config = AdConfig.getInstance();
        this.prefs = AdPrefs.getInstance(airAd.activity);
    }
    
    /**
     * Sends the user number kept from an earlier config (0 at first) and the version of the
     * banner images on the card, so the answer's RL lists only images the client lacks.
     */
    final HashMap requestConfig(boolean refresh) {
        
        String version = ResourceLoader.getInstance(airAd).refreshVersion();
        return request("config", "&nu=" + prefs.getInt("NU") + "&fv=" + version + "&refresh=" + (refresh ? "1" : "0"));
    }
    
    final HashMap requestAds() {
        return request("ads", "");
    }
    
    final void sendEvent(String event, String eventValue) {
        request("event", "&event=" + encode(event) + "&value=" + encode(eventValue));
    }
    
    final void sendHeartbeat() {
        request("heartbeat", "");
    }
    
    private static String encode(String value) {
        
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
    
    private HashMap request(String path, String query) {
        
        HashMap map = new HashMap();
        try {
            URL url = new URL(config.host + "/" + path + "?appid=" + encode(AdConfig.appId) + query);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            
            JSONObject answer = new JSONObject(out.toString("UTF-8"));
            Iterator keys = answer.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                if (key.equals("IDL")) {
                    map.put(key, readAds(answer.getJSONArray(key)));
                } else if (key.equals("NU")) {
                    map.put(key, Integer.valueOf(answer.getInt(key)));
                } else {
                    map.put(key, answer.getString(key));
                }
            }
        } catch (IOException e) {
            AdLog.error(path + ": " + e);
        } catch (JSONException e) {
            AdLog.error(path + ": " + e);
            map.clear();
        }
        return map;
    }
    
    // Each ad's fields as strings
    private static List readAds(JSONArray ads) throws JSONException {
        
        List list = new ArrayList();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            HashMap map = new HashMap();
            Iterator keys = ad.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                map.put(key, ad.getString(key));
            }
            list.add(map);
        }
        return list;
    }
}
