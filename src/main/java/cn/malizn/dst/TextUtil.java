package cn.malizn.dst;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Text helpers for CLDC, which has no String.split.
 */
public final class TextUtil {

    /**
     * Splits at every separator. Empty pieces inside are kept, empty pieces at the end are
     * dropped: "a||b|" gives "a", "", "b".
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) != -1) {
            parts.addElement(text.substring(start, index));
            start = index + separator.length();
        }
        parts.addElement(text.substring(start));
        while (!parts.isEmpty() && "".equals(parts.lastElement())) {
            parts.removeElementAt(parts.size() - 1);
        }
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * Turns "\r\n" and "\r" line ends into "\n".
     */
    public static String normalize(String text) {
        StringBuffer result = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\r') {
                result.append(c);
            } else if (i + 1 >= text.length() || text.charAt(i + 1) != '\n') {
                result.append('\n');
            }
        }
        return result.toString();
    }

    /**
     * Undoes the %XX escapes (UTF-8 bytes) that labels inside a tag use for characters the tag
     * syntax reserves; a '%' not followed by two hex digits stays as it is.
     */
    public static String decode(String text) {
        if (text.indexOf('%') == -1) {
            return text;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] raw = text.getBytes("UTF-8");
            for (int i = 0; i < raw.length; i++) {
                int high = i + 2 < raw.length && raw[i] == '%' ? Character.digit((char) raw[i + 1], 16) : -1;
                int low = high == -1 ? -1 : Character.digit((char) raw[i + 2], 16);
                if (low == -1) {
                    bytes.write(raw[i]);
                } else {
                    bytes.write(high * 16 + low);
                    i += 2;
                }
            }
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
