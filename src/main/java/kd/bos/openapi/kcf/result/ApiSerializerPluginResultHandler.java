/*
 * Serializes an API result through a serializer plugin chosen by name, then writes the output to
 * the HTTP response or, for a mock response, stores it on that object. handleResult first asks
 * ApiPluginRpcHelper which serializer version the plugin uses. It then calls either the plain
 * serialize call with accept and content type, or the model call, which gets those values plus the
 * request parameters. A plugin failure, or an unsupported version, becomes a JSON OpenApiResult
 * with the plugin error status code, so a response is still written. The serialized text is
 * recorded as the context's output parameter before it is written.
 */
package kd.bos.openapi.kcf.result;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.servlet.http.HttpServletResponse;

import kd.bos.openapi.api.model.ApiSerializerModel;
import kd.bos.openapi.api.model.ApiSerializerVersion;
import kd.bos.openapi.api.plugin.SerializerResult;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.common.result.OpenApiResult;
import kd.bos.openapi.common.util.JsonUtil;
import kd.bos.openapi.common.util.OpenJsonUtil;
import kd.bos.openapi.kcf.context.OpenApiContext;
import kd.bos.openapi.kcf.context.ParameterHelper;
import kd.bos.openapi.kcf.mock.MockHttpServletResponse;
import kd.bos.openapi.kcf.utils.ApiPluginRpcHelper;
import kd.bos.openapi.kcf.utils.ApiStreamUtil;
import kd.bos.openapi.kcf.utils.OpenApiExceptionUtil;

public class ApiSerializerPluginResultHandler implements ResultHandler {

    private final String accept;
    private final String contentType;
    /**
     * Not final because only the three-argument constructor assigns it; when it stays null,
     * handleResult throws before any plugin call.
     */
    private String serializerPlugin;

    public ApiSerializerPluginResultHandler(String accept,String contentType,String serializerPlugin){
        this(accept, contentType);
        this.serializerPlugin = serializerPlugin;
    }

    /**
     * Leaves serializerPlugin null, so an instance built only this way fails in handleResult with
     * a NullPointerException.
     */
    @Deprecated
    public ApiSerializerPluginResultHandler(String accept, String contentType) {
        this.accept = accept;
        this.contentType = contentType;
    }

    @Override
    public void handleResult(Object resultData) {
        // Takes the response bound to the current OpenApiContext.
        HttpServletResponse resp = OpenApiContext.getResponse();
        handleResult(resultData, resp);
    }

    @Override
    public void handleResult(Object resultData, HttpServletResponse resp) {
        // Both the API data, which supplies the app id, and a plugin name are required; the
        // exception message is just this class's simple name.
        if (null == OpenApiContext.getOpenApiData() || serializerPlugin == null) {
            throw new NullPointerException(ApiSerializerPluginResultHandler.class.getSimpleName());
        }
        /**
         * 新老版本序列化插件的错误均转换为同一格式的JSON响应
         */
        SerializerResult serialize;
        try {
            // The version lookup sits inside the try, so a failed lookup is also turned into the
            // JSON error result below.
            ApiSerializerVersion version = ApiPluginRpcHelper.getSerializeVersion(OpenApiContext.getOpenApiData().getAppId(), serializerPlugin);
            if (ApiSerializerVersion.DEFAULT == version) {
                serialize = handleResultWithoutException(() ->
                        ApiPluginRpcHelper.serialize(OpenApiContext.getOpenApiData().getAppId(),
                                serializerPlugin,resultData,accept,contentType)
                );
            } else if (ApiSerializerVersion.MODEL == version) {
                // Holds four entries: the raw result, the two media-type values and the request
                // parameters, which are wrapped read-only.
                Map<String, Object> map = new HashMap<>(5);
                map.put("response", resultData);
                map.put("accept", accept);
                map.put("contentType", contentType);
                map.put("reqData", Collections.unmodifiableMap(ParameterHelper.getRequestParameter()));
                // The model receives a read-only view of the map, so entries cannot be added or
                // replaced through it.
                ApiSerializerModel model = new ApiSerializerModel(Collections.unmodifiableMap(map));
                serialize = handleResultWithoutException(() ->
                        ApiPluginRpcHelper.serializeByModel(OpenApiContext.getOpenApiData().getAppId(),
                                serializerPlugin, model));
            } else {
                // Any other version lands in the catch below and is answered with the same JSON
                // error as a plugin failure.
                throw new OpenApiException(ApiErrorCode.PLUGIN_ERROR, "Unsupported plugin version");
            }
        } catch (Exception e) {
            // The message comes from OpenApiExceptionUtil, so the error text returned to the
            // client is derived from the caught exception.
            OpenApiResult result = new OpenApiResult(false, ApiErrorCode.PLUGIN_ERROR.getStatusCode(), OpenApiExceptionUtil.getExceptionMessage(e), null);
            serialize = new SerializerResult("application/json", OpenJsonUtil.toJson(result));
        }

        // Set after serialization, so on failure the output parameter holds the error JSON rather
        // than plugin output.
        OpenApiContext.setOutputParameter(serialize.getResult());

        // A mock response keeps the data and content type on the object for an in-process caller
        // to read, instead of streaming bytes.
        if (resp instanceof MockHttpServletResponse) {
            MockHttpServletResponse mockResp = (MockHttpServletResponse) resp;
            mockResp.setContentType(serialize.getContentType());
            mockResp.setData(serialize.getResult());
        } else {
            ApiStreamUtil.writeData(serialize.getResult(), resp, serialize.getContentType());
        }
    }

    /**
     * Catches Throwable, errors included, and returns the failure as an application/json
     * OpenApiResult instead of rethrowing.
     */
    private SerializerResult handleResultWithoutException(Supplier<SerializerResult> serializePlugin) {
        try {
            return serializePlugin.get();
        } catch (Throwable e) {
            OpenApiResult result = new OpenApiResult(false, ApiErrorCode.PLUGIN_ERROR.getStatusCode(), OpenApiExceptionUtil.getExceptionMessage(e), null);
            return new SerializerResult("application/json", JsonUtil.toJsonString(result));
        }
    }
}
