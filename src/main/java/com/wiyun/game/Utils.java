package com.wiyun.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.wiyun.game.common.RequestSender;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;

/**
 * The platform screens' helpers: views, bitmaps, and the images fetched by URL. A fetched image is
 * kept in the cache folder under its key (a prefix and an id); when it arrives, the broadcast
 * com.wiyun.game.IMAGE_DOWNLOADED carries the key in the extra "key".
 */
public class Utils {
	/**
	 * Hears that an image has arrived, besides the broadcast.
	 */
	public interface OnImageDownloadListener {
		void onImageDownloaded(String key);
	}

	// keys of the images being fetched
	private static Set downloading = new HashSet();

	/**
	 * An Intent for the crop screen: it crops the given image, or one picked from the gallery when
	 * image is null, to outputX by outputY at aspectX:aspectY, and answers the bitmap in the extra
	 * "data" or a file in "filePath".
	 */
	public static Intent createCropImageIntent(int outputX, int outputY, int aspectX, int aspectY,
			Uri image) {
		Intent intent = new Intent();
		intent.setClassName(WiGame.context, "com.wiyun.game.CropImage");
		intent.setData(image);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		return intent;
	}

	/**
	 * Disables the views inside the group, at every depth.
	 */
	public static void disableViews(ViewGroup group) {
		setEnabled(group, false);
	}

	public static void enableViews(ViewGroup group) {
		setEnabled(group, true);
	}

	private static void setEnabled(ViewGroup group, boolean enabled) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			child.setEnabled(enabled);
			if (child instanceof ViewGroup) {
				setEnabled((ViewGroup) child, enabled);
			}
		}
	}

	public static void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean isValidEmail(CharSequence text) {
		return Patterns.EMAIL_ADDRESS.matcher(text).matches();
	}

	/**
	 * The MD5 digest of the text's UTF-8 bytes.
	 */
	public static byte[] digest(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The bitmap as PNG bytes.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * The bitmap as PNG bytes in text, as a request carries them.
	 */
	public static String encodeBitmap(Bitmap bitmap) {
		return Base64.encodeToString(bitmapToBytes(bitmap), Base64.NO_WRAP);
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static String buildKey(String prefix, String id) {
		return prefix + id;
	}

	/**
	 * The image under prefix + id: from the bitmap cache (which may be null), else from the cache
	 * folder (then kept in the bitmap cache). With neither it is fetched from url, unless
	 * cacheOnly, and null is returned for now.
	 */
	public static Bitmap getCachedImage(Map cache, boolean cacheOnly, String prefix, String id,
			String url) {
		String key = buildKey(prefix, id);
		Bitmap bitmap = cache == null ? null : (Bitmap) cache.get(key);
		if (bitmap == null) {
			bitmap = getImage(key, url, cacheOnly, null);
			if (bitmap != null && cache != null) {
				cache.put(key, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * The avatar under key, or the default portrait of the user's gender while it is fetched.
	 */
	public static Bitmap loadAvatar(OnImageDownloadListener listener, boolean cacheOnly,
			String key, String url, boolean female) {
		Bitmap bitmap = getImage(key, url, cacheOnly, listener);
		if (bitmap == null) {
			bitmap = loadBitmap(WiGame.context, ResourceHelper.getDrawable(female
					? "wy_portrait_female_1" : "wy_portrait_male_1"));
		}
		return bitmap;
	}

	private static File getImageFile(String key) {
		return new File(WiGame.context.getCacheDir(), "wy_"
				+ String.format("%032x", new BigInteger(1, digest(key))));
	}

	private static Bitmap getImage(String key, String url, boolean cacheOnly,
			OnImageDownloadListener listener) {
		File file = getImageFile(key);
		if (file.exists()) {
			return BitmapFactory.decodeFile(file.getPath());
		}
		if (!cacheOnly && url != null && url.length() > 0) {
			downloadImage(key, url, listener);
		}
		return null;
	}

	private static void downloadImage(final String key, final String url,
			final OnImageDownloadListener listener) {
		synchronized (downloading) {
			if (!downloading.add(key)) {
				return;
			}
		}
		Thread t = new Thread("WiGame image download") {
			public void run() {
				boolean done = false;
				try {
					HttpResponse resp = RequestSender.get(url);
					byte[] data = RequestSender.readEntity(resp.getEntity());
					if (resp.getStatusLine().getStatusCode() == 200) {
						// written aside first, so a reader never sees half an image
						File file = getImageFile(key);
						File tmp = new File(file.getPath() + ".tmp");
						FileOutputStream out = new FileOutputStream(tmp);
						out.write(data);
						out.close();
						done = tmp.renameTo(file);
					}
				} catch (IOException e) {
				} finally {
					synchronized (downloading) {
						downloading.remove(key);
					}
				}
				if (done) {
					Intent intent = new Intent("com.wiyun.game.IMAGE_DOWNLOADED");
					intent.putExtra("key", key);
					WiGame.context.sendBroadcast(intent);
					if (listener != null) {
						listener.onImageDownloaded(key);
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
