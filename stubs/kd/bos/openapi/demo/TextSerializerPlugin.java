// A demo app's DEFAULT serializer plugin: writes the result as text/plain.
package kd.bos.openapi.demo;

import kd.bos.openapi.api.model.ApiSerializerVersion;
import kd.bos.openapi.api.plugin.SerializerResult;
import kd.bos.openapi.common.util.JsonUtil;

public class TextSerializerPlugin {

    public ApiSerializerVersion getVersion() {
        return ApiSerializerVersion.DEFAULT;
    }

    public SerializerResult serialize(Object result, String accept, String contentType) {
        return new SerializerResult("text/plain", "accept=" + accept + "; contentType=" + contentType + "; result=" + JsonUtil.toJsonString(result));
    }
}
