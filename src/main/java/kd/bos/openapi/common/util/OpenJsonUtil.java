/*
 * Delegates to JsonUtil, so both write the same JSON.
 */
package kd.bos.openapi.common.util;

public class OpenJsonUtil {

    public static String toJson(Object obj) {
        return JsonUtil.toJsonString(obj);
    }
}
