/*
 * An activity that runs only the base class onCreate and sets no layout.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;

public class PairUploadAvatar extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
