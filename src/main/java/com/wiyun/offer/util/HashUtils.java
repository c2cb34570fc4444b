/*
 * MD5 helpers: digest hashes raw bytes, and digestString hashes the bytes OfferUtils.toUtf8Bytes
 * gives for a string. If MD5 is unavailable, digest answers a new 16-byte array instead of
 * throwing.
 */
package com.wiyun.offer.util;

import com.wiyun.offer.OfferUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests: request signatures, cipher keys and download file names.
 */
public class HashUtils {
    public static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            return new byte[16];
        }
    }

    public static byte[] digestString(String s) {
        return digest(OfferUtils.toUtf8Bytes(s));
    }
}
