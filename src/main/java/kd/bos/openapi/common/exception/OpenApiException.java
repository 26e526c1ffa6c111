/*
 * Unchecked failure carrying an ApiErrorCode; OpenApiServlet writes getCode, e.g. "404" for
 * HTTP_NOT_FOUND, as the failure's errorCode, while any other exception is answered with 500.
 */
package kd.bos.openapi.common.exception;

import kd.bos.openapi.common.constant.ApiErrorCode;

public class OpenApiException extends RuntimeException {

    private final ApiErrorCode errorCode;

    public OpenApiException(ApiErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public OpenApiException(Throwable cause, ApiErrorCode errorCode, String message) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getCode() {
        return errorCode.getStatusCode();
    }
}
