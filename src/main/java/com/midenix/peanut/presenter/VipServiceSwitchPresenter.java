/*
 * Switches a VIP notification setting on the server and keeps the local preference
 * "vip_service_switch" in step. toggle sends 1 for checked and 0 for unchecked. A status of 1
 * flips the stored value, and any other status writes back the value already stored. Both result
 * paths close the progress dialog and ask the view to refresh its toggle.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.impl.VipServiceSwitchModelImpl;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.SharePreferenceUtil;
import com.midenix.peanut.view.VipServiceSwitchView;
import com.midenix.peanut.view.activityimpl.BaseActivity;

public class VipServiceSwitchPresenter extends Presenter {

    private VipServiceSwitchView view;
    private VipServiceSwitchModelImpl model;

    public VipServiceSwitchPresenter(VipServiceSwitchView view) {
        super();
        this.view = view;
        model = new VipServiceSwitchModelImpl();
    }

    public void toggle(boolean isChecked) {
        // With no model, nothing is sent and no callback runs.
        if (model != null) {
            if (!isChecked) {
            	model.vipServiceToggle(0, this);
            }else {
            	model.vipServiceToggle(1, this);
            }
        }
    }

    @Override
    public boolean onStart(String tag) {
        // The cast requires the view to be a BaseActivity.
        DialogUtils.showProgressFragment(null, ((BaseActivity) view).getSupportFragmentManager());
        return super.onStart(tag);
    }

    @Override
    public boolean onSuccess(String tag, Object object) {
        DialogUtils.closeProgressFragment();
        if (!super.onSuccess(tag, object)){
        	if (tag.equals("/pair/updateSecretNotifySwitch.gg")) {
        		if (object instanceof CommonResponse) {
        			CommonResponse response = (CommonResponse) object;
        			if(response.getStatus()==1){
        				// On success the stored value is flipped, not set from the requested
        				// state. A missing key reads as true, so the first success saves false.
        				if(SharePreferenceUtil.getBoolean("vip_service_switch", true)){
        					SharePreferenceUtil.saveBoolean("vip_service_switch", false);
        				}else{
        					SharePreferenceUtil.saveBoolean("vip_service_switch", true);
        				}
        			}else{
        				// Any other status writes back the value just read, so the stored value
        				// stays the same.
        				if(SharePreferenceUtil.getBoolean("vip_service_switch", true)){
        					SharePreferenceUtil.saveBoolean("vip_service_switch", true);
        				}else{
        					SharePreferenceUtil.saveBoolean("vip_service_switch", false);
        				}
        			}
        			if(view != null)
                        view.refreshToggle();
        		}	
        	}
        }
        return true;

    }

    @Override
    public boolean onFailure(String url, Throwable t, int errorNo, String strMsg) {
    	DialogUtils.closeProgressFragment();
    	// The toggle is refreshed after a failure too, and the preference is left unchanged.
    	view.refreshToggle();
        return super.onFailure(url, t, errorNo, strMsg);
    }
}
