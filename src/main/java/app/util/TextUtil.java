/*
 * Cleans a single text line: null or empty input comes back unchanged, and "OK\r\n>" becomes "OK"
 * followed by two spaces.
 */
package app.util;

import android.text.TextUtils;

public final class TextUtil {

    /**
     * Replace CR/LF with spaces and drop a trailing '>'.
     */
    public static String cleanLine(String line) {
        if (TextUtils.isEmpty(line)) return line;

        String s = line.replace('\r', ' ')
                .replace('\n', ' ');
        return s.endsWith(">") ? s.substring(0, s.length() - 1) : s;
    }

}
