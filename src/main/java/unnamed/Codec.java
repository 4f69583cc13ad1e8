package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Undoes the encoding of the verification reply: Base64 around a hex string of bytes XORed with a
 * key, which are UTF-8 text.
 */
public final class Codec {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /**
     * Base64 to bytes; characters outside the alphabet, such as '=' and line ends, are skipped.
     */
    public static byte[] decode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int bits = 0;
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            int value = ALPHABET.indexOf(text.charAt(i));
            if (value == -1) {
                continue;
            }
            bits = (bits << 6) | value;
            count += 6;
            if (count >= 8) {
                count -= 8;
                out.write((bits >> count) & 0xFF);
            }
        }
        return out.toByteArray();
    }

    /**
     * Hex digits to bytes, each XORed with the key's character at the same place (the key
     * repeats).
     */
    public static byte[] decrypt(String hex, String key) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int value = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            result[i] = (byte) (value ^ (key.charAt(i % key.length()) & 0xFF));
        }
        return result;
    }

    public static String toText(byte[] bytes) {
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }
}
