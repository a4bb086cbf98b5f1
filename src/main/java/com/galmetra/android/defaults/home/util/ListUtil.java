/*
 * Null-safe emptiness checks for lists: a null list counts as empty, so isNotEmptyList(null)
 * returns false.
 */
package com.galmetra.android.defaults.home.util;

import java.util.List;

public class ListUtil {

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmptyList(List<?> list) {
        return !isEmptyList(list);
    }
}
