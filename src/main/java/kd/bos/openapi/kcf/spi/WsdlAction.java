package kd.bos.openapi.kcf.spi;

/**
 * Found through ServiceLoader in OpenApiServiceManager; no member is called here.
 */
public interface WsdlAction {
}
