/*
 * Gives the current call's request data from OpenApiContext and checks text lengths against limits
 * taken from system properties.
 */
package kd.bos.openapi.kcf.context;

import java.util.Collections;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;

public class ParameterHelper {

    /** System properties with the longest request and response a call may have, in characters. */
    public static final String REQUEST_MAX_LENGTH = "openapi.request.maxlength";
    public static final String RESPONSE_MAX_LENGTH = "openapi.response.maxlength";
    /**
     * 10 MiB, that is 10485760 characters; Integer.getInteger falls back to it when the property
     * is unset or not a number.
     */
    private static final int DEFAULT_MAX_LENGTH = 10 * 1024 * 1024;

    /** The request data of the current call, never null. */
    public static Map<String, Object> getRequestParameter() {
        Map<String, Object> data = OpenApiContext.getRequestData();
        return data == null ? Collections.emptyMap() : data;
    }

    public static void validateParameterLength(int length, boolean isRequest) {
        // Read on each check, so a changed property takes effect at once: with a limit of 70, a
        // length of 92 throws.
        int maxLength = Integer.getInteger(isRequest ? REQUEST_MAX_LENGTH : RESPONSE_MAX_LENGTH, DEFAULT_MAX_LENGTH);
        if (length > maxLength) {
            String part = isRequest ? ResManager.loadKDString("请求", "ParameterHelper_0", "bos-open-kcf") : ResManager.loadKDString("响应", "ParameterHelper_1", "bos-open-kcf");
            // Data_Invalid makes the failure's errorCode 400; the message reads, for example,
            // 响应数据长度92超过上限70.
            throw new OpenApiException(ApiErrorCode.Data_Invalid, String.format(ResManager.loadKDString("%s数据长度%d超过上限%d", "ParameterHelper_2", "bos-open-kcf"), part, length, maxLength));
        }
    }
}
