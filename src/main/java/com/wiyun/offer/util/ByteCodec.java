package com.wiyun.offer.util;

import android.util.Base64;

/**
 * Text form (Base64) of the cipher bytes stored in the database.
 */
public class ByteCodec {
    public static byte[] encode(byte[] bytes) {
        return Base64.encode(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
