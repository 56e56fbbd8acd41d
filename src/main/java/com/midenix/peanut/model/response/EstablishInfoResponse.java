package com.midenix.peanut.model.response;

/**
 * Reply of /user/establishInfo.gg. Status 1 means nickname and sex were saved.
 */
public class EstablishInfoResponse extends BaseResponse {
}
