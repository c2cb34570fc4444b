/*
 * Sends a feedback JSON object to a server as the single form field of an HTTP POST and returns
 * the reply body as UTF-8 text. Any status other than 200 or 201 becomes an IOException, and the
 * connection is dropped in every case.
 */
package com.dramenia.util;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FeedbackPoster {

	/** POSTs the item as the form field name to url and answers the server's reply. */
	public static String post(JSONObject json, String url, String name) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			// The JSON text is URL-encoded as the field's value, so name "feedback" with {"a":1}
			// sends feedback=%7B%22a%22%3A1%7D.
			out.write((name + "=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_CREATED) {
				throw new IOException("feedback refused: HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			// Also runs after the refused-status throw.
			connection.disconnect();
		}
	}
}
