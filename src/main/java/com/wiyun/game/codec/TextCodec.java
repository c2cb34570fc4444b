package com.wiyun.game.codec;

import android.util.Base64;

/**
 * Turns bytes (a password digest, an image) into text that a request can carry.
 */
public class TextCodec {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
