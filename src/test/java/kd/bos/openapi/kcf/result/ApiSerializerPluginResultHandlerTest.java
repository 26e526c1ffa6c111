/*
 * Checks the serializer-plugin path for both plugin versions and for a plugin class that cannot be
 * found. The DEFAULT case runs in-process through OpenApiSdkServiceImpl; the MODEL and missing
 * cases go over the HTTP path via OpenApiServletTest.post.
 */
package kd.bos.openapi.kcf.result;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import kd.bos.context.RequestContext;
import kd.bos.openapi.kcf.core.OpenApiServletTest;
import kd.bos.openapi.kcf.spi.OpenApiSdkServiceImpl;

public class ApiSerializerPluginResultHandlerTest {

    /** Serialized by the plugin while the call runs. */
    public static class ClientProbe {
        /**
         * Jackson writes this getter as a client property, so the expected JSON shows which client
         * RequestContext held while the plugin serialized: "api".
         */
        public String getClient() {
            return RequestContext.get().getClient();
        }
    }

    @Test
    public void defaultPluginWritesTextInProcess() {
        Object text = new OpenApiSdkServiceImpl().invokeOpenApi("/demo/echo/text", Collections.singletonMap("probe", new ClientProbe()),
                Collections.singletonMap("Accept", "text/plain"));
        // contentType is null because the in-process call gives none, and the plugin receives the
        // whole wrapped answer, not bare data.
        assertEquals("accept=text/plain; contentType=null; result={\"status\":true,\"errorCode\":null,\"message\":null,\"data\":{\"probe\":{\"client\":\"api\"}}}", text);
    }

    @Test
    public void modelPluginGetsTheModelOverHttp() throws Exception {
        MockHttpServletResponse response = OpenApiServletTest.post("/demo/echo/model", "{\"a\":1}");
        assertEquals("text/plain;charset=UTF-8", response.getContentType());
        // The MODEL plugin is handed the request's Accept and content type, the parsed request
        // data and the wrapped answer; its TreeMap sorts these keys.
        assertEquals("model={\"accept\":\"text/plain\",\"contentType\":\"application/json\",\"reqData\":{\"a\":1},\"response\":{\"status\":true,\"errorCode\":null,\"message\":null,\"data\":{\"a\":1}}}",
                response.getContentAsString());
    }

    @Test
    public void missingPluginAnswersPluginError() throws Exception {
        MockHttpServletResponse response = OpenApiServletTest.post("/demo/echo/broken", "{}");
        assertEquals("application/json;charset=UTF-8", response.getContentType());
        // A plugin class that cannot be found gives code 600 with the class name as message,
        // written as JSON instead.
        assertEquals("{\"status\":false,\"errorCode\":\"600\",\"message\":\"kd.bos.openapi.demo.MissingSerializerPlugin\",\"data\":null}",
                response.getContentAsString());
    }
}
