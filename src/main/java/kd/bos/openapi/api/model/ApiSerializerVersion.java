package kd.bos.openapi.api.model;

/**
 * How a serializer plugin takes the result: DEFAULT as (result, accept, contentType), MODEL as one
 * ApiSerializerModel.
 */
public enum ApiSerializerVersion {
    DEFAULT, MODEL
}
