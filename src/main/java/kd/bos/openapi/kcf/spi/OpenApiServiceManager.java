/*
 * Holds one implementation of each action and security service interface, found through
 * ServiceLoader while the class initializes. loadService takes the first provider it finds. When
 * there is none or loading fails, it logs a warning and returns null, so class initialization
 * itself does not fail. Each getter throws an internal-error OpenApiException if its field is
 * null, which moves the failure to the first use of the missing service. The fields are assigned
 * only during class initialization.
 */
package kd.bos.openapi.kcf.spi;

import java.util.Iterator;
import java.util.ServiceLoader;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.security.ApiGateService;
import kd.bos.openapi.security.ApiSecurityService;
import kd.bos.openapi.security.auth.OpenApiAuthService;
import kd.bos.openapi.security.oauth.token.TokenFacadeService;

public class OpenApiServiceManager {

    /**
     * Declared before the loaded fields; static initializers run in textual order, so the logger
     * exists when loadService logs a failure.
     */
    private static Log log = LogFactory.getLog(OpenApiServiceManager.class);

    private static OperationAction operationAction = (OperationAction) loadService(OperationAction.class);

    private static CustomAction customAction = (CustomAction) loadService(CustomAction.class);

    private static WsdlAction wsdlAction = (WsdlAction) loadService(WsdlAction.class);

    private static ScriptAction scriptAction = (ScriptAction) loadService(ScriptAction.class);

    private static MicroserviceAction microserviceAction;

    private static ApiSecurityService apiSecurityService = (ApiSecurityService) loadService(ApiSecurityService.class);

    private static OpenApiAuthService openApiAuthService = (OpenApiAuthService) loadService(OpenApiAuthService.class);

    private static ApiGateService apiGateService = (ApiGateService) loadService(ApiGateService.class);

    private static TokenFacadeService tokenFacadeService = (TokenFacadeService)loadService(TokenFacadeService.class);

    static {
        // Runs after all the field initializers above, since static blocks and field initializers
        // execute top to bottom.
        microserviceAction = (MicroserviceAction) loadService(MicroserviceAction.class);
    }

    /**
     * Uses the first provider in iteration order, and any further providers are ignored.
     */
    private static Object loadService(Class<?> clazz) {
        ServiceLoader<?> loadedService = ServiceLoader.load(clazz);
        Iterator<?> serviceIterator = loadedService.iterator();
        // Iterating can raise ServiceConfigurationError; catching Throwable covers it as well as
        // the no-provider exception thrown below.
        try {
            if (serviceIterator.hasNext()) {
                return serviceIterator.next();
            } else {
                // Thrown only to be caught and logged just below, leading to the null return.
                throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "Cannot found ServiceImpl:" + clazz.getCanonicalName());
            }
        } catch (Throwable e) {
            log.warn("An error occurred while creating the OpenApiServiceManager:", e);
        }
        return null;
    }

    public static OperationAction getOperationAction() {
        if (operationAction == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "An error occurred while getting the OperationAction.");
        }
        return operationAction;
    }

    public static CustomAction getCustomAction() {
        if (customAction == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "An error occurred while getting the CustomAction.");
        }
        return customAction;
    }

    public static ScriptAction getScriptAction() {
        if (scriptAction == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "An error occurred while getting the ScriptAction.");
        }
        return scriptAction;
    }

    /**
     * Like the other getters, it fails on each call, not just once, while the provider is missing.
     */
    public static MicroserviceAction getMicroserviceAction() {
        if (microserviceAction == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "An error occurred while getting the MicroserviceAction.");
        }
        return microserviceAction;
    }

    public static WsdlAction getWsdlAction() {
        if (wsdlAction == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "An error occurred while getting the WsdlAction.");
        }
        return wsdlAction;
    }

    public static ApiSecurityService getApiSecurityService() {
        if (apiSecurityService == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "An error occurred while getting the apiSecurityService.");
        }
        return apiSecurityService;
    }

    public static OpenApiAuthService getOpenApiAuthService() {
        if (openApiAuthService == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "An error occurred while getting the openApiAuthService.");
        }
        return openApiAuthService;
    }

    public static ApiGateService getApiGateService() {
        if (apiGateService == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "An error occurred while getting the apiGateService.");
        }
        return apiGateService;
    }

    public static TokenFacadeService getTokenFacadeService() {
        if (tokenFacadeService == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "An error occurred while getting the tokenFacadeService.");
        }
        return tokenFacadeService;
    }
}
