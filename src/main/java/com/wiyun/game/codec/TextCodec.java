package com.wiyun.game.codec;

import android.util.Base64;

/**
 * Turns bytes (a password digest, an image) into text that a request can carry, and back.
 */
public class TextCodec {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
