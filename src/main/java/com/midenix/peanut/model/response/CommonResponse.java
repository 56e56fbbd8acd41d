package com.midenix.peanut.model.response;

/**
 * A reply that carries only the shared fields.
 */
public class CommonResponse extends BaseResponse {
}
