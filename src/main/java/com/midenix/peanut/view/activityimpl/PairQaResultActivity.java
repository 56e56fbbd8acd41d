/*
 * Screen that only inflates the activity_pair_qa_result layout and holds no state or logic.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;

import com.midenix.peanut.R;

public class PairQaResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_qa_result);
    }
}
