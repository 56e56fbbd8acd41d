package com.midenix.peanut.model.request;

import com.midenix.peanut.model.response.BaseResponse;

/**
 * Reply of /user/simpleInfo.gg. It sits in the request package because MsgBoxModelImpl and
 * NetworkDataApi import it from here; nothing reads more than the shared fields.
 */
public class GetSimpleUserInfoReponse extends BaseResponse {
}
