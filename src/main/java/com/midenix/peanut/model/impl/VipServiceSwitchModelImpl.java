/*
 * Sends the member-service on or off choice to the server: the int is stored as the request's user
 * switch, posted through NetworkDataApi, and the CommonResponse reply goes to the callback.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.request.VipServiceSwitchRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

/**
 * vip 开关调用类
 */
public class VipServiceSwitchModelImpl {
	
	/**
	 * 是否开启会员服务的选项
	 * @param vipServiceSwitch
	 */
	public void vipServiceToggle(int vipServiceSwitch,NetWorkCallBack callBack){
		VipServiceSwitchRequest request = new VipServiceSwitchRequest();
		request.setUserSwitch(vipServiceSwitch);
		NetworkDataApi.getInstance().vipServiceSwitch(request, CommonResponse.class, callBack);
	}
}
