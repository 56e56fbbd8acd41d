package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midenix.peanut.R;
import com.midenix.peanut.model.response.Step0Reponse;
import com.midenix.peanut.presenter.SelectSexPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.view.ISelectSexView;

/**
 * First step of quick sign-up: the user picks a sex, step0 returns a generated password, area and
 * nickname, and FullInfoActivity continues with both ("sex_key", "parcelable_key"). Extras this
 * screen was opened with (a third-party account) are passed on.
 */
public class SelectSexActivity extends BaseActivity implements View.OnClickListener, ISelectSexView {

    /** Same values as FullInfoActivity: MAN is 0 and GIRL is 1. */
    private static final int MAN = 0;
    private static final int GIRL = 1;

    private SelectSexPresenter mPresenter;
    private int sex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sex);
        mPresenter = new SelectSexPresenter(this);
        findViewById(R.id.select_sex_man_btn).setOnClickListener(this);
        findViewById(R.id.select_sex_girl_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        sex = v.getId() == R.id.select_sex_man_btn ? MAN : GIRL;
        DialogUtils.showProgressFragment(null, getSupportFragmentManager());
        mPresenter.getStep0Data(sex);
    }

    @Override
    public void moveToNext(Step0Reponse reponse) {
        Intent intent = new Intent(this, FullInfoActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("sex_key", sex);
        intent.putExtra("parcelable_key", reponse);
        startActivity(intent);
        finish();
    }
}
