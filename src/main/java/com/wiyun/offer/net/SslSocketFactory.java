package com.wiyun.offer.net;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HTTPS sockets for the offer requests, from the platform's default TLS factory.
 */
public class SslSocketFactory extends SSLSocketFactory {
    public SslSocketFactory() {
        super(HttpsURLConnection.getDefaultSSLSocketFactory());
    }
}
