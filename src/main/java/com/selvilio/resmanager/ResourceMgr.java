package com.selvilio.resmanager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.selvilio.ui.menu.ComponentView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ResourceMgr {
	/**
	 * global application context.
	 */
	private static Context appContext;

	/**
	 * Keyed by asset path. A failed load is stored as null, so get never retries that path.
	 */
	private static Map bitmapCache = new HashMap();

	public static void closeQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (Exception exception) {
				// ignore
			}
		}
	}

	/**
	 * The first call decodes and later calls return the same Bitmap, so recycling it affects every
	 * holder.
	 */
	public static Bitmap get(String path) {
		Bitmap bmp = null;
		if (!(bitmapCache.containsKey(path))) {
			bmp = getNoCahce(path);
			bitmapCache.put(path, bmp);
		} else {
			bmp = (Bitmap) bitmapCache.get(path);
		}
		return bmp;
	}

	/**
	 * Returns null when the asset cannot be opened.
	 */
	public static AssetFileDescriptor getAFDescriptor(String path) {
		AssetFileDescriptor fd = null;
		AssetManager as = appContext.getAssets();
		try {
			fd = as.openFd(path);
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		return fd;
	}

	/**
	 * Opens an image file and returns it as a Bitmap.
	 * 
	 * @param path
	 *            file-path of the image file.
	 * @return Bitmap data of the image.
	 */
	public static Bitmap getBmpopt(String path) {
		return getNoCahce(path);
	}

	/**
	 * Hits only in ComponentView.bmArray, but a fresh load goes into the map passed in.
	 */
	public static Bitmap getBmpopt(String path, HashMap map) {
		Bitmap bmp = null;
		if (ComponentView.bmArray.containsKey(path)) {
			bmp = (Bitmap) ComponentView.bmArray.get(path);
		} else {
			bmp = getNoCahce(path);
			map.put(path, bmp);
		}
		return bmp;
	}

	/**
	 * Opens an image file and returns it as a Bitmap.
	 * 
	 * @param path
	 *            file-path of the image file.
	 * @return Bitmap data of the image.
	 */
	public static Bitmap getNoCahce(String path) {
		// RGB_565 takes 2 bytes per pixel, half of ARGB_8888, and has no alpha channel. Purgeable
		// lets the system drop pixel data and decode it again.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		// init must run first, or this throws NullPointerException outside the try. Open and
		// decode failures are logged and give null.
		AssetManager as = appContext.getAssets();
		InputStream is = null;
		try {
			is = as.open(path);
			return BitmapFactory.decodeStream(is, null, opts);
		} catch (Exception ex) {
			Log.e("", ex.getMessage(), ex);
			return null;
		} finally {
			closeQuietly(is);
		}
	}

	/**
	 * Initializes static variables.
	 * 
	 * @param context
	 *            application context.
	 */
	public static void init(Context context) {
		appContext = context;
	}

}
