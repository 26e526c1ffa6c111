package kd.bos.openapi.common.spi;

import kd.bos.openapi.common.model.OpenApiData;

/**
 * The API registry.
 */
public interface OpenApiDataService {

    /** The API registered at url, or null. */
    OpenApiData getOpenApiData(String url);
}
