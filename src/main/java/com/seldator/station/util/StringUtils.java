/*
 * Null-tolerant string checks and a joiner that turns an array or collection into one delimited
 * string, skipping blank items.
 */
package com.seldator.station.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null, "" and text of blanks only count as empty.
     */
    public static boolean isEmpty(String str) {
        // trim drops characters up to U+0020, so tabs and newlines also count as blank, but the
        // full-width space U+3000 does not.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Two nulls are equal; a null never equals a string.
     */
    public static boolean equals(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    /**
     * Joins the elements of an array or a collection with the given flag between them; empty
     * elements are skipped, a null or empty group gives "".
     */
    public static String groupArrayToStringUseFalg(Object group, String falg) {
        StringBuilder sb = new StringBuilder();
        if (group == null) {
            return "";
        }
        Iterator<?> it = null;
        if (group instanceof Object[]) {
            it = java.util.Arrays.asList((Object[]) group).iterator();
        } else if (group instanceof Collection) {
            it = ((Collection<?>) group).iterator();
        } else {
            // Anything else, including a primitive array such as int[] that is not an Object[], is
            // returned as its own toString.
            return group.toString();
        }
        while (it.hasNext()) {
            Object item = it.next();
            // Example: {"a", null, " ", "b"} with "," gives "a,b"; the separator goes before an
            // item only once something has been written.
            if (item == null || isEmpty(item.toString())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(falg);
            }
            sb.append(item.toString());
        }
        return sb.toString();
    }
}
