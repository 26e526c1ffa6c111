package kd.bos.openapi.kcf.context;

import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import kd.bos.openapi.common.model.OpenApiData;
import kd.bos.openapi.common.result.OpenApiResult;

/**
 * The state of the API call running on this thread. OpenApiServlet sets a new one for each call;
 * the static accessors read and write the current one.
 */
public class OpenApiContext {

    private static final ThreadLocal<OpenApiContext> CURRENT = new ThreadLocal<>();

    private final HttpServletResponse response;
    private OpenApiData openApiData;
    private Map<String, Object> requestData;
    private OpenApiResult result;
    private String outputParameter;

    public OpenApiContext(HttpServletResponse response) {
        this.response = response;
    }

    /** The current context, or null before any call on this thread. */
    public static OpenApiContext getContext() {
        return CURRENT.get();
    }

    public static void set(OpenApiContext context) {
        CURRENT.set(context);
    }

    public static HttpServletResponse getResponse() {
        return getContext().response;
    }

    public static OpenApiData getOpenApiData() {
        return getContext().openApiData;
    }

    public static void setOpenApiData(OpenApiData openApiData) {
        getContext().openApiData = openApiData;
    }

    public static Map<String, Object> getRequestData() {
        return getContext().requestData;
    }

    public static void setRequestData(Map<String, Object> requestData) {
        getContext().requestData = requestData;
    }

    public static OpenApiResult getResult() {
        return getContext().result;
    }

    public static void setResult(OpenApiResult result) {
        getContext().result = result;
    }

    /** The text the call answers with, as written. */
    public static void setOutputParameter(String outputParameter) {
        getContext().outputParameter = outputParameter;
    }
}
