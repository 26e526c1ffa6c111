// A demo app's MODEL serializer plugin: writes what it is handed as text/plain.
package kd.bos.openapi.demo;

import java.util.TreeMap;

import kd.bos.openapi.api.model.ApiSerializerModel;
import kd.bos.openapi.api.model.ApiSerializerVersion;
import kd.bos.openapi.api.plugin.SerializerResult;
import kd.bos.openapi.common.util.JsonUtil;

public class ModelSerializerPlugin {

    public ApiSerializerVersion getVersion() {
        return ApiSerializerVersion.MODEL;
    }

    public SerializerResult serializeByModel(ApiSerializerModel model) {
        return new SerializerResult("text/plain", "model=" + JsonUtil.toJsonString(new TreeMap<>(model.getData())));
    }
}
