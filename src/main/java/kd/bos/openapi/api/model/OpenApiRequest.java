package kd.bos.openapi.api.model;

import kd.bos.openapi.common.model.OpenApiData;

/**
 * What an action runs: the API and its request data.
 */
public class OpenApiRequest<T> {

    private final OpenApiData openApiData;
    private final T data;

    public OpenApiRequest(OpenApiData openApiData, T data) {
        this.openApiData = openApiData;
        this.data = data;
    }

    public OpenApiData getOpenApiData() {
        return openApiData;
    }

    public T getData() {
        return data;
    }
}
