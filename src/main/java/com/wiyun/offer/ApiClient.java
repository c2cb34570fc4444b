/*
 * Sends signed HTTP requests to an offer server and hands each outcome, success or failure, to
 * EventDispatcher as an ApiResult. Each entry point (fetchOffers, queryCoins, addCoins,
 * spendCoins, fetchAppInfo, checkOffer) starts a low-priority RequestThread with a command code,
 * path, method and a flat key/value array, and returns without waiting. performRequest turns such
 * a call into a query string or form body, adds device fields, signs them, runs the request
 * through a fresh client and converts the status and body into an ApiResult. The base URLs and
 * host are static state that configureEndpoints sets and that performRequest and isSandbox read.
 */
package com.wiyun.offer;

import android.os.Build;
import android.text.TextUtils;

import com.wiyun.offer.api.ApiResult;
import com.wiyun.offer.api.EventDispatcher;
import com.wiyun.offer.api.ResponseParser;
import com.wiyun.offer.net.SslSocketFactory;
import com.wiyun.offer.util.HashUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class ApiClient {
    /**
     * Scheme, host and port prefix that request paths are appended to; it is https only for the
     * default domain.
     */
    static String apiBaseUrl;
    /**
     * Plain-http prefix, used instead of apiBaseUrl only when Wi-Fi is not connected and a proxy
     * is present.
     */
    static String plainBaseUrl;
    private static String httpPort;
    private static String httpsPort;
    private static String host;
    /**
     * Must stay declared above the static block, because static initializers run in textual order
     * and configureEndpoints reads domain there; placed below, it would still be null at that
     * point.
     */
    private static String domain = System.getProperty("host.adnetwork.example", "adnetwork.example");

    static {
        // Runs at class load with sandbox off, so the base URLs are set before any request is
        // built.
        configureEndpoints(false);
    }

    /**
     * One instance, shared by every client that createHttpClient builds.
     */
    private static HttpResponseInterceptor responseInterceptor = new ResponseDecompressor();

    /**
     * Buffers the whole entity in memory and converts it with OfferUtils.bytesToString; any
     * exception, including one from a null entity, yields null instead of a string.
     */
    static String readEntity(HttpEntity e) {
        String output = "";
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] sBuffer = new byte[2048];
            InputStream inputStream = e.getContent();
            int readBytes = 0;
            // readBytes starts at 0, so the first pass writes nothing and then reads; the loop
            // stops as soon as read returns -1, so that value is never passed to write.
            while (readBytes != -1) {
                content.write(sBuffer, 0, readBytes);
                readBytes = inputStream.read(sBuffer);
            }
            output = OfferUtils.bytesToString(content.toByteArray());
        } catch (Exception ex) {
            output = null;
        }
        return output;
    }

    /**
     * Uses the same path as addCoins with the count negated under command 4, so spending 30 posts
     * count=-30.
     */
    static void spendCoins(int coins) {
        startRequestThread(4, "/offer/coins", "POST", "count", String.valueOf(-coins));
    }

    /**
     * params must alternate key and value with an even length, because performRequest steps
     * through it two entries at a time.
     */
    private static void startRequestThread(int cmd, String url, String method, String... params) {
        Thread httpThread = new RequestThread(url, method, cmd, params);
        httpThread.setPriority(Thread.MIN_PRIORITY);
        httpThread.setName("WiOffer HTTP thread");
        httpThread.start();
    }

    /**
     * On this GET the caller's app_key is replaced in the query map by DeviceInfo.getAppKey(),
     * because performRequest puts the fixed fields after the caller's pairs.
     */
    static void fetchAppInfo(String appKey) {
        startRequestThread(6, "/offer/info", "GET", "app_key", appKey);
    }

    static void checkOffer(String offerId, String event) {
        // Left empty unless WiGame is the provider; performRequest drops empty values, so
        // wg_user_id is then not sent at all.
        String wgUserId = "";
        if (WiOffer.isWiGameProvider()) {
            wgUserId = WiOffer.getWiGameId();
        }
        Map<String, String> extra = WiOffer.getExtraInfos();
        // Six slots hold the three fixed pairs and each extra adds two, so two extras give an
        // array of 10.
        String[] params = new String[6 + (extra == null ? 0 : (extra.size() * 2))];
        int i = 0;
        params[i++] = "offer_id";
        params[i++] = offerId;
        params[i++] = "event";
        params[i++] = event;
        params[i++] = "wg_user_id";
        params[i++] = wgUserId;

        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                // The "ex_" prefix keeps extra keys apart from the fixed field names that
                // performRequest adds later.
                params[i++] = "ex_" + e.getKey();
                params[i++] = e.getValue();
            }
        }
        startRequestThread(2, "/offer/check", "POST", params);
    }

    /**
     * The method decides the encoding: GET and DELETE put every field in the query string, POST
     * and PUT send them as a UTF-8 form body. Any exception becomes a failed result with code 500
     * and no body. The result is then parsed and posted in both cases.
     */
    static void performRequest(String url, String method, int cmd, String... params) {
        DefaultHttpClient httpClient = null;
        String response = null;
        ApiResult result;

        try {
            httpClient = createHttpClient();

            String country = Locale.getDefault().getCountry();
            // Uses the same condition as createHttpClient's proxy branch, so a request through a
            // proxy goes to the plain-http URL.
            StringBuilder fullUrl = new StringBuilder(
                    (!WifiMonitor.isConnected() && WifiMonitor.hasProxy() ? plainBaseUrl : apiBaseUrl) + url);
            country = Locale.getDefault().getCountry();

            if ("GET".equalsIgnoreCase(method) || "DELETE".equalsIgnoreCase(method)) {
                // A map means a caller key equal to a fixed field such as app_key is overwritten
                // by the fixed value. Caller pairs whose value is null or empty are skipped.
                Map<String, String> mParams = new HashMap<String, String>();
                for (int i = 0; i < params.length; i+=2) {
                    if (!TextUtils.isEmpty(params[i+1])) {
                        mParams.put(params[i], params[i+1]);
                    }
                }
                
                mParams.put("app_key", DeviceInfo.getAppKey());
                mParams.put("device_id", DeviceInfo.getDeviceId());
                mParams.put("device_uuid", DeviceInfo.getDeviceUuid());
                
                if (!TextUtils.isEmpty(country)) {
                    mParams.put("country", country);
                }

                mParams.put("o", DeviceInfo.isEmulator() ? "Android Emulator" : "Android");
                mParams.put("v", Build.VERSION.RELEASE);
                mParams.put("b", Build.BRAND);
                mParams.put("m", Build.MODEL);
                mParams.put("c", DeviceInfo.getConnectionType());
                mParams.put("cn", DeviceInfo.getCarrierName());
                mParams.put("mn", DeviceInfo.getNetworkOperator());
                mParams.put("cv", "1.1");
                mParams.put("lat", String.valueOf(DeviceInfo.getLatitude()));
                mParams.put("lon", String.valueOf(DeviceInfo.getLongitude()));
                // The signature covers the keys in sorted order, but the query below follows
                // HashMap iteration order, so the two orders need not match. sig is put after
                // hashing, so it is not part of its own input.
                signMap(mParams, method, url);
                
                boolean isFirst = true;
                // The first entry gets '?' and every later one '&'. Values become "" if empty and
                // are URL-encoded as UTF-8; keys are appended as they are.
                for (Map.Entry<String, String> param : mParams.entrySet()) {
                    String key = null;
                    String value = null;
                    if (isFirst) {
                        key = param.getKey();
                        value = param.getValue();
                        if (TextUtils.isEmpty(value)) {
                            value = "";
                        }

                        fullUrl.append('?');
                        fullUrl.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
                        isFirst = false;
                    } else {
                        key = param.getKey();
                        value = param.getValue();
                        if (TextUtils.isEmpty(value)) {
                            value = "";
                        }

                        fullUrl.append('&');
                        fullUrl.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
                    }
                }
            }

            HttpUriRequest request = null;
            if ("GET".equalsIgnoreCase(method) || "DELETE".equalsIgnoreCase(method)) {
                if ("GET".equalsIgnoreCase(method)) {
                    request = new HttpGet(fullUrl.toString());
                } else if ("DELETE".equalsIgnoreCase(method)) {
                    request = new HttpDelete(fullUrl.toString());
                }
            } else {
                // A list keeps duplicates, so a caller key equal to a fixed field appears twice in
                // the body rather than being replaced.
                List<NameValuePair> lParams = new ArrayList<NameValuePair>();
                for (int i = 0; i < params.length; i+=2) {
                    if (!TextUtils.isEmpty(params[i+1])) {
                        lParams.add(new BasicNameValuePair(params[i], params[i+1]));
                    }
                }
                
                lParams.add(new BasicNameValuePair("app_key", DeviceInfo.getAppKey()));
                lParams.add(new BasicNameValuePair("device_id", DeviceInfo.getDeviceId()));
                lParams.add(new BasicNameValuePair("device_uuid", DeviceInfo.getDeviceUuid()));
                
                if (!TextUtils.isEmpty(country)) {
                    lParams.add(new BasicNameValuePair("country", country));
                }

                lParams.add(new BasicNameValuePair("o", DeviceInfo.isEmulator() ? "Android Emulator" : "Android"));
                lParams.add(new BasicNameValuePair("v", Build.VERSION.RELEASE));
                lParams.add(new BasicNameValuePair("b", DeviceInfo.getBrand()));
                lParams.add(new BasicNameValuePair("m", DeviceInfo.getModel()));
                lParams.add(new BasicNameValuePair("c", DeviceInfo.getConnectionType()));
                lParams.add(new BasicNameValuePair("cn", DeviceInfo.getCarrierName()));
                lParams.add(new BasicNameValuePair("mn", DeviceInfo.getNetworkOperator()));
                lParams.add(new BasicNameValuePair("cv", "1.1"));
                lParams.add(new BasicNameValuePair("lat", String.valueOf(DeviceInfo.getLatitude())));
                lParams.add(new BasicNameValuePair("lon", String.valueOf(DeviceInfo.getLongitude())));
                // Sorts lParams in place and appends sig last, so the form body is sent in signed
                // order.
                signParams(lParams, method, url);
                
                if ("POST".equalsIgnoreCase(method)) {
                    HttpPost post = new HttpPost(fullUrl.toString());
                    post.setEntity(new UrlEncodedFormEntity(lParams, "utf-8"));
                    request = post;
                } else if ("PUT".equalsIgnoreCase(method)) {
                    HttpPut put = new HttpPut(fullUrl.toString());
                    put.setEntity(new UrlEncodedFormEntity(lParams, "utf-8"));
                    request = put;
                }
            }

            // addHeaders runs on both branches, so GET, DELETE, POST and PUT carry the same
            // headers.
            addHeaders(request);

            HttpResponse resp = httpClient.execute(request);
            // Any status code is stored as received; a non-2xx response is not marked failed here,
            // and its body is still read.
            int statusCode = resp.getStatusLine().getStatusCode();
            response = readEntity(resp.getEntity());
            result = new ApiResult();
            result.code = statusCode;
            result.type = cmd;
            result.pairs = params;
        } catch (SocketException se) {
            result = new ApiResult();
            result.type = cmd;
            result.code = 500;
            result.failed = true;
            result.pairs = params;
        } catch (SocketTimeoutException ste) {
            result = new ApiResult();
            result.type = cmd;
            result.code = 500;
            result.failed = true;
            result.pairs = params;
        } catch (UnknownHostException uhe) {
            result = new ApiResult();
            result.type = cmd;
            result.code = 500;
            result.failed = true;
            result.pairs = params;
        } catch(Exception e) {
            result = new ApiResult();
            result.type = cmd;
            result.code = 500;
            result.failed = true;
            result.pairs = params;
        } finally {
            // Each call builds its own client, so its connection manager is shut down here on both
            // success and failure.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        // Also runs after a failure, with a null response.
        ResponseParser.applyResponse(response, result);

        EventDispatcher.getInstance().post(result);
    }

    /**
     * Builds method + path, then name=value for each pair with no separator, in the order
     * NameValuePairComparator gives, then the secret key. The digest is HashUtils over the UTF-8
     * bytes, written as two lowercase hex digits per byte.
     */
    static void signParams(List<NameValuePair> params, String method, String url) {
        StringBuilder paramsString = new StringBuilder();
        paramsString.append(method).append(url);

        Collections.sort(params, new NameValuePairComparator());

        for (NameValuePair p : params) {
            String value = p.getValue();
            paramsString.append(p.getName()).append('=').append(value);
        }
        paramsString.append(DeviceInfo.getSecretKey());

        byte[] digest = HashUtils.digest(OfferUtils.toUtf8Bytes(paramsString.toString()));
        // Clears the builder after hashing so it can hold the hex output.
        paramsString.setLength(0);

        for (int i = 0; i < digest.length; ++i) {
            // Masking with 0xFF turns a signed byte into 0–255, so byte -1 prints as "ff" and not
            // as a sign-extended value.
            paramsString.append(String.format("%02x", digest[i] & 0xFF));
        }

        String sig = paramsString.toString();
        params.add(new BasicNameValuePair("sig", sig));
    }

    /**
     * Same scheme as signParams, but sorted by natural String order. For GET /offer/info with b=2
     * and a=1, the hashed text is "GET/offer/infoa=1b=2" followed by the secret key.
     */
    private static void signMap(Map<String, String> params, String method, String url) {
        StringBuilder paramsString = new StringBuilder();
        paramsString.append(method).append(url);
        
        List<String> paramList = new ArrayList<String>(params.keySet());
        Collections.sort(paramList);

        for (String k : paramList) {
            String value = params.get(k);
            paramsString.append(k).append('=').append(value);
        }
        paramsString.append(DeviceInfo.getSecretKey());

        byte[] digest = HashUtils.digest(OfferUtils.toUtf8Bytes(paramsString.toString()));
        paramsString.setLength(0);

        for (int i = 0; i < digest.length; ++i) {
            paramsString.append(String.format("%02x", digest[i] & 0xFF));
        }

        String sig = paramsString.toString();
        params.put("sig", sig);
    }

    static void addHeaders(HttpUriRequest request) {
        // Sends only the language code, such as "en", and omits the header when it is empty.
        String locale = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(locale)) {
            request.setHeader("Accept-Language", locale);
        }
        request.setHeader("Accept-Encoding", "gzip,deflate");
    }

    /**
     * The sandbox flag matters only for the default domain, where it adds a "sandbox." label and
     * uses https on 443. The test domain uses plain http on port 80 for both URLs. Any other
     * domain uses plain http throughout.
     */
    static void configureEndpoints(boolean sandbox) {
        if (domain.equals("adnetwork.example")) {
            if (sandbox) {
                httpPort = "80";
                httpsPort = "443";
                host = "d.sandbox." + domain;
                apiBaseUrl = "https://" + host + ":" + httpsPort;
                plainBaseUrl = "http://" + host + ":" + httpPort;
            } else {
                httpPort = "80";
                httpsPort = "443";
                host = "d." + domain;
                apiBaseUrl = "https://" + host + ":" + httpsPort;
                plainBaseUrl = "http://" + host + ":" + httpPort;
            }
        } else if (domain.equals("adnetwork-test.example")) {
            httpPort = "80";
            httpsPort = "80";

            host = "d." + domain;
            apiBaseUrl = "http://" + host + ":" + httpsPort;
            plainBaseUrl = "http://" + host + ":" + httpPort;
        } else {
            // a domain given with its port (a server on this machine) keeps that port
            int colon = domain.indexOf(':');
            httpPort = colon < 0 ? "8081" : domain.substring(colon + 1);
            httpsPort = httpPort;

            host = colon < 0 ? domain : domain.substring(0, colon);
            apiBaseUrl = "http://" + host + ":" + httpsPort;
            plainBaseUrl = "http://" + host + ":" + httpPort;
        }
    }
    
    public static boolean isSandbox() {
        // A substring test on host, so it is true for the default sandbox host and for any custom
        // host containing "sandbox".
        return host.indexOf("sandbox") != -1;
    }

    /**
     * Connect and read timeouts are 30 s on Wi-Fi and 90 s otherwise. If constructing
     * SslSocketFactory throws, only the http scheme is registered, and an https request then fails
     * inside execute and takes performRequest's 500 path.
     */
    static DefaultHttpClient createHttpClient() {
        // Create and initialize default HTTP parameters
        boolean wifiAvailable = WifiMonitor.isConnected();

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        try {
            registry.register(new Scheme("https", new SslSocketFactory(), 443));
        } catch (Exception e) {
        }

        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(params, false);
        HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);
        HttpConnectionParams.setConnectionTimeout(params, wifiAvailable ? 30000 : 90000);
        HttpConnectionParams.setSoTimeout(params, wifiAvailable ? 30000 : 90000);

        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
        DefaultHttpClient httpClient = new DefaultHttpClient(manager, params);
        httpClient.addResponseInterceptor(responseInterceptor);

        // Installs the proxy only when Wi-Fi is down, a proxy is reported and its host is not
        // null.
        if (!wifiAvailable && WifiMonitor.hasProxy()) {
            HttpHost proxy = WifiMonitor.getProxyHost();
            if (proxy != null) {
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
        }
        return httpClient;
    }

    static void addCoins(int coins) {
        // Command 5 posts the positive count, so adding 30 sends count=30.
        startRequestThread(5, "/offer/coins", "POST", "count", String.valueOf(coins));
    }

    static void fetchOffers(String tag, String channel) {
        // Command 1; a null or empty tag or channel is dropped by performRequest rather than sent
        // as an empty value.
        startRequestThread(1, "/offer/offers", "GET", "tag", tag, "channel", channel);
    }

    static void queryCoins() {
        // Command 3; the passed app_key is replaced in the GET map by the same DeviceInfo value.
        startRequestThread(3, "/offer/coins", "GET", "app_key", DeviceInfo.getAppKey());
    }
}
