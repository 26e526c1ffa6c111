// A demo app's service, called by the APIs of apis.json.
package kd.bos.openapi.demo;

import java.util.Map;

public class EchoService {

    /** Answers with the data it was called with. */
    public Map<String, Object> echo(Map<String, Object> data) {
        return data;
    }
}
