/*
 * Spring mock request for an in-process call, holding the data map beside it for OpenApiServlet.
 */
package kd.bos.openapi.kcf.mock;

import java.util.Map;

/**
 * The request of an in-process call: it carries the request data for OpenApiServlet.
 */
public class MockHttpServletRequest extends org.springframework.mock.web.MockHttpServletRequest {

    private final Map<String, Object> data;

    public MockHttpServletRequest(String url, String method, Map<String, Object> data, Map<String, String> header) {
        super(method, url);
        // The query is split off so getRequestURI matches the registry, e.g. /demo/echo for
        // /demo/echo?lang=zh_CN.
        int pos = url.indexOf('?');
        if (pos >= 0) {
            setRequestURI(url.substring(0, pos));
            setQueryString(url.substring(pos + 1));
        }
        if (header != null) {
            header.forEach(this::addHeader);
        }
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
