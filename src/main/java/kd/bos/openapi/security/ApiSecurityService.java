package kd.bos.openapi.security;

/**
 * Found through ServiceLoader in OpenApiServiceManager; no member is called here.
 */
public interface ApiSecurityService {
}
