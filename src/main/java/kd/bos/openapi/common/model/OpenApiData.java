package kd.bos.openapi.common.model;

import kd.bos.openapi.common.constant.HttpMethod;

/**
 * One registered API. The registry fills its fields.
 */
public class OpenApiData {

    private String url;
    private HttpMethod httpMethod;
    private String appId;
    /** The app service and its method that run the API. */
    private String serviceName;
    private String methodName;
    /** The class name of the app's serializer plugin; empty when the result is written as JSON. */
    private String serializerPlugin;
    /** The answer is the bare data, not an OpenApiResult. */
    private boolean dataOnly;

    public String getUrl() {
        return url;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public String getAppId() {
        return appId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getSerializerPlugin() {
        return serializerPlugin;
    }

    public boolean isDataOnly() {
        return dataOnly;
    }
}
