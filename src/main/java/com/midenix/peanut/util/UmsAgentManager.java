/*
 * Reports payment-flow and ad-click events to the UmsAgent analytics library under fixed event
 * names. Most methods build a new map with the current user id, one value from the caller and the
 * current epoch millis, then pass it to UmsAgent.onEvent with the application instance as context;
 * enterPayH5 sends only its id. The key for the caller's value differs: the dialog and store
 * events use from, the purchase events use pid, and the ad event uses location.
 */
package com.midenix.peanut.util;

import com.midenix.peanut.application.MyApplication;
import com.yy.analytics.UmsAgent;

import java.util.HashMap;
import java.util.Map;

public class UmsAgentManager {

	public static void showPayDialog(String pid){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getUserId());
		params.put("from", pid);
		params.put("time", String.valueOf(System.currentTimeMillis()));
		UmsAgent.onEvent(MyApplication.getInstance(), "payDialog", params);
	}

	public static String getUserId() {
		// Empty string when no user view is set, so events are still sent without a user.
		return MyApplication.getInstance().getUserView() != null ? MyApplication.getInstance().getUserView().getUserId() : "";
	}

	public static void cancelPayDialog(String pid){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getUserId());
		params.put("from", pid);
		params.put("time", String.valueOf(System.currentTimeMillis()));
		UmsAgent.onEvent(MyApplication.getInstance(), "cancelPayDialog", params);
	}

	public static void openStore(String pid){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getUserId());
		params.put("from", pid);
		params.put("time", String.valueOf(System.currentTimeMillis()));
		UmsAgent.onEvent(MyApplication.getInstance(), "openStore", params);
	}

	public static void buyService(String pid){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getUserId());
		params.put("pid", pid);
		params.put("time", String.valueOf(System.currentTimeMillis()));
		UmsAgent.onEvent(MyApplication.getInstance(), "byService", params);
	}

	public static void startPay(String pid){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getUserId());
		params.put("pid", pid);
		params.put("time", String.valueOf(System.currentTimeMillis()));
		UmsAgent.onEvent(MyApplication.getInstance(), "startPay", params);
	}

	public static void paySuccess(String pid){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getUserId());
		params.put("pid", pid);
		params.put("time", String.valueOf(System.currentTimeMillis()));
		UmsAgent.onEvent(MyApplication.getInstance(), "paySuccess", params);
	}

	public static void payFail(String pid){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getUserId());
		params.put("pid", pid);
		params.put("time", String.valueOf(System.currentTimeMillis()));
		UmsAgent.onEvent(MyApplication.getInstance(), "payFail", params);
	}

	public static void adVerOnclick(String location){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getUserId());
		// The location string is recorded under location in the adver event.
		params.put("location", location);
		params.put("time", String.valueOf(System.currentTimeMillis()));
		UmsAgent.onEvent(MyApplication.getInstance(), "adver", params);
	}

	//支付拦截
	public static void enterPayH5(String id){
		Map<String, String> params = new HashMap<String, String>();
		// Only id is sent here; no user id or timestamp is attached.
		params.put("id", id);
		UmsAgent.onEvent(MyApplication.getInstance(), "payIntercept", params);
	}

}
