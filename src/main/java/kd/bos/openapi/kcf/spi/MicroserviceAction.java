/*
 * Contract for running an API request with a map body and returning its service data.
 */
package kd.bos.openapi.kcf.spi;

import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.result.ApiServiceData;

public interface MicroserviceAction {

    ApiServiceData<?> execute(OpenApiRequest<Map<String, Object>> openApiRequest);
}
