// Stand-in for the platform's microservice module: runs the API's app service in this process.
package kd.bos.openapi.servicehelper;

import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.common.model.OpenApiData;
import kd.bos.openapi.kcf.spi.MicroserviceAction;

public class DispatchMicroserviceAction implements MicroserviceAction {

    @Override
    public ApiServiceData<?> execute(OpenApiRequest<Map<String, Object>> openApiRequest) {
        OpenApiData api = openApiRequest.getOpenApiData();
        Object answer = DispatchApiServiceHelper.invokeApiService(api.getAppId(), api.getServiceName(), api.getMethodName(), openApiRequest.getData());
        return new ApiServiceData<>(true, null, null, answer);
    }
}
