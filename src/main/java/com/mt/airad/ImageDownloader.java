package com.mt.airad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Downloads the banner images. request takes image names to URLs and answers names to bitmaps,
 * leaving out any image that could not be fetched or decoded.
 */
final class ImageDownloader {

    private static ImageDownloader instance = null;
    
    private ImageDownloader() {
    }
    
    static synchronized ImageDownloader getInstance() {
        
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }
    
    final HashMap request(HashMap urls) {
        
        HashMap images = new HashMap();
        Iterator names = urls.keySet().iterator();
        while (names.hasNext()) {
            String name = (String) names.next();
            try {
                InputStream in = new URL((String) urls.get(name)).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap != null) {
                    images.put(name, bitmap);
                }
            } catch (IOException e) {
                AdLog.error(name + ": " + e);
            }
        }
        return images;
    }
}
