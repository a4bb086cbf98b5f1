package com.galmetra.android.mc.character;

/**
 * String checks used across the app.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * true when the string is made of hexadecimal digits only, in pairs.
     */
    public static boolean isHexString(String str) {
        return isNotEmpty(str) && str.length() % 2 == 0 && str.matches("[0-9a-fA-F]+");
    }

    /**
     * The number written without its decimal point and what follows it ("128.0" gives "128").
     */
    public static String strDelPoint(String str) {
        int point = str == null ? -1 : str.indexOf('.');
        return point < 0 ? str : str.substring(0, point);
    }
}
