package kd.bos.openapi.kcf.utils;

public class OpenApiExceptionUtil {

    /**
     * The reason a failure gives: wrappers with no message of their own, or only their cause's, are
     * looked through.
     */
    public static String getExceptionMessage(Throwable e) {
        Throwable t = e;
        while (t.getCause() != null && (t.getMessage() == null || t.getMessage().equals(t.getCause().toString()))) {
            t = t.getCause();
        }
        return t.getMessage() == null ? t.getClass().getName() : t.getMessage();
    }
}
