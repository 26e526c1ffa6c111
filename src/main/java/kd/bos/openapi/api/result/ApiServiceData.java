/*
 * Immutable outcome of an action; OpenApiServlet copies its four fields into an OpenApiResult and,
 * for a data-only API, answers with data alone. DispatchMicroserviceAction fills it with success
 * true and null errorCode and message.
 */
package kd.bos.openapi.api.result;

/**
 * What an action returns.
 */
public class ApiServiceData<T> {

    private final boolean success;
    private final String errorCode;
    private final String message;
    private final T data;

    public ApiServiceData(boolean success, String errorCode, String message, T data) {
        this.success = success;
        this.errorCode = errorCode;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
