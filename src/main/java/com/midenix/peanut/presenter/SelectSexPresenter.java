package com.midenix.peanut.presenter;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.impl.SelectSexModelImpl;
import com.midenix.peanut.model.response.Step0Reponse;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.view.ISelectSexView;

public class SelectSexPresenter extends Presenter {
	private ISelectSexView mView;
	private SelectSexModelImpl mModel;

	public SelectSexPresenter(ISelectSexView view) {
		this.mView = view;
		mModel = new SelectSexModelImpl();
	}

	public void getStep0Data(int sex) {
		if (mModel != null) {
			mModel.getStep0Data(sex, this);
		}
	}

	@Override
	public boolean onStart(String apiName) {
		return super.onStart(apiName);
	};

	@Override
	public boolean onSuccess(String tag, Object o) {
		DialogUtils.closeProgressFragment();
		// The base error handling runs first; the step0 data is written to the user object and the
		// view moves on only when the base handling has not taken the response as an error.
		boolean result = super.onSuccess(tag, o);
		if (!result && tag.equals("/user/step0.gg") && o instanceof Step0Reponse) {
			Step0Reponse reponse = (Step0Reponse) o;
			MyApplication.getInstance().getUser_2()
					.setPassword(reponse.getPassword());
			MyApplication.getInstance().getUser_2()
					.setProvinceId(reponse.getProvinceId());
			MyApplication.getInstance().getUser_2()
					.setCityId(reponse.getCityId());
			mView.moveToNext(reponse);
		}
		// The base result is passed through unchanged.
		return result;
	};

	@Override
	public boolean onFailure(String url, Throwable error, int statusCode,
			String strMsg) {
		DialogUtils.closeProgressFragment();
		return super.onFailure(url, error, statusCode, strMsg);
	};
}
