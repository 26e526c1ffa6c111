package kd.bos.openapi.common.constant;

/**
 * The HTTP method an API is registered under.
 */
public enum HttpMethod {
    GET, POST, PUT, DELETE;

    public String getName() {
        return name();
    }
}
