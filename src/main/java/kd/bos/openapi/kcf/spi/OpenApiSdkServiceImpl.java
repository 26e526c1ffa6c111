/*
 * Lets server code call an API in-process: it looks the API up by URL path, builds mock request
 * and response objects and runs them through OpenApiServlet. invoke and query require the result
 * to be an OpenApiResult, while invokeOpenApi returns whatever the response holds. During the call
 * the request context's client is set to "api". The finally block restores the original client
 * and, if one existed, the earlier OpenApiContext, so the caller's context is back in place after
 * the nested call. Every exception, including an empty URL or an unknown API, is rethrown wrapped
 * as an internal error.
 */
package kd.bos.openapi.kcf.spi;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.common.model.OpenApiData;
import kd.bos.openapi.common.result.OpenApiResult;
import kd.bos.openapi.common.spi.OpenApiDataServiceFactory;
import kd.bos.openapi.common.spi.OpenApiSdkService;
import kd.bos.openapi.common.util.StringUtil;
import kd.bos.openapi.kcf.context.OpenApiContext;
import kd.bos.openapi.kcf.core.OpenApiServlet;
import kd.bos.openapi.kcf.mock.MockHttpServletRequest;
import kd.bos.openapi.kcf.mock.MockHttpServletResponse;

public class OpenApiSdkServiceImpl implements OpenApiSdkService {

    private <T> T invokeOpenApi(String url, Map<String, Object> requestData, Map<String, String> header, boolean resultMustIncludeStatus) {
        // Stays null if the URL check or API lookup fails, and then no context is restored.
        OpenApiContext preOpenApiContext = null;
        // Read before the try so the finally block can put the caller's client back.
        String client = RequestContext.get().getClient();
        try {
            if (StringUtil.isEmpty(url)) {
                throw new OpenApiException(ApiErrorCode.Data_Invalid, ResManager.loadKDString("url不能为空", "OpenApiSdkServiceImpl_3", "bos-open-kcf"));
            }
            OpenApiData openApiData = getOpenApiData(url);
            preOpenApiContext = OpenApiContext.getContext();

            // The HTTP method comes from the API definition, not from the caller.
            String httpMethod = openApiData.getHttpMethod().getName();
            MockHttpServletRequest request = new MockHttpServletRequest(url, httpMethod, requestData, header);
            MockHttpServletResponse response = new MockHttpServletResponse();
            OpenApiServlet openApiServlet = new OpenApiServlet();

            //SDK调用期间将客户端标识设为api
            RequestContext.get().setClient("api");

            openApiServlet.doAction(request, response);
            // The data is whatever a result handler stored on the mock response.
            Object result = response.getData();
            // When status is required, only an OpenApiResult passes. Bare data, or a serializer
            // plugin's text, is rejected.
            if (resultMustIncludeStatus && !(result instanceof OpenApiResult)) {
                throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, ResManager.loadKDString("API返回结果必须是OpenApiResult实例（当前引用的API勾选了【出参仅返回Data域】）", "OpenApiSdkServiceImpl_2", "bos-open-kcf"));
            }
            if (result == null)
                return null;
            // Unchecked cast: a mismatched T surfaces as a ClassCastException where the caller
            // assigns the result.
            return (T) result;
        } catch (Exception ex) {
            // Also wraps the OpenApiExceptions thrown above, so callers see HTTP_INTERNAL_ERROR
            // with the original message inside.
            throw new OpenApiException(ex, ApiErrorCode.HTTP_INTERNAL_ERROR, String.format(ResManager.loadKDString("API-SDK调用时发生错误：%s", "OpenApiSdkServiceImpl_0", "bos-open-kcf"), ex.getMessage()));
        } finally {
            if (preOpenApiContext != null)
                OpenApiContext.set(preOpenApiContext);
            RequestContext.get().setClient(client);
        }
    }

    @Override
    public <T> T invokeOpenApi(String url, Map<String, Object> requestData, Map<String, String> header) {
        return invokeOpenApi(url, requestData, header, false);
    }

    @Override
    public OpenApiResult invoke(String url, Map<String, Object> requestData, Map<String, String> header) {
        return invokeOpenApi(url, requestData, header, true);
    }

    /**
     * Drops the query string before lookup, e.g. "/a/b?id=1" becomes "/a/b"; a URL starting with
     * "?" is kept whole because pos is then 0.
     */
    private OpenApiData getOpenApiData(String url) {
        String apiUrl = url;
        int pos = url.indexOf("?");
        if (pos > 0) {
            apiUrl = url.substring(0, pos);
        }
        OpenApiData openApiData = OpenApiDataServiceFactory.getOpenApiDataService().getOpenApiData(apiUrl);
        if (openApiData == null)
            throw new OpenApiException(ApiErrorCode.HTTP_NOT_FOUND, String.format(ResManager.loadKDString("找不到API：%s", "OpenApiSdkServiceImpl_1", "bos-open-kcf"), apiUrl));
        return openApiData;
    }

    @Override
    public OpenApiResult invoke(String url, Map<String, Object> requestData) {
        return invoke(url, requestData, null);
    }

    @Override
    public OpenApiResult query(String url, Map<String, Object> data, int pageSize, int pageNo) {
        // Nests the caller's data under "data" beside the paging values, e.g. pageSize 20 and
        // pageNo 1.
        Map<String, Object> reqData = new HashMap<>(4);
        reqData.put("data", data);
        reqData.put("pageSize", pageSize);
        reqData.put("pageNo", pageNo);
        return invoke(url, reqData, null);
    }
}
