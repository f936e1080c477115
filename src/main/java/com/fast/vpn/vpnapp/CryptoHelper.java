/*
 * Decrypts config strings and builds MD5 hex digests from one shared instance. decryptConfig
 * Base64-decodes its input, decrypts it with Triple DES (DESede) using the 24-byte key from
 * getKeyBytes, and then shifts each character back with shiftDecode. md5Time joins a timestamp
 * with the key string and hands the result to md5Hex.
 */
package com.fast.vpn.vpnapp;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

    public static CryptoHelper instance;

    /**
     * Lazily creates the instance on the first call and returns that same instance on later calls.
     */
    public static CryptoHelper getInstance() {
        if (instance == null) {
            synchronized (CryptoHelper.class) {
                instance = new CryptoHelper();
            }
        }
        return instance;
    }

    /**
     * DESede needs a 24-byte key, so the UTF-8 key bytes are copied into a fixed array: input
     * longer than 24 bytes is cut off, and shorter input leaves the remaining bytes zero.
     */
    public final byte[] getKeyBytes() {
        byte[] adjustedKey = new byte[24];
        try {
            byte[] keyBytes = "YOUR_SECRET_KEY".getBytes("utf-8");
            System.arraycopy(keyBytes, 0, adjustedKey, 0, Math.min(24, keyBytes.length));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return adjustedKey;
    }

    public String decryptConfig(String encrypted) {
        SecretKeySpec keySpec = new SecretKeySpec(getKeyBytes(), "DESede");
        try {
            Cipher cipher = Cipher.getInstance("DESede");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, keySpec);
            byte[] encryptedBytes = encrypted.getBytes("utf-8");
            // The input is Base64 text, so it is decoded to raw ciphertext before the cipher
            // receives it.
            byte[] base64Decoded = Base64.decode(encryptedBytes, Base64.NO_WRAP);
            byte[] decrypted = cipher.doFinal(base64Decoded);
            String tempResult = new String(decrypted, "utf-8");
            return shiftDecode(tempResult);
        } catch (Exception e) {
            // Any failure, such as bad Base64, bad padding or a key mismatch, returns null, so
            // callers must check for null.
            return null;
        }
    }

    /**
     * Subtracts 3 from every char code, so "Khoor" becomes "Hello"; an empty input returns an
     * empty string.
     */
    public final String shiftDecode(String input) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char decryptedChar = (char) (input.charAt(i) - 3);
            result.append(decryptedChar);
        }
        return result.toString();
    }

    /**
     * Hashes the decimal timestamp, an underscore and the key string; for example, 1000 hashes
     * "1000_" followed by the key.
     */
    public String md5Time(long timestamp) {
        String raw = timestamp + "_" + "YOUR_SECRET_KEY";
        return md5Hex(raw);
    }

    public final String md5Hex(String input) {
        try {
            MessageDigest digestCalculator = MessageDigest.getInstance("MD5");
            // getBytes() with no argument uses the platform default charset, which is UTF-8 on
            // Android.
            digestCalculator.update(input.getBytes());
            byte[] digestBytes = digestCalculator.digest();
            StringBuilder hexBuilder = new StringBuilder();
            for (byte digestByte : digestBytes) {
                int decimalValue = digestByte;
                // Java bytes are signed, so negative values are moved into 0..255; for example, -1
                // becomes 255 and is written as "ff".
                if (decimalValue < 0) decimalValue += 256;
                // Pads values below 16 so each byte takes exactly two hex chars (10 becomes "0a"),
                // which gives 32 chars for MD5's 16 bytes.
                if (decimalValue < 16) hexBuilder.append("0");
                hexBuilder.append(Integer.toHexString(decimalValue));
            }
            return hexBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the digest throws, in which case callers get null.
        return null;
    }

}
