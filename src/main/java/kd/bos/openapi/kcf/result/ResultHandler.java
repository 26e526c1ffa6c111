package kd.bos.openapi.kcf.result;

import javax.servlet.http.HttpServletResponse;

/**
 * Writes an API's result to the response.
 */
public interface ResultHandler {

    /** Writes to the response of the call running on this thread. */
    void handleResult(Object resultData);

    void handleResult(Object resultData, HttpServletResponse resp);
}
