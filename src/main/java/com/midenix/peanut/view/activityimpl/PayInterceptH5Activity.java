/*
 * Hosts a JavaScript-enabled WebView that loads either a recharge page or a pay page, and lets
 * that page start payments in the app. Page scripts call JsOpration through the name "match" with
 * order JSON. Those methods parse it with Gson and pass the order to PayManager, either with
 * mHandler or with the IWXAPI built in onCreate. mHandler opens PayCompleteActivity on success.
 * Leaving by back navigation sets result 202, and a 202 returned from PayCompleteActivity is
 * passed on to this activity's caller.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.PlatformInfo;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.model.response.GetOrderIDRespnse;
import com.midenix.peanut.net.NetworkUtil;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PayManager;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.widget.NavigationBar;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayInterceptH5Activity extends BaseActivity {
    private WebView webView;
    private IWXAPI iwxapi;
    public static final String PAGE_KEY = "page_key";
    public static final String RECHARGEABLE_VALUE = "rechargeable_value";
    private class JsOpration {
        @JavascriptInterface
        public void choosePay(String payInfo) {
            Gson mJsonParser = new Gson();
            // A null or empty payInfo is ignored silently. After parsing, status 1 means the order
            // can be paid; any other status, or any exception while parsing or paying, shows the
            // order-failure toast.
            if (!StringUtil.isEmpty(payInfo)) {
                try {
                    GetOrderIDRespnse mGetOrderIDRespnse = (GetOrderIDRespnse) mJsonParser.fromJson(payInfo, GetOrderIDRespnse.class);
                    if (mGetOrderIDRespnse.getStatus() == 1) {
                        // mHandler is handed over here, and its case 1 is written for a Boolean
                        // payment outcome.
                        PayManager.pay(PayInterceptH5Activity.this, mHandler, mGetOrderIDRespnse.getResult());
                    }else{
                        UIUtils.showToastSafe("订单失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtils.showToastSafe("订单失败");
                }
            }
        }

        @JavascriptInterface
        public void choosePayWx(String payInfo) {
            LogUtil.i(TAG,"weixin payinfo == "+payInfo);
            Gson mJsonParser = new Gson();
            if (!StringUtil.isEmpty(payInfo)) {
                try {
                    GetOrderIDRespnse mGetOrderIDRespnse = (GetOrderIDRespnse) mJsonParser.fromJson(payInfo, GetOrderIDRespnse.class);
                    if (mGetOrderIDRespnse.getStatus() == 1) {
                        // Same parsing as choosePay, but the order goes through iwxapi, and only
                        // when canPayByWX accepts it; otherwise an install prompt is shown.
                        if (PayManager.canPayByWX(iwxapi)) {
                            PayManager.payByWX(mGetOrderIDRespnse.getResult(), iwxapi);
                        } else {
                            UIUtils.showToastSafe("请安装微信");
                        }
                    } else {
                        UIUtils.showToastSafe("订单失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtils.showToastSafe("订单失败");
                }
            }
        }

        @JavascriptInterface
        public void showLoading() {
            DialogUtils.showProgressFragment(null, getSupportFragmentManager());
        }

        @JavascriptInterface
        public void hideLoading() {
            DialogUtils.closeProgressFragment();
        }

        /**
         * Any status other than "1" or "0", including null or empty, shows nothing and leaves the
         * page open.
         */
        @JavascriptInterface
        public void toast(String msg, String status) {
            if (!StringUtil.isEmpty(status) && status.equals("1")) {//errorcode =1 finish
                ToolsUtil.showLongToast(msg);
               finish();
            }else if(!StringUtil.isEmpty(status) && status.equals("0")){//等于0 只显示msg 不finish页面
                UIUtils.showToastSafe(msg);
            }
        }

        @JavascriptInterface
        public String getClientVersion(){
            PlatformInfo pInfo = PlatformInfo.initPlatformInfo(PayInterceptH5Activity.this);
            return pInfo.getVersion();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_intercept_h5);
        // iwxapi is created and registered before initView loads the page, so the field is already
        // set when page scripts can reach choosePayWx.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button walks back through page history first. It only closes
                // the screen, with result 202, once there is no history left.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    setResult(202);
                    finish();
                }
            }
        });
        // RECHARGEABLE_VALUE gives the recharge title here and the cost page in getUrl. Any other
        // value, or none, keeps the default title and loads the pay page.
        String url_tag = getIntent().getStringExtra(PAGE_KEY);
        if(!StringUtil.isEmpty(url_tag) && url_tag.equals(RECHARGEABLE_VALUE)){
            navigationBar.setmCenterTitle("送百元话费活动");
        }
        initView(url_tag);
    }


    private void initView(String url_tag) {
        webView = (WebView) findViewById(R.id.webView);
        setWebview(webView);
        // This dialog is closed by the WebChromeClient below once progress reaches 100.
        DialogUtils.showProgressFragment(null,getSupportFragmentManager());
        String strUrl = getUrl(url_tag);
        LogUtil.i(TAG, "url" + strUrl);
        // The host of the first URL decides which links stay inside the WebView. If it has no
        // host, pageHost is null and every later navigation is sent to an external app.
        final String pageHost = Uri.parse(strUrl).getHost();
        webView.loadUrl(strUrl);
        webView.addJavascriptInterface(new JsOpration(), "match");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // A matching host, compared ignoring case, returns false so the WebView loads it
                // itself. Any other host, or a URL without one, goes to ACTION_VIEW and returns
                // true so the WebView skips it. If no activity accepts it, the exception is only
                // logged.
                if (pageHost != null && host != null && pageHost.equalsIgnoreCase(host)) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(newProgress==100) {
                    DialogUtils.closeProgressFragment();
                }
            }
        });



    }

    private String getUrl(String url_tag){
        if(!StringUtil.isEmpty(url_tag) && url_tag.equals(RECHARGEABLE_VALUE)){
            return NetworkUtil.createRequestUrl("/cost/indexh5.gg");
        }else{
            return NetworkUtil.createRequestUrl("/pay/payh5.gg");
        }
    }

    /**
     * 支付结果回调，成功时改变用户状态
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj must be a Boolean. true starts PayCompleteActivity with request code 103
                // and marks the cached user, when there is one, with isPayUser 1. false shows the
                // payment-failure toast.
                case 1: {
                    if ((Boolean) msg.obj) {
                        Intent intent = new Intent(PayInterceptH5Activity.this, PayCompleteActivity.class);//跳转到支付成功的页面，然后再进行最后的返回
                        startActivityForResult(intent, 103);
                        User user = MyApplication.getInstance().getUser_2();
                        if (user != null) {
                            user.setIsPayUser(1);
                        }
                    } else {
                        UIUtils.showToastSafe("支付失败");
                    }
                    break;
                }
                case 2: {
                    if ((Boolean) msg.obj) {
                        UIUtils.showToastSafe("存在");
                    } else {
                        UIUtils.showToastSafe("不存在");
                    }
                    break;
                }
            }
        }
    };

    private void setWebview(WebView webView){
        WebSettings webSettings= webView.getSettings();
        // JavaScript must be on for both the page scripts and the "match" interface to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When PayCompleteActivity (request 103) returns 202, the same code is forwarded to this
        // screen's caller and the screen closes. Any other result leaves it open.
        if(requestCode==103&&resultCode==202){
            setResult(202);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back with page history goes back one page and consumes the event. Every other case,
        // including keys other than back, sets result 202 before the default handling, which
        // closes the activity for back.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView!=null
                && webView.canGoBack())
        {
            webView.goBack();
            result= true;
        }else{
            setResult(202);
            result= super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
