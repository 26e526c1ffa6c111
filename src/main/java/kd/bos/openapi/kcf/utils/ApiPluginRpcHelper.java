/*
 * Forwards serialization, deserialization, version-lookup and auth-extension calls to a plugin
 * through a remote custom API service. Each public wrapper fixes a method name and delegates to
 * invokePlugin, which packs the class name, the method name and the caller's parameters into one
 * argument array and dispatches it by app id.
 */
package kd.bos.openapi.kcf.utils;

import java.util.ArrayList;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.api.CustomApiService;
import kd.bos.openapi.api.model.ApiSerializerVersion;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;

public class ApiPluginRpcHelper {

    private static final Log LOG = LogFactory.getLog(ApiPluginRpcHelper.class);

    public static <T> T serialize(String appId, String className,
                                  Object... params) {
        return invokePlugin(appId, className, "serialize", params);
    }

    public static <T> T serializeByModel(String appId, String className, Object... params) {
        return invokePlugin(appId, className, "serializeByModel", params);
    }

    public static ApiSerializerVersion getSerializeVersion(String appId, String className,
                                                           Object... params) {
        return invokePlugin(appId, className, "getVersion", params);
    }

    public static <T> T deserializer(String appId, String className,
                                     Object... params) {
        return invokePlugin(appId, className, "deserializer", params);
    }

    public static <T> T authExt(String appId, String className, Object... params) {
        return invokePlugin(appId, className, "authExt", params);
    }

    public static <T> T invokePlugin(String appId, String className, String methodName, Object... params) {
        List<Object> args = new ArrayList<>(16);
        args.add(className);
        args.add(methodName);
        // The params array goes in as one element, so the remote side receives three arguments:
        // class name, method name, then the whole parameter array. A null array is left out,
        // giving two.
        if (params != null) {
            args.add(params);
        }
        // The unchecked cast defers type checking to the caller, so a result of the wrong type
        // fails with ClassCastException where it is assigned.
        return (T) DispatchApiServiceHelper.invokeApiService(appId, CustomApiService.class.getSimpleName(),
                "invokePlugin", args.toArray());
    }
}
