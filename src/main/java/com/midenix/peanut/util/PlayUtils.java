/*
 * Plays one local audio file at a time through a single MediaPlayer owned by an eagerly created
 * singleton. playVoice resets the player, then initMedia opens the file, prepares synchronously
 * and starts playback. When playback completes, the player invokes the caller's callback and
 * resets itself. Errors also reset the player so the next call starts from the idle state.
 * releaseMedia only resets; the player itself is never released here.
 */
package com.midenix.peanut.util;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;

public class PlayUtils {

    private final static String TAG = PlayUtils.class.getSimpleName();

    /**
     * Created when the class loads, so the MediaPlayer exists before the first getInstance call.
     */
    private static PlayUtils ourInstance = new PlayUtils();
    private final MediaPlayer mediaPlayer;

    public static PlayUtils getInstance() {
        return ourInstance;
    }

    private PlayUtils() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.i(TAG, "play voice on Error");
                // reset returns the player to the idle state, so a later setDataSource can succeed
                // after a playback error.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
                return false;
            }
        });
    }

    /*
    * 播放声音
    * 如果正在播放，会停止之前的声音，播放后面的
    * */
    public void playVoice(String filePath, final PlayCallBack callback) {
        // setDataSource is only valid in the idle state, so the reset must come first. It also
        // stops a voice that is still playing before the new one starts.
        resetMedia();
        initMedia(filePath,callback);
    }

    private void resetMedia() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        } catch (Exception ignore) {
        }

    }

    private void initMedia(String filePath, final PlayCallBack callback) {
        if (!StringUtil.isEmpty(filePath)) {
            LogUtil.i(TAG, "path = " + filePath);
            File file = new File(filePath);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // Passes the file descriptor rather than the path. The stream is closed in finally
                // on both the success and the failure path.
                mediaPlayer.setDataSource(fis.getFD());
                //设置准备
                mediaPlayer.prepare();
                //处理完成
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        LogUtil.i(TAG, "the voice data was prepared!");
                        callback.onPlayComplete();
                        mediaPlayer.reset();
                    }
                });
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                UIUtils.showToastSafe("读取文件失败");
                mediaPlayer.reset();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        } else {
            // A null or empty path only shows a toast; playVoice has already reset the player.
            UIUtils.showToastSafe("路径错误");
        }
    }

    /**
     * Leaves the player reusable, because reset stops playback without releasing the player.
     */
    public void releaseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

}
