package com.obnovik.commen.utils;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern VIDEO = Pattern.compile(".*\\.(mp4|3gp|mov|avi|mkv|flv|wmv|rmvb|m4v|webm)(\\?.*)?", Pattern.CASE_INSENSITIVE);

    /**
     * Null counts as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Tells a video path or URL by its extension, a query string after it allowed.
     */
    public static boolean isVideo(String path) {
        return path != null && VIDEO.matcher(path).matches();
    }

    /**
     * True if any code point lies in an emoji block or is the emoji variation selector.
     */
    public static boolean isEmoji(String str) {
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2300 && cp <= 0x23FF)
                    || (cp >= 0x2B00 && cp <= 0x2BFF) || cp == 0xFE0F || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * 密码8-16位，至少包含数字/字母组合: 8 to 16 visible ASCII characters with at least one digit and one letter.
     */
    public static boolean checkPwd(String pwd) {
        return pwd.matches("(?=.*\\d)(?=.*[A-Za-z])[\\x21-\\x7E]{8,16}");
    }
}
