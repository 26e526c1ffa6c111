package kd.bos.openapi.api;

import java.lang.reflect.Method;

/**
 * The app-side service that runs an app's plugin.
 */
public class CustomApiService {

    /**
     * Creates className and calls its public method of that name and number of parameters.
     */
    public Object invokePlugin(String className, String methodName, Object[] params) {
        try {
            Class<?> clazz = Class.forName(className);
            for (Method method : clazz.getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == params.length) {
                    return method.invoke(clazz.getDeclaredConstructor().newInstance(), params);
                }
            }
            throw new NoSuchMethodException(className + "." + methodName);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
