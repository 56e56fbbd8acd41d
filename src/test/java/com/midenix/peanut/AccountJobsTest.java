package com.midenix.peanut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.util.PreferenceUtil;
import com.midenix.peanut.util.SharePreferenceUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.activityimpl.CompleteUserInfoOneActivity;
import com.midenix.peanut.view.activityimpl.CompleteUserInfoSecondActivity;
import com.midenix.peanut.view.activityimpl.FindPasswordActivity;
import com.midenix.peanut.view.activityimpl.FindPasswordSecondActivity;
import com.midenix.peanut.view.activityimpl.FullInfoActivity;
import com.midenix.peanut.view.activityimpl.HomeActivity;
import com.midenix.peanut.view.activityimpl.LogInActivity;
import com.midenix.peanut.view.activityimpl.PortraitIntroductionActivity;
import com.midenix.peanut.view.activityimpl.SelectPictureActivity;
import com.midenix.peanut.view.activityimpl.SelectSexActivity;
import com.midenix.peanut.view.activityimpl.SignInActivity;
import com.midenix.peanut.view.activityimpl.SimpleLoginActivity;
import com.midenix.peanut.view.activityimpl.UploadAvatarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import imagezoomcrop.ImageCropActivity;
import standin.ServerSeed;

/** The start and account jobs, run from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    private static final String PHONE = "13800001234";
    private static final String PASSWORD = "secret88";

    private AppDriver d;

    @Before
    public void setUp() {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    private void type(int id, String text) {
        d.type(id, text);
    }

    private boolean toastShown(String text) {
        return d.waitFor(() -> ShadowToast.showedToast(text), 15000);
    }

    /** The launcher's login and sign-up buttons, once the splash found no stored account. */
    private SimpleLoginActivity splashButtons() {
        d.launch();
        SimpleLoginActivity a = d.waitForScreen(SimpleLoginActivity.class);
        assertTrue(d.waitFor(() -> a.findViewById(R.id.simple_login_layout).getVisibility() == View.VISIBLE, 15000));
        return a;
    }

    private void logIn(String phone, String password) {
        d.logIn(phone, password);
    }

    /** Activation is uploaded once; with no stored account the buttons show; with one it logs in. */
    @Test
    public void startActivatesThenAutoLogsInWithNewestStoredAccount() {
        d.seedAccount(PHONE, PASSWORD);
        logIn(PHONE, PASSWORD);
        d.waitForScreen(HomeActivity.class);
        assertTrue(PreferenceUtil.getInstance().getUpLoadActivateTAG());

        d.closeAll();
        d.launch();
        d.waitForScreen(SimpleLoginActivity.class);
        d.waitForScreen(HomeActivity.class);
        assertTrue(MyApplication.getInstance().isInMainStack());
    }

    /** Empty fields and a wrong password are told; the right one opens Home. */
    @Test
    public void logInTellsErrorsAndOpensHome() {
        d.seedAccount(PHONE, PASSWORD);
        logIn(PHONE, "");
        assertTrue(toastShown("电话或密码不能为空"));
        type(R.id.log_in_et_pwd, "wrong-one");
        d.click(R.id.log_in);
        assertTrue(toastShown("密码错误"));
        assertTrue(d.top() instanceof LogInActivity);

        type(R.id.log_in_et_pwd, PASSWORD);
        d.click(R.id.log_in);
        d.waitForScreen(HomeActivity.class);
        User newest = PeanutContract.getNewestUser(MyApplication.getInstance().getContentResolver());
        assertEquals(PHONE, newest.getMobileNo());
    }

    /** Login goes to the profile step the account's regStep names. */
    @Test
    public void logInResumesUnfinishedProfileSteps() {
        d.post("/user/validate.gg", null, "{\"mobileNo\":\"" + PHONE + "\"}");
        String token = d.post("/user/register.gg", null, "{\"mobileNo\":\"" + PHONE + "\",\"validateCode\":\""
                + d.smsCode(PHONE) + "\",\"password\":\"" + PASSWORD + "\"}").get("token").getAsString();
        logIn(PHONE, PASSWORD);
        d.waitForScreen(CompleteUserInfoOneActivity.class);

        // Next start, the stored account logs in by itself and goes on from the step reached since.
        d.post("/user/establishInfo.gg", token, "{\"nickName\":\"abc\",\"sex\":1}");
        d.closeAll();
        d.launch();
        d.waitForScreen(CompleteUserInfoSecondActivity.class);
    }

    /** Without a network no request is sent; the user is told and can try again. */
    @Test
    public void logInWithoutNetworkIsTold() {
        d.seedAccount(PHONE, PASSWORD);
        ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        logIn(PHONE, PASSWORD);
        assertTrue(toastShown("网络连接失败，请检查网络是否可用"));
        assertTrue(d.top() instanceof LogInActivity);
    }

    /** Quick sign-up up to the avatar step: sex, step0, profile (the area from its picker), registerV2. */
    private UploadAvatarActivity quickSignUp() {
        splashButtons();
        d.click(R.id.login_with_sigin);
        d.waitForScreen(SelectSexActivity.class);
        d.click(R.id.select_sex_girl_btn);
        FullInfoActivity full = d.waitForScreen(FullInfoActivity.class);
        assertTrue(((TextView) full.findViewById(R.id.complete_user_info_nickname)).getText().length() > 0);
        assertTrue(((TextView) full.findViewById(R.id.user_birthday_tv)).getText().length() > 0);
        d.click(R.id.user_residential_address);
        d.clickInPopup(R.id.user_info_dialog_title_tv);
        assertTrue(((TextView) full.findViewById(R.id.user_residential_address_tv)).getText().length() > 0);
        d.click(R.id.common_btn);
        return d.waitForScreen(UploadAvatarActivity.class);
    }

    /** Quick sign-up, then skipping the avatar opens Home; started again, the app logs the account in. */
    @Test
    public void quickSignUpOpensHome() {
        quickSignUp();
        d.click(R.id.login_with_account);
        d.waitForScreen(HomeActivity.class);
        String userId = MyApplication.getInstance().getUser_2().getUserId();
        assertNotNull(userId);
        assertNotNull(MyApplication.getInstance().getUser_2().getToken());

        d.closeAll();
        d.launch();
        d.waitForScreen(SimpleLoginActivity.class);
        d.waitForScreen(HomeActivity.class);
        assertEquals(userId, MyApplication.getInstance().getUser_2().getUserId());
    }

    private void pickFirstPicture() {
        SelectPictureActivity picker = d.waitForScreen(SelectPictureActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.select_picture_grid);
        assertEquals(1, grid.getAdapter().getCount());
        d.tapItem(grid, 0);
    }

    /** Pick a picture, crop it, upload it; the local user row gets the portrait. */
    @Test
    public void avatarIsPickedCroppedAndUploaded() throws IOException {
        AppDriver.pictureOnDevice("me.png");
        quickSignUp();
        d.click(R.id.login_with_sigin);
        d.waitForScreen(PortraitIntroductionActivity.class);
        d.click(R.id.upload_btn);
        pickFirstPicture();
        ImageCropActivity crop = d.waitForScreen(ImageCropActivity.class);
        View cropBtn = findClickable(crop.getWindow().getDecorView());
        assertNotNull(cropBtn);
        d.tap(cropBtn);
        d.waitForScreen(HomeActivity.class);
        assertTrue(d.waitFor(() -> {
            User u = PeanutContract.getNewestUser(MyApplication.getInstance().getContentResolver());
            return u != null && u.getPortrait_path() != null && new File(u.getPortrait_path()).exists();
        }, 15000));
    }

    private static View findClickable(View v) {
        if (v instanceof Button) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findClickable(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Phone sign-up with the texted code, both profile steps, then Home. */
    @Test
    public void phoneSignUpWithCodeOpensHome() throws IOException {
        AppDriver.pictureOnDevice("me.png");
        // The system crop writes the picture where it was asked to, as a device would.
        d.device = intent -> {
            if (!"com.android.camera.action.CROP".equals(intent.getAction())) {
                return null;
            }
            Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            copy(new File(intent.getData().getPath()), new File(out.getPath()));
            return new Intent();
        };
        d.start(new Intent(AppDriver.app(), SignInActivity.class));
        type(R.id.sign_in_et_phone, PHONE);
        type(R.id.sign_in_et_validate_code, textedCode(R.id.sign_in_btn_get_code));
        type(R.id.sign_in_et_pwd, PASSWORD);
        d.click(R.id.sign_in);

        d.waitForScreen(CompleteUserInfoOneActivity.class);
        type(R.id.complete_user_info_nickname, "小明");
        d.click(R.id.complete_user_info_man_btn);
        d.click(R.id.complete_user_info_head_pic);
        pickFirstPicture();
        assertTrue(d.waitFor(() -> d.top() instanceof CompleteUserInfoOneActivity
                && d.top().findViewById(R.id.complete_user_info_head_pic).getVisibility() == View.VISIBLE, 15000));
        d.click(R.id.common_btn);

        CompleteUserInfoSecondActivity second = d.waitForScreen(CompleteUserInfoSecondActivity.class);
        second.selectBirthday("1992-03-04");
        second.selectDegree(2, "本科");
        second.selectPurpose(1, "交友");
        d.click(R.id.user_residential_address);
        d.pump();
        d.click(R.id.common_btn);
        d.waitForScreen(HomeActivity.class);
    }

    private static void copy(File from, File to) {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the get-code button and returns the code the server stand-in texts for it. */
    private String textedCode(int getCodeBtn) {
        String before = d.smsCode(PHONE);
        d.click(getCodeBtn);
        assertTrue(d.waitFor(() -> d.smsCode(PHONE) != null && !d.smsCode(PHONE).equals(before), 15000));
        return d.smsCode(PHONE);
    }

    /** Forgot password, from the launcher: code, new password, which then logs in. */
    @Test
    public void forgotPasswordResetsAndLogsIn() {
        d.seedAccount(PHONE, PASSWORD);
        splashButtons();
        d.click(R.id.login_with_account);
        d.waitForScreen(LogInActivity.class);
        d.click(R.id.log_in_btn_find);
        d.waitForScreen(FindPasswordActivity.class);
        type(R.id.sign_in_et_phone, PHONE);
        String before = d.smsCode(PHONE);
        d.click(R.id.log_in);
        d.waitForScreen(FindPasswordSecondActivity.class);
        // The first step already asked the server to text a code.
        assertTrue(d.waitFor(() -> d.smsCode(PHONE) != null && !d.smsCode(PHONE).equals(before), 15000));
        type(R.id.sign_in_et_validate_code, d.smsCode(PHONE));
        type(R.id.sign_in_et_pwd, "newpass99");
        d.click(R.id.log_in);
        // Nothing is stored on this device yet, so the login buttons come back; the new password logs in.
        SimpleLoginActivity back = d.waitForScreen(SimpleLoginActivity.class);
        assertTrue(d.waitFor(() -> back.findViewById(R.id.simple_login_layout).isShown(), 15000));
        d.click(R.id.login_with_account);
        d.waitForScreen(LogInActivity.class);
        type(R.id.log_in_et_phone, PHONE);
        type(R.id.log_in_et_pwd, "newpass99");
        d.click(R.id.log_in);
        d.waitForScreen(HomeActivity.class);
    }

    /** The third-party buttons run the app's failure path against the sign-in stand-in. */
    @Test
    public void thirdPartyLoginTellsItCannotBeDone() {
        splashButtons();
        for (int id : new int[]{R.id.login_with_wechat, R.id.login_with_qq}) {
            ShadowToast.reset();
            d.click(id);
            assertTrue(toastShown("授权出错"));
            assertTrue(d.top() instanceof SimpleLoginActivity);
        }
    }

    /** The main screens log in again in the background once a day and keep the new token. */
    @Test
    public void mainScreensLogInInBackgroundOncePerDay() {
        d.seedAccount(PHONE, PASSWORD);
        logIn(PHONE, PASSWORD);
        d.waitForScreen(HomeActivity.class);
        String loginToken = MyApplication.getInstance().getUser_2().getToken();
        assertTrue(d.waitFor(() -> StringUtil.getCurrentDate().equals(SharePreferenceUtil.getString("bgLogin_date", "")), 15000));
        String token = PreferenceUtil.getInstance().getUserToken();
        assertTrue(token.length() > 0 && !token.equals(loginToken));
    }

    /** Once the server ended the session, a request answered -99 tells the user and returns to login. */
    @Test
    public void expiredSessionReturnsToLogin() {
        d.seedAccount(PHONE, PASSWORD);
        logIn(PHONE, PASSWORD);
        Activity home = d.waitForScreen(HomeActivity.class);
        // The daily background login takes a new token first; then the server ends them all.
        assertTrue(d.waitFor(() -> StringUtil.getCurrentDate().equals(SharePreferenceUtil.getString("bgLogin_date", "")), 15000));
        ServerSeed.endSessions(d.server, MyApplication.getInstance().getUser_2().getUserId());
        d.click(R.id.home_tab_topic);
        assertTrue(toastShown("登录已失效,重新登录"));
        d.waitForScreen(SimpleLoginActivity.class);
        assertTrue(home.isDestroyed());
    }
}
