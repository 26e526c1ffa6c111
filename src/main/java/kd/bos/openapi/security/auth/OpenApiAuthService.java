package kd.bos.openapi.security.auth;

/**
 * Found through ServiceLoader in OpenApiServiceManager; no member is called here.
 */
public interface OpenApiAuthService {
}
