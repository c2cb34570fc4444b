/*
 * Takes a broadcast whose extra "key" names a screenshot. It finds FullImageGallery's panel for
 * that key, reads the Screenshot from the panel's tag and puts the bitmap from the gallery's cache
 * into the panel's image.
 */
package com.wiyun.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.wiyun.game.model.entity.Screenshot;

/**
 * Shows a screenshot that has arrived in its FullImageGallery panel, in place of the loading
 * placeholder.
 */
class GalleryImageReceiver extends BroadcastReceiver {
	private FullImageGallery gallery;

	GalleryImageReceiver(FullImageGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		View v = (View) gallery.panelViews.get(intent.getStringExtra("key"));
		// A key with no panel in panelViews is ignored.
		if (v == null) {
			return;
		}
		Screenshot scr = (Screenshot) v.getTag();
		Bitmap bmp = Utils.getCachedImage(gallery.bitmaps, false, "bscr_", scr.getUrl(), scr.getUrl());
		((ImageView) v.findViewById(ResourceHelper.getId("wy_image"))).setImageBitmap(bmp);
		// The loading panel stays up while the cache still has no bitmap, and hides once one is
		// there.
		v.findViewById(ResourceHelper.getId("wy_panel")).setVisibility(bmp == null ? View.VISIBLE : View.GONE);
	}
}
