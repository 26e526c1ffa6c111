/*
 * Looks up the registry once, when the class loads; with no provider, next() throws and the class
 * fails to initialize.
 */
package kd.bos.openapi.common.spi;

import java.util.ServiceLoader;

public class OpenApiDataServiceFactory {

    private static final OpenApiDataService SERVICE = ServiceLoader.load(OpenApiDataService.class).iterator().next();

    /** The first provider found through ServiceLoader. */
    public static OpenApiDataService getOpenApiDataService() {
        return SERVICE;
    }
}
