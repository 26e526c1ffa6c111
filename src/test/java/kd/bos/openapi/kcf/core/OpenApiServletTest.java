/*
 * Drives OpenApiServlet with plain Spring mock requests, so the HTTP branch is taken: the body is
 * parsed from JSON and the answer is written to the response rather than kept as an object. The
 * /demo/echo APIs echo the posted data back.
 */
package kd.bos.openapi.kcf.core;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import kd.bos.openapi.kcf.context.ParameterHelper;

public class OpenApiServletTest {

    /**
     * Posts body as JSON with Accept text/plain; a null body leaves the content empty, which the
     * servlet reads as no data.
     */
    public static MockHttpServletResponse post(String path, String body) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", path);
        request.setContentType("application/json");
        request.addHeader("Accept", "text/plain");
        if (body != null) {
            request.setContent(body.getBytes(StandardCharsets.UTF_8));
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        new OpenApiServlet().doAction(request, response);
        return response;
    }

    /**
     * The limit is a JVM-wide system property, so it is cleared after each test to keep it from
     * reaching others.
     */
    @After
    public void clearLimit() {
        System.clearProperty(ParameterHelper.RESPONSE_MAX_LENGTH);
    }

    @Test
    public void postAnswersWithJson() throws Exception {
        MockHttpServletResponse response = post("/demo/echo", "{\"name\":\"张三\"}");
        assertEquals("application/json;charset=UTF-8", response.getContentType());
        assertEquals("{\"status\":true,\"errorCode\":null,\"message\":null,\"data\":{\"name\":\"张三\"}}", response.getContentAsString(StandardCharsets.UTF_8));
        // No body gives data {}, because getRequestData turns missing data into an empty map.
        assertEquals("{\"status\":true,\"errorCode\":null,\"message\":null,\"data\":{}}", post("/demo/echo", null).getContentAsString());
    }

    @Test
    public void failuresAndDataOnly() throws Exception {
        // An unknown path is still answered with a JSON body, carrying 404 as errorCode.
        assertEquals("{\"status\":false,\"errorCode\":\"404\",\"message\":\"找不到API：/demo/none\",\"data\":null}",
                post("/demo/none", "{}").getContentAsString(StandardCharsets.UTF_8));
        // /demo/echo/data is data-only, so the bare echoed object is written.
        assertEquals("{\"a\":1}", post("/demo/echo/data", "{\"a\":1}").getContentAsString());
    }

    @Test
    public void responseLengthLimit() throws Exception {
        System.setProperty(ParameterHelper.RESPONSE_MAX_LENGTH, "70");
        // This answer is 57 characters, under the limit of 70, so it passes.
        assertEquals("{\"status\":true,\"errorCode\":null,\"message\":null,\"data\":{}}", post("/demo/echo", null).getContentAsString());
        // The echoed name adds 35 characters to the 57 above, 92 in all, which exceeds 70, so a
        // 400 failure is written instead.
        assertEquals("{\"status\":false,\"errorCode\":\"400\",\"message\":\"响应数据长度92超过上限70\",\"data\":null}",
                post("/demo/echo", "{\"name\":\"abcdefghijklmnopqrstuvwxyz\"}").getContentAsString(StandardCharsets.UTF_8));
    }
}
