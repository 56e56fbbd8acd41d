/*
 * Shows the about screen. The navigation bar's left button closes it, and the app's version name
 * is shown when the package manager reports one. Tapping the logo opens PayInterceptH5Activity
 * with a page key, and tapping the voice icon plays a fixed audio clip. The clip is looked up in
 * the voice directory under the file name taken from its URL. If the file is there, PlayUtils
 * plays it; otherwise XutilDownloadManager is asked to fetch it under that name. The voice icon is
 * kept in a field because the click handler animates its background.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.midenix.peanut.R;
import com.midenix.peanut.net.XutilDownloadManager;
import com.midenix.peanut.util.FileUtil;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PlayCallBack;
import com.midenix.peanut.util.PlayUtils;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.widget.NavigationBar;

import java.io.File;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Voice icon. Its background must be an AnimationDrawable, because the click handler casts the
     * background to that type before starting it.
     */
    private ImageView mMsgProgressStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_about);
        NavigationBar naviBar = (NavigationBar) findViewById(R.id.navigation);
        naviBar.setLeftBtnOnClickListener(this);

        TextView version = (TextView) this.findViewById(R.id.about_version);
        findViewById(R.id.about_logo_iv).setOnClickListener(this);
        mMsgProgressStatus = (ImageView) this.findViewById(R.id.voice);
        mMsgProgressStatus.setOnClickListener(this);
        try {

            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            // An empty or missing versionName leaves the layout's default text in place.
            if (!StringUtil.isEmpty(pi.versionName)) {
                version.setText("Version " + pi.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {

            // The lookup is for this app's own package name. If it still fails, only the stack
            // trace is printed and the version text keeps its layout default.
            e.printStackTrace();
        }
    }
    
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.navi_left_btn:
                finish();
            break;
            case R.id.about_logo_iv:
                Intent intent = new Intent(this, PayInterceptH5Activity.class);
                intent.putExtra("page_key", "rechargeable_value");
                startActivity(intent);
            break; 
            case R.id.voice:
                UIUtils.showToastSafe("下载");
                // The animation is started before either branch, so it runs whether the clip plays
                // from disk or is still being downloaded.
                AnimationDrawable animationDrawable = (AnimationDrawable) mMsgProgressStatus.getBackground();
                animationDrawable.start();
                String url = "http://media.example/resources/qa/audioA/1.mp3";
                final String name = StringUtil.getNameFromUrl(url);
                // The cache path is the voice directory plus the URL's file name, so the same URL
                // always maps to the same file, and a file already saved under that name is
                // reused.
                File file = new File(FileUtil.getVoiceDir() + name);
                if (file.exists()) {
                    PlayUtils.getInstance().playVoice(file.getPath(), new PlayCallBack() {
                        @Override
                        public void onPlayComplete() {
                            LogUtil.i("onPlayComplete", "onPlayComplete");
                        }
                    });
                } else {
                    // These callbacks only write log lines; nothing here starts playback, so a
                    // clip that is not on disk yet plays on a later tap, once it exists at the
                    // path checked above.
                    XutilDownloadManager.downFile(url, name, new RequestCallBack<File>() {
                        @Override
                        public void onStart() {
                            LogUtil.i("RequestCallBack", "start ...");
                        }
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            LogUtil.i("RequestCallBack", "total = " + total + "current =" + current + "onLoading :: " + current/total);
                        }
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            LogUtil.i("RequestCallBack", "onSuccess");
                        }
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            LogUtil.i("RequestCallBack", "onFailure" + msg);
                        }
                    });
                }
            break;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
}
