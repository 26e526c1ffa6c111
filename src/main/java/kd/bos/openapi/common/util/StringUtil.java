/*
 * Null and "" count as empty; a blank " " does not.
 */
package kd.bos.openapi.common.util;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
