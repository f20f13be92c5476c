/*
 * Stand-in for the toolsfinal library (cn.finalteam.toolsfinal, not served): its string helper,
 * with the one check the app calls.
 */
package cn.finalteam.toolsfinal;

public class StringUtils {

    /** null, "" and text of blanks only count as empty. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
