/*
 * Handles every path: looks up the registered API, reads its request data, runs it through the
 * microservice action and writes the answer. Success and failure both end in one result object
 * that goes to the same writing step, so a failure is answered with a body rather than a raw
 * exception. Each call puts a fresh OpenApiContext on its thread, which helpers and result
 * handlers read. The writer depends on the API and the caller: the app's serializer plugin, the
 * in-process mock response, or JSON.
 */
package kd.bos.openapi.kcf.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StreamUtils;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.common.model.OpenApiData;
import kd.bos.openapi.common.result.OpenApiResult;
import kd.bos.openapi.common.spi.OpenApiDataServiceFactory;
import kd.bos.openapi.common.util.JsonUtil;
import kd.bos.openapi.common.util.StringUtil;
import kd.bos.openapi.kcf.context.OpenApiContext;
import kd.bos.openapi.kcf.mock.MockHttpServletRequest;
import kd.bos.openapi.kcf.mock.MockHttpServletResponse;
import kd.bos.openapi.kcf.result.ApiSerializerPluginResultHandler;
import kd.bos.openapi.kcf.result.JsonResultHandler;
import kd.bos.openapi.kcf.spi.OpenApiServiceManager;
import kd.bos.openapi.kcf.utils.OpenApiExceptionUtil;

/**
 * Runs the API registered at the request path, for HTTP clients and, with the kcf mocks, for apps
 * in-process.
 */
@WebServlet("/*")
public class OpenApiServlet extends HttpServlet {

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) {
        doAction(request, response);
    }

    public void doAction(HttpServletRequest request, HttpServletResponse response) {
        // Must come first: the context setters below and the result handlers read this thread's
        // context, and a new one per call keeps a reused thread from seeing the previous call's
        // data.
        OpenApiContext.set(new OpenApiContext(response));
        // Declared outside the try so the writing step can tell whether a serializer plugin
        // applies; it stays null when the lookup fails, so a 404 is written as JSON.
        OpenApiData openApiData = null;
        Object result;
        try {
            String url = request.getRequestURI();
            // getRequestURI leaves out the query string, so /demo/echo?lang=zh_CN looks up
            // /demo/echo.
            openApiData = OpenApiDataServiceFactory.getOpenApiDataService().getOpenApiData(url);
            if (openApiData == null) {
                throw new OpenApiException(ApiErrorCode.HTTP_NOT_FOUND, String.format(ResManager.loadKDString("找不到API：%s", "OpenApiServlet_0", "bos-open-kcf"), url));
            }
            OpenApiContext.setOpenApiData(openApiData);
            Map<String, Object> data = getRequestData(request);
            OpenApiContext.setRequestData(data);
            ApiServiceData<?> serviceData = OpenApiServiceManager.getMicroserviceAction().execute(new OpenApiRequest<>(openApiData, data));
            OpenApiResult apiResult = new OpenApiResult(serviceData.isSuccess(), serviceData.getErrorCode(), serviceData.getMessage(), serviceData.getData());
            OpenApiContext.setResult(apiResult);
            // A data-only API answers with the bare data, e.g. {"a":1}, instead of the wrapped
            // result.
            result = openApiData.isDataOnly() ? serviceData.getData() : apiResult;
        } catch (Exception e) {
            // An OpenApiException keeps its own code, such as 404 for an unknown path; any other
            // exception, like a failed reflective call, becomes 500.
            String code = e instanceof OpenApiException ? ((OpenApiException) e).getCode() : ApiErrorCode.HTTP_INTERNAL_ERROR.getStatusCode();
            // Looks through wrappers, e.g. an IllegalStateException around NoSuchMethodException
            // gives "kd.bos.openapi.demo.EchoService.missing".
            OpenApiResult failure = new OpenApiResult(false, code, OpenApiExceptionUtil.getExceptionMessage(e), null);
            OpenApiContext.setResult(failure);
            result = failure;
        }
        // Once the API is found, its plugin writes failures too.
        if (openApiData != null && !StringUtil.isEmpty(openApiData.getSerializerPlugin())) {
            new ApiSerializerPluginResultHandler(request.getHeader("Accept"), request.getContentType(), openApiData.getSerializerPlugin()).handleResult(result, response);
        } else if (response instanceof MockHttpServletResponse) {
            ((MockHttpServletResponse) response).setData(result);
        } else {
            // Plain HTTP callers get JSON; the mock branch above hands the result object itself to
            // in-process callers without serializing it.
            new JsonResultHandler().handleResult(result, response);
        }
    }

    /** The data of an in-process call, or the JSON object of an HTTP body; an empty map when there is none. */
    private Map<String, Object> getRequestData(HttpServletRequest request) throws IOException {
        Map<String, Object> data;
        // In-process data stays as objects, skipping JSON, so values such as ClientProbe reach the
        // service as they are.
        if (request instanceof MockHttpServletRequest) {
            data = ((MockHttpServletRequest) request).getData();
        } else {
            String body = StreamUtils.copyToString(request.getInputStream(), StandardCharsets.UTF_8);
            // An empty or whitespace-only body means no data; any other body must be a JSON
            // object, else Jackson throws and the call answers 500.
            data = body.trim().isEmpty() ? null : JsonUtil.parseObject(body, Map.class);
        }
        // A null becomes a new empty map, which is why a post with no body echoes data {}.
        return data == null ? new HashMap<>() : data;
    }
}
