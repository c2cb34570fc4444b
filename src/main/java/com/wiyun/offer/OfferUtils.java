/*
 * Static helpers shared by the offer package: density conversion, lenient integer parsing with a
 * fallback, UTF-8, hex and hash-name conversion, and external storage state checks. encrypt and
 * decryptToString mirror each other. encrypt encodes the text as UTF-8, runs it through TeaCipher
 * with a key derived from a fixed string and the salt, and then Base64 encodes the result without
 * line wraps. decryptToString reverses these steps and returns null on any failure.
 */
package com.wiyun.offer;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;

import com.wiyun.offer.util.HashUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class OfferUtils {

    /**
     * Translate a DP value to a pixel value.
     * @param dp The value to be translated.
     */
    public static float dpToPx(float dp) {
        // Without a context the value is returned unchanged, so 10 dp gives 10.
        Context context = WiOffer.getContext();
        if (null == context) {
            return dp;
        } else {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                    .getDisplayMetrics());
        }
    }

    public static int parseInt(int radix, String value) {
        return parseIntOr(radix, value, 0);
    }

    public static int parseIntOr(int radix, String value, int or) {
        int res = or;

        try {
            if (value != null) {
                // The value is trimmed and parsed as a long, then cast, so values outside the int
                // range wrap; null or unparseable input returns or. Example: radix 16 with " ff "
                // gives 255.
                res = (int) Long.parseLong(value.trim(), radix);
            }
        } catch (NumberFormatException e) {
            // Ignore
        }

        return res;
    }

    public static String md5Hex(String s) {
        // A null input gives the literal string "null", and so does bytesToHexRange for a null
        // array.
        return s == null ? "null" : bytesToHex(HashUtils.digestString(s));
    }

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? "" : bytesToStringRange(bytes, 0, bytes.length);
    }

    public static String bytesToStringRange(byte[] bytes, int offset, int length) {
        String res = "";

        try {
            res = bytes == null ? "" : new String(bytes, offset, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Ignore
        }

        return res;
    }

    public static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalShared() {
        return Environment.MEDIA_SHARED.equals(Environment.getExternalStorageState());
    }

    public static byte[] encrypt(TeaCipher cipher, String s, String salt) {
        byte[] res;

        // A null input gives an empty array and is not encrypted.
        if (s == null) {
            res = new byte[0];
        } else {
            TeaCipher tea = cipher == null ? new TeaCipher() : cipher;

            byte[] key = deriveKey(salt);

            res = Base64.encode(tea.encrypt(toUtf8Bytes(s), key), Base64.NO_WRAP);
        }

        return res;
    }

    public static String decryptToString(TeaCipher cipher, String encrypted, String salt) {
        // Null or empty input gives null without touching the cipher; decoding or decryption
        // errors are swallowed and also give null.
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        } else {
            TeaCipher tea = cipher == null ? new TeaCipher() : cipher;

            String res = null;

            try {
                byte[] key = deriveKey(salt);
                byte[] clear = tea.decrypt(Base64.decode(toUtf8Bytes(encrypted), Base64.NO_WRAP), key);
                res = clear == null ? null : bytesToString(clear);
            } catch (Exception e) {
                // Ignore
            }

            return res;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        return bytesToHexRange(bytes, 0, bytes.length);
    }

    public static String bytesToHexRange(byte[] bytes, int offset, int length) {
        if (null != bytes) {
            // The end index is clamped to the array. Example: offset 2 and length 10 on a 4-byte
            // array covers bytes 2 and 3, giving 4 hex characters.
            int len = offset + length;
            if (len > bytes.length) {
                len = bytes.length;
            }

            StringBuilder sb = new StringBuilder();

            for (int i = offset; i < len; ++i) {
                // High nibble first, then low nibble, so the byte 0xAB becomes "ab".
                sb.append(hexDigits[(bytes[i] & 0x000000F0) >>> 4])
                  .append(hexDigits[bytes[i] & 0x0000000F]);
            }

            return sb.toString();
        } else {
            return "null";
        }
    }

    public static byte[] toUtf8Bytes(String s) {
        byte[] res = null;

        if (null == s) {
            res = new byte[0];
        } else {
            try {
                res = s.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    dos.writeUTF(s);
                    byte[] buf = baos.toByteArray();
                    baos.close();
                    dos.close();
                    res = new byte[buf.length - 2];
                    System.arraycopy(buf, 2, res, 0, res.length);
                } catch (IOException _e) {
                    res = new byte[0];
                }
            }
        }

        return res;
    }

    public static int parseDecimal(String value) {
        return parseInt(10, value);
    }

    /**
     * Transforms the bytes of a fixed string, hashes them, and XORs each hash byte j with the salt
     * hash's byte from the opposite end, so the same salt always gives the same key.
     */
    private static byte[] deriveKey(String salt) {
        byte[] key0 = toUtf8Bytes("com.wiyun.offer");

        for (int i = 0; i < key0.length; ++i) {
            key0[i] += (2010 % (i + 6));
            key0[i] ^= (111 + i);
            key0[i] += (449 % (i + 6));
        }

        byte[] key1 = HashUtils.digest(key0);

        byte[] slt = toUtf8Bytes(salt);

        int shift = Math.abs(key1[0] - key1[4]);

        byte[] args = HashUtils.digest(slt);

        for (int j = 0; j < key1.length; ++j) {
            key1[j] ^= args[key1.length - 1 - j];
        }

        return key1;
    }

    /**
     * Lowercase digits, so all hex output is lowercase.
     */
    private static char hexDigits[] = { '0', '1', '2', '3',
                                       '4', '5', '6', '7',
                                       '8', '9', 'a', 'b',
                                       'c', 'd', 'e', 'f' };
}
