// Stand-in for the platform's API registry: the APIs listed in apis.json.
package kd.bos.openapi.servicehelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.openapi.common.model.OpenApiData;
import kd.bos.openapi.common.spi.OpenApiDataService;

public class JsonOpenApiDataService implements OpenApiDataService {

    private final Map<String, OpenApiData> apis = new HashMap<>();

    public JsonOpenApiDataService() {
        ObjectMapper mapper = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        try (InputStream in = getClass().getResourceAsStream("/apis.json")) {
            for (OpenApiData api : mapper.readValue(in, OpenApiData[].class)) {
                apis.put(api.getUrl(), api);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public OpenApiData getOpenApiData(String url) {
        return apis.get(url);
    }
}
