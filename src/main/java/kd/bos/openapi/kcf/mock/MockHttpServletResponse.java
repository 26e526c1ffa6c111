package kd.bos.openapi.kcf.mock;

/**
 * The response of an in-process call: it keeps the result for the caller instead of a body.
 */
public class MockHttpServletResponse extends org.springframework.mock.web.MockHttpServletResponse {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
