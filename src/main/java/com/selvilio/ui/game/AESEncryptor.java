/*
 * Encrypts and decrypts strings with AES under a 16-byte key derived from a seed string, and
 * converts between bytes and uppercase hex text. encrypt turns cleartext into bytes, encrypts them
 * and returns hex, and decrypt parses that hex back to bytes and reverses the steps. A string
 * round-trips only when both sides use the same seed and the same default charset for getBytes and
 * new String. Both build the cipher from the plain "AES" name, so mode and padding are the
 * provider's default for that name.
 */
package com.selvilio.ui.game;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryptor {

	/**
	 * Keeps the first 16 of the 32 SHA-256 bytes, which gives an AES-128 key.
	 */
	private static byte[] deriveKey(final byte[] seed)   
			throws NoSuchAlgorithmException {  

		// A seeded SHA1PRNG repeats its key only on old providers (not on Conscrypt), so the key
		// is taken from a digest of the seed, the same on every start.
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
	}  

	public static String decrypt(final String seed, final String encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		byte[] rawKey = deriveKey(seed.getBytes());
		byte[] enc = toByte(encrypted); 
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] result = cipher.doFinal(enc);
		
		return new String(result);
    }  

	public static String encrypt(final String seed, final String cleartext)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		
		byte[] rawKey = deriveKey(seed.getBytes());
		byte[] clear = cleartext.getBytes(); 
	    SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return toHex(encrypted);
    }  
	        
	/**
	 * Decodes hex to bytes, then reads those bytes as text in the platform charset.
	 */
	public static String fromHex(String hex) {  
		return new String(toByte(hex));  
	}  
	  
	/**
	 * Reads two hex digits per byte, so a trailing odd character is ignored and a non-hex pair
	 * throws NumberFormatException. Example: "3AFF" gives 58, then 255, which byteValue narrows to
	 * -1.
	 */
	public static byte[] toByte(String hexString) {  
		int len = hexString.length()/2;  
		byte[] result = new byte[len];  
		 
		for (int i = 0; i < len; i++) {
			result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue(); 
		}
		
		return result;  
	}  
	  
	public static String toHex(String txt) {  
		return toHex(txt.getBytes());  
	}  
	  
	public static String toHex(byte[] buf) {
	    if (buf != null) {
	        StringBuffer result = new StringBuffer(2 * buf.length);
	        for (int i = 0; i < buf.length; i++) {
	            byte b = buf[i];
	            // Emits the high nibble, then the low one; masking with 0x0f after the shift drops
	            // the sign bits, so byte -1 gives "FF" and 58 gives "3A".
	            result.append("0123456789ABCDEF".charAt((b >> 4) & 0x0f)).append("0123456789ABCDEF".charAt(b & 0x0f));
	        }
	        return result.toString();
	    } else {
	        // A null array gives an empty string instead of an exception.
	        return "";
	    }
	}
	
}
