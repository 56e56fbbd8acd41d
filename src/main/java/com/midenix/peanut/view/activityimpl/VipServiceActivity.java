/*
 * Shows one on/off switch for the VIP service and passes changes to a presenter. The switch starts
 * from the stored preference under VIP_SERVICE_SWITCH, which is true when unset. Each toggle calls
 * presenter.toggle with the new state, and the navigation bar's left button closes the screen.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.view.View;

import com.midenix.peanut.R;
import com.midenix.peanut.presenter.VipServiceSwitchPresenter;
import com.midenix.peanut.util.SharePreferenceUtil;
import com.midenix.peanut.view.VipServiceSwitchView;
import com.midenix.peanut.view.custome.ExpandableToggleItem;
import com.midenix.peanut.view.widget.NavigationBar;

public class VipServiceActivity extends BaseActivity implements View.OnClickListener, VipServiceSwitchView
{
    public static final String VIP_SERVICE_SWITCH = "vip_service_switch";
    private ExpandableToggleItem toggleItem;
    private VipServiceSwitchPresenter presenter;
	private boolean tag = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_service);
		presenter = new VipServiceSwitchPresenter(this);
        initView();
    }

    private void initView()
    {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setLeftBtnOnClickListener(this);

        toggleItem = (ExpandableToggleItem) findViewById(R.id.vip_service_item);
        // The stored state is applied before the listener is attached, so this first setSwitch
        // cannot reach presenter.toggle.
        initToggle();
        toggleItem.setToggleListener(new ExpandableToggleItem.ToggleListener()
        {
            @Override
            public void isOpen(boolean isChecked)
            {
                if (presenter != null)
                    presenter.toggle(isChecked);
            }
        });
    }

	@Override
	public void refreshToggle() {
	}

	/**
	 * 设置开关
	 */
	private void initToggle() {
		// Defaults to on when the preference was never written.
		boolean tag = SharePreferenceUtil.getBoolean(VIP_SERVICE_SWITCH, true);
		toggleItem.setSwitch(tag);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_left_btn:
			finish();
			break;

		default:
			break;
		}

	}

}
