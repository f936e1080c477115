/*
 * Encrypts text with DES in CBC mode with PKCS5 padding and returns the result as an uppercase hex
 * string.
 */
package hope.sdk.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtil {

    // The key bytes also serve as the IV; on any failure null is returned, never the plain text.
    public static String encryptDes(String rawText, String key) {
        String out;
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // DESKeySpec uses only the first 8 bytes of the key. A key shorter than 8 bytes
            // throws, and the catch turns that into a null result. Both getBytes calls use the
            // platform default charset.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            IvParameterSpec iv = new IvParameterSpec(desKeySpec.getKey());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            out = toHexString(cipher.doFinal(rawText.getBytes()));
        } catch (Exception e) {
            out = null;
        }
        return out;
    }

    /**
     * Each byte becomes two uppercase hex characters, so the output is twice the input length. The
     * builder's starting capacity is only a size hint.
     */
    public static String toHexString(byte[] barr) {
        StringBuilder sb = new StringBuilder(barr.length);
        for (byte element : barr) {
            // Masking with 255 turns a signed byte into 0 to 255; for example, byte -1 gives "ff".
            String hex = Integer.toHexString(element & 255);
            if (hex.length() < 2) {
                // Pads single-digit values; for example, byte 10 gives "a", so "0" is added first
                // and the result is "0A".
                sb.append(0);
            }

            sb.append(hex.toUpperCase());
        }

        return sb.toString();
    }

}
