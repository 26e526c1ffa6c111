/*
 * Exercises the in-process SDK against the /demo APIs: wrapped and bare answers, paging, failure
 * codes and the registered service providers. It also checks that the client a caller set in
 * RequestContext is unchanged after a call.
 */
package kd.bos.openapi.kcf.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.common.result.OpenApiResult;
import kd.bos.openapi.servicehelper.DispatchMicroserviceAction;

public class OpenApiSdkServiceImplTest {

    private final OpenApiSdkServiceImpl sdk = new OpenApiSdkServiceImpl();
    private final Map<String, Object> data = Collections.singletonMap("name", "张三");

    @Test
    public void invokeAnswersWithTheServiceData() {
        // Set beforehand so the last assertion can show the call leaves the caller's client as it
        // was.
        RequestContext.get().setClient("caller");
        OpenApiResult result = sdk.invoke("/demo/echo", data);
        assertTrue(result.isStatus());
        assertEquals(data, result.getData());
        // A query string and headers still reach the same API, because the query is split off
        // before the registry lookup.
        assertEquals(data, sdk.invoke("/demo/echo?lang=zh_CN", data, Collections.singletonMap("Accept", "application/json")).getData());
        assertEquals("caller", RequestContext.get().getClient());
    }

    @Test
    public void dataOnlyApiAnswersWithBareData() {
        // invokeOpenApi returns the bare data of a data-only API.
        assertEquals(data, sdk.invokeOpenApi("/demo/echo/data", data, null));
        // invoke on the same API fails with 500, since its answer is not an OpenApiResult.
        OpenApiException e = expectFailure("/demo/echo/data");
        assertTrue(e.getMessage().contains("API返回结果必须是OpenApiResult实例"));
    }

    @Test
    public void queryWrapsThePage() {
        Map<String, Object> expected = new HashMap<>();
        expected.put("data", data);
        expected.put("pageSize", 20);
        expected.put("pageNo", 2);
        // The page comes back as one map: the query data under "data", beside pageSize 20 and
        // pageNo 2.
        assertEquals(expected, sdk.query("/demo/echo", data, 20, 2).getData());
    }

    @Test
    public void failures() {
        RequestContext.get().setClient("caller");
        // An empty url fails as a 500 OpenApiException whose cause holds the original code, here
        // 400.
        assertEquals(ApiErrorCode.Data_Invalid.getStatusCode(), ((OpenApiException) expectFailure("").getCause()).getCode());
        // Same for an unknown path, whose cause carries 404.
        assertEquals(ApiErrorCode.HTTP_NOT_FOUND.getStatusCode(), ((OpenApiException) expectFailure("/demo/none").getCause()).getCode());
        assertEquals("caller", RequestContext.get().getClient());
        // The text API answers with a plugin-written string, not an OpenApiResult, so invoke
        // fails.
        expectFailure("/demo/echo/text");

        // /demo/broken names a method EchoService lacks, so CustomApiService throws; the servlet
        // answers a 500 failure instead of the call throwing.
        OpenApiResult broken = sdk.invoke("/demo/broken", data);
        assertFalse(broken.isStatus());
        assertEquals(ApiErrorCode.HTTP_INTERNAL_ERROR.getStatusCode(), broken.getErrorCode());
        // The IllegalStateException's message is its cause's toString, so the inner
        // NoSuchMethodException message is used.
        assertEquals("kd.bos.openapi.demo.EchoService.missing", broken.getMessage());
    }

    @Test
    public void serviceManagerGivesRegisteredProviders() {
        // The microservice action comes from the registered provider, here the in-process
        // DispatchMicroserviceAction.
        assertTrue(OpenApiServiceManager.getMicroserviceAction() instanceof DispatchMicroserviceAction);
        try {
            // No CustomAction provider is registered, so this lookup throws a 500
            // OpenApiException.
            OpenApiServiceManager.getCustomAction();
            fail();
        } catch (OpenApiException e) {
            assertEquals(ApiErrorCode.HTTP_INTERNAL_ERROR.getStatusCode(), e.getCode());
        }
    }

    /**
     * Expects invoke to throw an OpenApiException coded 500; any other code fails the assertion.
     */
    private OpenApiException expectFailure(String url) {
        try {
            sdk.invoke(url, data);
        } catch (OpenApiException e) {
            assertEquals(ApiErrorCode.HTTP_INTERNAL_ERROR.getStatusCode(), e.getCode());
            return e;
        }
        // Reached only when invoke returned normally.
        throw new AssertionError("no failure for " + url);
    }
}
