/*
 * Restores the stored push flag into a switch and writes each toggle back at once, so the saved
 * value follows the switch; the back button only finishes.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.midenix.peanut.R;
import com.midenix.peanut.util.SharePreferenceUtil;
import com.midenix.peanut.view.widget.NavigationBar;

/**
 * Push settings: one switch for new-message notifications, kept in SharePreferenceUtil under
 * PUSH_SWITCH (on until the user turns it off).
 */
public class PushSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference key of the flag; the read below defaults to true, so a user who never toggled it
     * sees the switch on.
     */
    public static final String PUSH_SWITCH = "push_switch";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setLeftBtnOnClickListener(this);

        CompoundButton pushSwitch = (CompoundButton) findViewById(R.id.push_setting_switch);
        // The saved state is applied before the listener is attached, so restoring it does not
        // write it back again.
        pushSwitch.setChecked(SharePreferenceUtil.getBoolean(PUSH_SWITCH, true));
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferenceUtil.saveBoolean(PUSH_SWITCH, isChecked);
            }
        });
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
