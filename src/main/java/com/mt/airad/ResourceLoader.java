/*
 * Supplies the banner images held in AdConfig's static bitmaps (close, banner_bg, banner_fg,
 * ad_conner), either from a cache directory on external storage or from a download. parseResponse
 * turns the server's JSON into name-to-URL pairs, downloads them and writes each to disk when
 * storage allows. It records the FV version in prefs only when nothing failed to cache.
 * refreshVersion returns that stored version and loads the files when every image file exists, or
 * "0" otherwise. Whenever images are loaded, the controller is asked to refresh.
 */
package com.mt.airad;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ResourceLoader {

    /**
     * Built once; later getInstance calls reuse it with the first AirAD.
     */
    private static ResourceLoader instance = null;
    
    private AdConfig config;
    private AdPrefs prefs;
    private Activity activity;
    private AirAD airAd;
    /**
     * Bitmap being handled in downloadImages; cleared once the loop ends.
     */
    private Bitmap currentBitmap;
    /**
     * Version last reported by refreshVersion: the stored FV, or 0.
     */
    private int version;
    
    private ResourceLoader(AirAD airAd) {
        
        this.airAd = airAd;
        this.activity = airAd.activity;
        this.prefs = AdPrefs.getInstance(airAd.activity);
        this.config = AdConfig.getInstance();
    }
    
    protected static ResourceLoader getInstance(AirAD airAd) {
    
        if (instance == null) {
            
            instance = new ResourceLoader(airAd);
        }
        
        return instance;
    }
    
    /**
     * Returns true only when the downloader hands back a non-empty map and no image failed to be
     * written to the cache. Each known name found in it is copied into AdConfig and cached, and
     * then the controller refreshes. A NullPointerException anywhere also gives false.
     */
    private boolean downloadImages(HashMap images) {
        
        try {
            
            HashMap imageMap = ImageDownloader.getInstance().request(images);
            
            if (!imageMap.isEmpty()) {
            
                // Only names listed in config.imageNames are read from the result; any other
                // entries are ignored.
                String[] imageNames = config.imageNames;
                boolean cached = true;
                
                for (String imageName : imageNames) {
                    
                    currentBitmap = (Bitmap) imageMap.get(imageName);
                    
                    if (currentBitmap != null) {
                        
                        if (imageName.equals("close")) {
                            AdConfig.closeBitmap = currentBitmap;
                        }
                        
                        if (imageName.equals("banner_bg")) {
                            AdConfig.bannerBg = currentBitmap;
                        }
                        
                        if (imageName.equals("banner_fg")) {
                            AdConfig.bannerFg = currentBitmap;
                        }
                        
                        if (imageName.equals("ad_conner")) {
                            AdConfig.adCorner = currentBitmap;
                        }
                        
                        // Storage is checked again for each image, so writing can stop partway
                        // through the set while the bitmap is still used in memory.
                        if (canCacheToDisk()) {
                            try {
                                
                                String imageDir = Environment
                                        .getExternalStorageDirectory()
                                        + "/" + config.imageDir;
                                
                                // mkdirs returns false when the folder already exists, and that
                                // result is ignored.
                                new File(imageDir).mkdirs();
                                final File imageFile = new File(imageDir, imageName);
                                try (BufferedOutputStream bos = new BufferedOutputStream(
                                        new FileOutputStream(imageFile))) {
                                    
                                    // PNG is lossless, so the quality value 100 is ignored. A
                                    // false return marks the set as not cached.
                                    if (!currentBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                                            bos)) {
                                        cached = false;
                                    }
                                    bos.flush();
                                }
                            } catch (IOException e) {
                                cached = false;
                            }
                        }
                    }
                }
                
                // Runs even when caching failed, because the bitmaps are already in AdConfig.
                airAd.controller.refresh();
                
                currentBitmap = null;
                return cached;
                
            } else {
                return false;
            }
            
        } catch (NullPointerException e) {
            return false;
        }
    }
    
    private void loadImagesFromDisk() {
        
        String[] iNames = config.imageNames;
        
        // A missing file leaves fis null, and decodeStream returns null for a null stream, so the
        // matching AdConfig bitmap becomes null.
        for (String iname : iNames) {
            
            FileInputStream fis = null;
            
            File imageFile = new File(Environment.getExternalStorageDirectory()
                    + "/"
                    + this.config.imageDir
                    + iname);
            
            try {
                fis = new FileInputStream(imageFile);
            } catch (FileNotFoundException e1) {
               
            }
            
            if (iname.equals("close")) {
                AdConfig.closeBitmap = BitmapFactory.decodeStream(fis);
            }
            
            if (iname.equals("banner_bg")) {
                AdConfig.bannerBg = BitmapFactory.decodeStream(fis);
            }
            
            if (iname.equals("banner_fg")) {
                AdConfig.bannerFg = BitmapFactory.decodeStream(fis);
            }
            
            if (iname.equals("ad_conner")) {
                AdConfig.adCorner = BitmapFactory.decodeStream(fis);
            }
            
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }
    
    private boolean canCacheToDisk() {
        
        // true only with write permission, a mounted SD card and more than
        // 1000 KB of free space
        
        if (PermissionUtil.checkPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                
                StatFs fs = new StatFs(Environment.getExternalStorageDirectory()
                        .getPath());
                // The product is taken in long before dividing to KB. For example, 4096-byte
                // blocks with 300 available give 1228800 bytes, or 1200 KB, which is above 1000,
                // so caching is allowed.
                int remainingSize = (int) ((long) fs.getBlockSize()
                        * fs.getAvailableBlocks() / 1024);
                
                if (remainingSize > 1000) {
                    
                    return true;
                } else {
                    
                    return false;
                }
            } else {
                
                return false;
            }
        
        } else {
        
            return false;
        }
    }
    
    /**
     * Returns "0" when storage is unusable or any image file is missing, for example with only
     * three of the files present. Otherwise it returns the stored FV as text, and only then are
     * the images loaded and the controller refreshed.
     */
    protected final String refreshVersion() {
        
        boolean imagesMissing = false;
        
        if (this.canCacheToDisk()) {
            
            String[] iNames = config.imageNames;
            
            for (String iname : iNames) {
                File file = new File(Environment.getExternalStorageDirectory() + "/"
                        + this.config.imageDir + iname);
                
                if (!file.exists()) {
                    
                    imagesMissing = true;
                    break;
                }
            }
            
        } else {
            
            imagesMissing = true;
        }
        
        if (!imagesMissing) {
            
            this.version = prefs.getInt("FV");
            
            this.loadImagesFromDisk();
            airAd.controller.refresh();
            
        } else {
            
            this.version = 0;
        }
        
        return "" + this.version;
    }
    
    /**
     * ver is parsed with Integer.parseInt when it is stored, so a non-numeric ver throws
     * NumberFormatException.
     */
    protected final boolean parseResponse(String ver, String response, String baseUrl) {
        
        HashMap imageUrls = new HashMap();
        
        try {
            
            JSONObject updated = new JSONObject(response);
            String[] imageNames = config.imageNames;
            
            if (updated.length() != 0) {
                
                for (String image : imageNames) {
                    
                    // optString gives "" for a missing key, so only images with a value get a URL.
                    // A baseUrl of "b/" and a value of "c.png" give "b/c.png".
                    if (!updated.optString(image).equals("")) {
                        
                        imageUrls.put(image, baseUrl
                                + updated.getString(image));
                    }
                }
            }
            
        } catch (JSONException e) {
            
        }
        
        // A response that is not a JSON object leaves imageUrls empty, and downloadImages is still
        // called with it.
        boolean downloadSuccess = downloadImages(imageUrls);
        
        if (downloadSuccess) {
            
            // downloadSuccess is also true when no image was written because storage was unusable,
            // so storage is checked again before FV is stored.
            if (this.canCacheToDisk()) {
                
                prefs.put("FV",
                        Integer.parseInt(ver));
            }
        }
        
        return false;
    }
}
