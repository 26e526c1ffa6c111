package kd.bos.openapi.api.plugin;

/**
 * A serializer plugin's answer: the body and its content type.
 */
public class SerializerResult {

    private final String contentType;
    private final String result;

    public SerializerResult(String contentType, String result) {
        this.contentType = contentType;
        this.result = result;
    }

    public String getContentType() {
        return contentType;
    }

    public String getResult() {
        return result;
    }
}
