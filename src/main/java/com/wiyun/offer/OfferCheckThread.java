/*
 * Reports a register event for one offer to the /offer/check API on its own thread and records the
 * offer when the server reports a new completion. run loads the stored credentials for the offer
 * key, decrypts the app key and secret, and, if WiOffer is not initialized, borrows the given
 * context to set up WiOffer and DeviceInfo. It then sends a signed form POST of device details
 * through a client from createHttpClient, parses the JSON reply with CompletionInfo, and on a new
 * completion stores the offer id and broadcasts CHECK_PENDING_REGISTER. Failures are swallowed,
 * and the context is dropped at the end, so an instance does its work once.
 */
package com.wiyun.offer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.wiyun.offer.data.CompletionInfo;
import com.wiyun.offer.data.OfferDatabase;
import com.wiyun.offer.net.SslSocketFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public class OfferCheckThread extends Thread {
    
    /**
     * Cleared in run's finally block; a second run then returns at the first check.
     */
    private Context context;
    
    private String offerKey;
    
    /**
     * One shared interceptor instance is added to every client this class builds.
     */
    private static HttpResponseInterceptor responseInterceptor = new ResponseDecompressor();
    
    public OfferCheckThread(Context context, String offerKey) {
        this.context = context;
        this.offerKey = offerKey;
    }
    
    /**
     * Builds a fresh client per request; run shuts its connection manager down when the request
     * ends.
     */
    private DefaultHttpClient createHttpClient() {
        // Wi-Fi state decides both the timeouts and whether a proxy is used.
        boolean wifiConnected = WifiMonitor.checkWifiConnected(context);
        
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        
        // If the SSL factory cannot be built, only http is registered and https requests fail
        // inside run's swallowed catch.
        try {
            schemeRegistry.register(new Scheme("https", new SslSocketFactory(), 443));
        }
        catch (Exception e) {
        }
        
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(params, false);
        HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);
        // 10 s on Wi-Fi and 30 s otherwise, for both connecting and each read.
        HttpConnectionParams.setConnectionTimeout(params, wifiConnected ? 10 * 1000 : 30 * 1000);
        HttpConnectionParams.setSoTimeout(params, wifiConnected ? 10 * 1000 : 30 * 1000);
        
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schemeRegistry);
        DefaultHttpClient httpClient = new DefaultHttpClient(conMgr, params);
        httpClient.addResponseInterceptor(responseInterceptor);
        
        // The proxy from WifiMonitor applies only off Wi-Fi, and only when it yields a host.
        if (!wifiConnected && WifiMonitor.hasProxy()) {
            HttpHost proxy = WifiMonitor.getProxyHost();
            if (proxy != null) {
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
        }
        return httpClient;
    }
    
    @Override
    public void run() {
        // Returns before the try, so the finally block does not run and WiOffer is left untouched.
        if (context == null || TextUtils.isEmpty(offerKey)) {
            return;
        }
        
        DefaultHttpClient httpClient = null;
        
        try {
            String[] credentials = OfferDatabase.getCredentials(offerKey);
            // Exactly three entries are required, with the encrypted app key and secret in the
            // first two; the third is sent as wg_user_id and may be empty.
            if (credentials == null || credentials.length != 3
                    || TextUtils.isEmpty(credentials[0])
                    || TextUtils.isEmpty(credentials[1])) {
                return;
            }
            
            final String appKey = OfferUtils.decryptToString(null, credentials[0], "offer");
            final String appSecret = OfferUtils.decryptToString(null, credentials[1], "offer");
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
                return;
            }
            
            // Only an uninitialized SDK takes the decrypted keys; when WiOffer is already set up,
            // DeviceInfo's existing key is the one sent below.
            if (!WiOffer.isInitialized()) {
                WiOffer.setContext(context);
                
                DeviceInfo.setAppKey(appKey);
                DeviceInfo.setAppSecret(appSecret);
                DeviceInfo.initialize();
            }
            
            // Off Wi-Fi behind a proxy the plain base URL is used, otherwise the normal API base;
            // the path is appended to either.
            boolean networkConnected = WifiMonitor.checkWifiConnected(context);
            final StringBuilder url = new StringBuilder(
                    !networkConnected && WifiMonitor.hasProxy() ?
                            ApiClient.plainBaseUrl : ApiClient.apiBaseUrl)
                    .append("/offer/check");
           
            final String countryCode = Locale.getDefault().getCountry();
            final List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("app_key", DeviceInfo.getAppKey()));
            postParams.add(new BasicNameValuePair("device_id", DeviceInfo.getDeviceId()));
            postParams.add(new BasicNameValuePair("device_uuid", DeviceInfo.getDeviceUuid()));
            // The country is sent only when the default locale names one.
            if (!TextUtils.isEmpty(countryCode)) {
                postParams.add(new BasicNameValuePair("country", countryCode));
            }
            postParams.add(new BasicNameValuePair("o", DeviceInfo.isEmulator() ? "Android Emulator" : "Android"));
            postParams.add(new BasicNameValuePair("v", Build.VERSION.RELEASE));
            postParams.add(new BasicNameValuePair("b", DeviceInfo.getBrand()));
            postParams.add(new BasicNameValuePair("m", DeviceInfo.getModel()));
            postParams.add(new BasicNameValuePair("c", DeviceInfo.getConnectionType()));
            postParams.add(new BasicNameValuePair("cn", DeviceInfo.getCarrierName()));
            postParams.add(new BasicNameValuePair("mn", DeviceInfo.getNetworkOperator()));
            postParams.add(new BasicNameValuePair("cv", "1.1"));
            postParams.add(new BasicNameValuePair("offer_id", offerKey));
            postParams.add(new BasicNameValuePair("event", "register"));
            postParams.add(new BasicNameValuePair("wg_user_id", credentials[2]));
            
            // Each extra entry is sent under its key prefixed with ex_, so key ch becomes ex_ch.
            Map<String, String> extraInfos = WiOffer.getExtraInfos();
            if (extraInfos != null) {
                for (Entry<String, String> entry : extraInfos.entrySet()) {
                    postParams.add(new BasicNameValuePair("ex_" + entry.getKey(), entry.getValue()));
                }
            }
            // Called once the list is complete and before it is encoded, with the same method and
            // path as the request.
            ApiClient.signParams(postParams, "POST", "/offer/check");
            
            HttpPost httpPost = new HttpPost(url.toString());
            httpPost.setEntity(new UrlEncodedFormEntity(postParams, "utf-8"));
            ApiClient.addHeaders(httpPost);
            
            httpClient = createHttpClient();
            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status below 300 is parsed; other statuses are dropped without a retry.
            if (statusCode < 300) {
                String result = ApiClient.readEntity(response.getEntity());
                
                JSONObject json = null;
                // A top-level array is wrapped as an object, so [1,2] becomes {"items":[1,2]} and
                // CompletionInfo always receives an object.
                if (result.startsWith("[")) {
                    json = new JSONObject(new StringBuilder().append("{\"").append("items")
                            .append("\":").append(result).append('}').toString());
                }
                else {
                    json = new JSONObject(result);
                }
                
                CompletionInfo completion = CompletionInfo.fromJson(json);
                // Only a completion that was not already recorded stores the offer id and triggers
                // the pending-register broadcast.
                if (!completion.isAlreadyComplete() && completion.isCompleted()) {
                    OfferDatabase.addOid(offerKey);
                    context.sendBroadcast(new Intent("com.wiyun.offer.CHECK_PENDING_REGISTER"));
                }
            }
        }
        catch (Exception e) {
        }
        finally {
            // httpClient stays null when the failure came before createHttpClient, leaving nothing
            // to shut down.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
            
            // The context reference is dropped, and if WiOffer still reports uninitialized, the
            // context it was lent is cleared as well.
            context = null;
            if (!WiOffer.isInitialized()) {
                WiOffer.setContext(null);
            }
        }
    }
}
