package kd.bos.openapi.api.model;

import java.util.Map;

/**
 * What a MODEL serializer plugin is handed: response, accept, contentType and reqData.
 */
public class ApiSerializerModel {

    private final Map<String, Object> data;

    public ApiSerializerModel(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
