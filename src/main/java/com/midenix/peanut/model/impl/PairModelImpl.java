/*
 * Three queries for the pairing screen: a pair list sized by the caller's width and height, an
 * advertisement, and a guide pair list. Each passes the callback straight to NetworkDataApi.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.request.GetPairListRequest;
import com.midenix.peanut.model.response.AdverResponse;
import com.midenix.peanut.model.response.GetPairListResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

public class PairModelImpl {
	public void getPairList(int isMore, int width, int height, NetWorkCallBack callBack) {
		GetPairListRequest getPairListRequest = new GetPairListRequest();
		// width goes into setWith as given, and isMore is forwarded without interpretation.
		getPairListRequest.setWith(width);
		getPairListRequest.setHeight(height);
		getPairListRequest.setIsMore(isMore);
		NetworkDataApi.getInstance().getPairList(getPairListRequest, GetPairListResponse.class, callBack);

	}

	public void getAd(NetWorkCallBack callBack) {
		NetworkDataApi.getInstance().getAdver(AdverResponse.class, callBack);
	}

	public void getGuidePair(NetWorkCallBack callBack) {
		// The reply is parsed with the same GetPairListResponse class that getPairList uses.
		NetworkDataApi.getInstance().getGuidePair(GetPairListResponse.class,callBack);
	}
}
