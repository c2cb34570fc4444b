package com.wiyun.game;

import android.os.Handler;
import android.os.Message;

/**
 * FullImageGallery's footer: message 1 fades it out, message 2 fades it in. A message that comes
 * after the gallery has closed finds no animations and does nothing.
 */
class GalleryHandler extends Handler {
	private FullImageGallery gallery;

	GalleryHandler(FullImageGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void handleMessage(Message msg) {
		if (gallery.fadeOutAnimation == null) {
			return;
		}
		switch (msg.what) {
		case 1:
			gallery.footer.startAnimation(gallery.fadeOutAnimation);
			gallery.footerShown = false;
			break;
		case 2:
			gallery.footer.startAnimation(gallery.fadeInAnimation);
			break;
		}
	}
}
