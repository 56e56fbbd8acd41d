/*
 * Drives sign-in for both phone/password and third-party logins. login() checks the view's input,
 * puts the phone and password on the application's shared User, and passes the request to the
 * model, while thirdPartyLogin() calls the network API directly. Both replies come back through
 * onSuccess and onFailure, told apart by API path. A successful reply runs LogInSuccess, which
 * copies the server's fields onto the shared User, stores the token in the content provider and in
 * preferences, and then routes by use status and registration step. A presenter built without a
 * view has no view or welecomPrestener, so login() does nothing there.
 */
package com.midenix.peanut.presenter;

import android.content.ContentResolver;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.ILogInModel;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.model.impl.LoginModeImpl;
import com.midenix.peanut.model.response.LoginResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.IMConnect;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PreferenceUtil;
import com.midenix.peanut.util.SharePreferenceUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.ILogInView;
import com.midenix.peanut.view.activityimpl.BaseActivity;
import com.midenix.peanut.view.activityimpl.CompleteUserInfoOneActivity;
import com.midenix.peanut.view.activityimpl.CompleteUserInfoSecondActivity;
import com.midenix.peanut.view.activityimpl.HomeActivity;
import com.midenix.peanut.view.activityimpl.LogInActivity;
import com.midenix.peanut.view.activityimpl.SimpleLoginActivity;
import com.yy.analytics.UmsAgent;

public class LogInPresenter extends Presenter {
	private static final String TAG=LogInPresenter.class.getSimpleName();
	private ILogInModel mLogInModel; //登录model
	private ILogInView mLogInView;	// 登录view
	/**
	 * Only the view constructor creates it, and checkUserStep uses it once the home screen opens;
	 * with the no-argument constructor it stays null.
	 */
	private WelecomPrestener  welecomPrestener;  //切换到home页面之后，调用userView和 term接口。

	public LogInPresenter(ILogInView mLogInView) {
		this.mLogInView=mLogInView;
		this.mLogInModel=new LoginModeImpl();
		welecomPrestener = new WelecomPrestener(null);
	}
	
	/**
	 * Leaves mLogInView and welecomPrestener null, so the guard in login() returns without sending
	 * any request.
	 */
	public  LogInPresenter(){
		this.mLogInModel=new LoginModeImpl();
	}
	
	/**
	 * 发起登录请求
	 */
	public void login(){
		if(mLogInModel!=null&&mLogInView!=null){
			String phone=mLogInView.getPhone();
			String pwd=mLogInView.getPwd();
			// If either field is empty, the view shows a toast and is put back into its login
			// state, and no request is sent.
			if(StringUtil.isEmpty(phone) || StringUtil.isEmpty(pwd)){
				mLogInView.showToast("电话或密码不能为空");
				mLogInView.startLogin();
			}else{
				// The credentials sit on the shared User before any reply arrives, so LogInSuccess
				// can later read the phone from it for logging and for the provider update.
				MyApplication.getInstance().getUser_2().setMobileNo(phone);
				MyApplication.getInstance().getUser_2().setPassword(pwd);
				// Every login screen is a BaseActivity, which gives the coordinates.
				mLogInModel.login(((BaseActivity) mLogInView).getLongitude(), ((BaseActivity) mLogInView).getLatitude(), phone, pwd, this);

			}
		}
	}

	/**
	 * 第三方登录
	 * @param thirdPartyId 用户Id
     */
	public void thirdPartyLogin(String thirdPartyId){
		// The cast requires a BaseActivity view; the dialog shown here is closed in onSuccess or
		// onFailure.
		DialogUtils.showProgressFragment(null,((BaseActivity)mLogInView).getSupportFragmentManager());
		NetworkDataApi.getInstance().thirdPartyLogin(thirdPartyId,this);
	}

	@Override
	public boolean onStart(String apiName) {
		
		// Only LogInActivity gets the progress dialog when a request starts; other login views
		// show none here.
		if (mLogInView instanceof LogInActivity) {
			DialogUtils.showProgressFragment(null,((BaseActivity) mLogInView).getSupportFragmentManager());
		}
		return true;
	}

	
	@Override
	public boolean onSuccess(String apiName, Object response) {
		// Third-party replies are checked before the base class; token-overdue and user-not-found
		// codes send the view to its own thirdPartyLogin flow instead of LogInSuccess.
		if(apiName =="/user/thirdPartyLogin.gg"){
			DialogUtils.closeProgressFragment();
			LogUtil.e("third", "-----object>>>>"+response);

			if (response instanceof LoginResponse) {
				LoginResponse loginResponse = (LoginResponse) response;
				if(loginResponse.getErrorCode() == NetWorkConstants.SERVERCODE_TOKEN_OVERDUE || loginResponse.getErrorCode() == NetWorkConstants.SERVERCODE_USER_NOTFOUND){
					mLogInView.thirdPartyLogin();
				}else{
					LogInSuccess(loginResponse);
				}
			}
			DialogUtils.closeProgressFragment();
		}else if (super.onSuccess(apiName, response)) {

		}else if(apiName == "/user/login.gg"){
			if (response instanceof LoginResponse) {
				LoginResponse loginResponse = (LoginResponse) response;
				LogInSuccess(loginResponse);
			}
		}
		return true;
	}

	
	@Override
	public boolean onFailure(String apiName, Throwable error,
			int errorCode, String errorMsg) {
		// Every failure closes the dialog and returns the view to its login state; the
		// code-and-message toast appears only when the base class did not handle the failure.
		DialogUtils.closeProgressFragment();
		if (super.onFailure(apiName, error, errorCode, errorMsg)) {
			
		}else {
			// The int is joined to the string with no separator, so code 500 with message
			// "timeout" shows "500timeout".
			mLogInView.showToast(errorCode+errorMsg);
		}
		mLogInView.startLogin();
		return true;
	}
	
	//登录成功
	private void LogInSuccess(LoginResponse loginResponse){
		// Error codes are tested in this order: user not found, wrong password, -4, then 0 for
		// success; any other code only shows the server's message.
		if (loginResponse.getErrorCode() == NetWorkConstants.SERVERCODE_USER_NOTFOUND){
			mLogInView.showToast(loginResponse.getErrorMsg());
			mLogInView.startLogin();
			DialogUtils.closeProgressFragment();
		}else if (loginResponse.getErrorCode() == NetWorkConstants.SERVERCODE_PWD_ERROR){
			mLogInView.showToast(loginResponse.getErrorMsg());
			mLogInView.startLogin();
			DialogUtils.closeProgressFragment();
		}else if (loginResponse.getErrorCode() == -4){
			//用户账号或者密码错误
			mLogInView.showToast("账号或密码错误，请重新填写");
			// For -4 a LogInActivity stays on screen as it is, and any other login view is told to
			// start login again.
			if(!(mLogInView instanceof  LogInActivity)){
				mLogInView.startLogin();
			}
			DialogUtils.closeProgressFragment();
		}else if (loginResponse.getErrorCode() == 0) {
			//保存user信息
			MyApplication.getInstance().getUser_2().setUseStatus(loginResponse.getUseStatus());
			MyApplication.getInstance().getUser_2().setRegStep(loginResponse.getRegStep());
			MyApplication.getInstance().getUser_2().setToken(loginResponse.getToken());
			MyApplication.getInstance().getUser_2().setUserId(loginResponse.getUserId());
			MyApplication.getInstance().getUser_2().setSex(loginResponse.getUserInfo().getSex());
			MyApplication.getInstance().getUser_2().setLoginTime(loginResponse.getLoginTime());
			MyApplication.getInstance().getUser_2().setRegTime(loginResponse.getRegTime());
			MyApplication.getInstance().getUser_2().setIsPayUser(loginResponse.getUserInfo().getIsPayUser());
			User user=MyApplication.getInstance().getUser_2();

            LogUtil.i(TAG, "user-phone" + user.getMobileNo() + "loginResponse.getUserId()" + loginResponse.getUserId());
            ContentResolver resolver = MyApplication.getInstance().getContentResolver();

			/*登陆成功的时候更新userToken*/
			PeanutContract.UserEntry.updateUserToken(resolver, user);

			// The token is also kept in preferences alongside the provider row.
			PreferenceUtil.getInstance().setUserToken(loginResponse.getToken());

			/*绑定用户信息，主要是性别*/
			UmsAgent.bindUserInfo(MyApplication.getInstance(), false, String.valueOf(System.currentTimeMillis()), loginResponse.getUserInfo().getSex(), loginResponse.getUserId(), 0);

			if (loginResponse!=null) {
				// Statuses -2 and -1 show a toast, return to login and close the dialog; 0 and 1
				// both go to checkUserStep; any other value does nothing further.
				switch (loginResponse.getUseStatus()) {
				case -2:
					mLogInView.showToast("封设备中");
					mLogInView.startLogin();
					DialogUtils.closeProgressFragment();
					break;
				case -1:
					mLogInView.showToast("封账号中");
					mLogInView.startLogin();
					DialogUtils.closeProgressFragment();
					break;
				case 0:
					checkUserStep(loginResponse.getRegStep());
					break;
				case 1:
					checkUserStep(loginResponse.getRegStep());
					break;

				default:
					break;
				}
			}
		}else {
			mLogInView.showToast(loginResponse.getErrorMsg());
		}
	}
	
	
	
	//定位用户到指定页面
	private void checkUserStep(String regStep){
		// An empty step, "validate" or any step not listed causes no move; "register" opens
		// CompleteUserInfoOneActivity and "addUserInfo" opens CompleteUserInfoSecondActivity.
		if(StringUtil.isEmpty(regStep)){
			
		}else if(regStep.equals("validate")){
			
		}else if(regStep.equals("register")){
			mLogInView.moveToNext(CompleteUserInfoOneActivity.class);
			DialogUtils.closeProgressFragment();
		}else if(regStep.equals("addUserInfo")){
			mLogInView.moveToNext(CompleteUserInfoSecondActivity.class);
			DialogUtils.closeProgressFragment();
		}else if(regStep.equals("perfectInfo")){
			// 需要跳转到首页
			DialogUtils.closeProgressFragment();
			// After the move home, the IM service starts, the welcome presenter fetches user view
			// and term data, and the "login_user" flag is saved as true.
			mLogInView.moveToNext(HomeActivity.class);
			connectIMServer();
			welecomPrestener.getUserView();
			welecomPrestener.getUserTerm();
			SharePreferenceUtil.saveBoolean("login_user", true);
		}
	}

	@Override
	void showToast(String error) {
		mLogInView.showToast(error);
	}
	
	private void connectIMServer(){
		IMConnect.startIMService();
	}



}
