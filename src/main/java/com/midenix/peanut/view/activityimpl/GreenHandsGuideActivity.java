/*
 * Shows a help page in a WebView under a navigation bar whose left button closes the screen.
 * JavaScript is switched on before the page loads, and links open inside the same WebView.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.midenix.peanut.R;
import com.midenix.peanut.view.widget.NavigationBar;

public class GreenHandsGuideActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_hands_guide);
        NavigationBar navigationBar = (NavigationBar)findViewById(R.id.navigation);
        navigationBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView)findViewById(R.id.webView);
        setWebview(webView);
        webView.loadUrl("http://image.app-host.example/download/new-people/start.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes this WebView load every link itself instead of handing it
                // to another app.
                return false;
            }
        });
    }

    private void setWebview(WebView view) {
        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // NARROW_COLUMNS lets the WebView narrow text columns to fit the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }
}
