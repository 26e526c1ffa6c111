// Stand-in for the platform's request context: only the client of this thread's request.
package kd.bos.context;

public class RequestContext {

    private static final ThreadLocal<RequestContext> CURRENT = ThreadLocal.withInitial(RequestContext::new);

    private String client;

    /** This thread's context, never null. */
    public static RequestContext get() {
        return CURRENT.get();
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }
}
