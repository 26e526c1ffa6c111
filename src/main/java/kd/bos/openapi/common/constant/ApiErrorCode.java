package kd.bos.openapi.common.constant;

/**
 * The error codes an API call answers with; OpenApiResult carries the status code as its errorCode.
 */
public enum ApiErrorCode {
    Data_Invalid("400"),
    HTTP_NOT_FOUND("404"),
    HTTP_INTERNAL_ERROR("500"),
    PLUGIN_ERROR("600");

    private final String statusCode;

    ApiErrorCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
