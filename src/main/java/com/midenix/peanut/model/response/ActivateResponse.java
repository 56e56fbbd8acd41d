package com.midenix.peanut.model.response;

/**
 * Reply of /log/activate.gg. Status 1 means the device's activation was recorded.
 */
public class ActivateResponse extends BaseResponse {
}
