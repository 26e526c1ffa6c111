// Stand-in for the platform's calls into other apps: every app runs in this process.
package kd.bos.openapi.servicehelper;

import kd.bos.openapi.api.CustomApiService;

public class DispatchApiServiceHelper {

    /**
     * Calls methodName with args on a new serviceName; a simple name is a class of
     * kd.bos.openapi.api. The appId picks no machine here.
     */
    public static Object invokeApiService(String appId, String serviceName, String methodName, Object... args) {
        String className = serviceName.indexOf('.') < 0 ? CustomApiService.class.getPackage().getName() + "." + serviceName : serviceName;
        return new CustomApiService().invokePlugin(className, methodName, args);
    }
}
