/*
 * The tests show invoke and query returning an OpenApiResult, while invokeOpenApi returns the
 * API's answer as written, bare data or plugin text.
 */
package kd.bos.openapi.common.spi;

import java.util.Map;

import kd.bos.openapi.common.result.OpenApiResult;

/**
 * Runs a registered API in-process for an app.
 */
public interface OpenApiSdkService {

    <T> T invokeOpenApi(String url, Map<String, Object> requestData, Map<String, String> header);

    OpenApiResult invoke(String url, Map<String, Object> requestData, Map<String, String> header);

    OpenApiResult invoke(String url, Map<String, Object> requestData);

    /**
     * In the tests, data comes back in a map beside pageSize and pageNo.
     */
    OpenApiResult query(String url, Map<String, Object> data, int pageSize, int pageNo);
}
