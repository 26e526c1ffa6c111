package kd.bos.openapi.security.oauth.token;

/**
 * Found through ServiceLoader in OpenApiServiceManager; no member is called here.
 */
public interface TokenFacadeService {
}
