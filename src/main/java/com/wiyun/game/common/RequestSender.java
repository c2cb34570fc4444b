package com.wiyun.game.common;

import com.wiyun.game.http.GzipDecompressingEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests to the platform server and reads its JSON answers. The answers to cached GETs are
 * kept per path (and query) until clearCache is called for that path.
 */
public class RequestSender {
	private static final String HOST = "api.gameplatform.example";

	// the platform's calls are under this path
	private static final String PATH = "/wigame";

	private static Map cache = new HashMap();

	/**
	 * Unzips gzip-encoded answers.
	 */
	private static HttpResponseInterceptor decompressor = new HttpResponseInterceptor() {
		public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
			HttpEntity entity = response.getEntity();
			Header encoding = entity == null ? null : entity.getContentEncoding();
			if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
				response.setEntity(new GzipDecompressingEntity(entity));
			}
		}
	};

	// plain HTTP only: the platform server is reached without SSL
	private static HttpClient client = HttpClientBuilder.create()
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder
					.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
			.disableContentCompression().addInterceptorLast(decompressor).build();

	/**
	 * The server's address; the setting host.<host> points it elsewhere.
	 */
	public static String getBaseUrl() {
		return "http://" + System.getProperty("host." + HOST, HOST) + PATH;
	}

	public static synchronized void clearCache(String path) {
		cache.remove(path);
	}

	/**
	 * Sends a GET or a form POST of the name/value pairs. A status other than 200 throws an
	 * IOException carrying the server's error message.
	 */
	public static JSONObject send(String method, String path, boolean cached, String... params)
			throws IOException, JSONException {
		List pairs = new ArrayList();
		for (int i = 0; i < params.length; i += 2) {
			if (params[i + 1] != null) {
				pairs.add(new BasicNameValuePair(params[i], params[i + 1]));
			}
		}
		String query = URLEncodedUtils.format(pairs, "UTF-8");
		if (cached) {
			synchronized (RequestSender.class) {
				Map answers = (Map) cache.get(path);
				if (answers != null && answers.containsKey(query)) {
					return new JSONObject((String) answers.get(query));
				}
			}
		}

		HttpUriRequest request;
		if ("GET".equals(method)) {
			request = new HttpGet(getBaseUrl() + path + "?" + query);
		} else {
			HttpPost post = new HttpPost(getBaseUrl() + path);
			post.setEntity(new UrlEncodedFormEntity((List<NameValuePair>) pairs, "UTF-8"));
			request = post;
		}
		HttpResponse resp = execute(request);
		String body = new String(readEntity(resp.getEntity()), "UTF-8");
		JSONObject json = new JSONObject(body);
		if (resp.getStatusLine().getStatusCode() != 200) {
			throw new IOException(json.optString("error"));
		}
		if (cached) {
			synchronized (RequestSender.class) {
				Map answers = (Map) cache.get(path);
				if (answers == null) {
					answers = new HashMap();
					cache.put(path, answers);
				}
				answers.put(query, body);
			}
		}
		return json;
	}

	/**
	 * GETs a file (an image, a saved game's data) by its full URL.
	 */
	public static HttpResponse get(String url) throws IOException {
		return execute(new HttpGet(url));
	}

	private static HttpResponse execute(HttpUriRequest request) throws IOException {
		request.setHeader("Accept-Language", Locale.getDefault().getLanguage());
		request.setHeader("Accept-Encoding", "gzip");
		return client.execute(request);
	}

	public static byte[] readEntity(HttpEntity entity) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = entity.getContent();
		try {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
