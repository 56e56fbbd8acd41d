/*
 * Posts one chat-message notification, but returns early unless PollingUtil reports the app as
 * backgrounded, the push switch in SharePreferenceUtil is on, and at least one second has passed
 * since the last posted notification. The NotificationManager and the builder are created lazily
 * into static fields, so every call reconfigures the same builder. The text comes from
 * getNotiContent according to the chat type, the tap action from getDefalutIntent, and the icon
 * from getIcon. Every notification uses id 1, so a new one replaces the one before it.
 * playAlertSound plays the default notification tone separately.
 */
package com.midenix.peanut.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.Chat;
import com.midenix.peanut.view.activityimpl.HomeActivity;
import com.midenix.peanut.view.activityimpl.PushSettingActivity;

import java.util.Random;

/**
 * 通知栏管理类, 用作各种类型的消息推送
 */
public class NotiManager {
	private static final String TAG = NotiManager.class.getSimpleName();
	private static NotificationCompat.Builder mBuilder;
	private static NotificationManager mNotificationManager;
	/**
	 * Time in milliseconds of the last posted notification; it starts at 0, so the first call
	 * always passes the one-second gate.
	 */
	private static long tempTime = 0;
    /**
     * Both icon arrays must keep at least seven entries, because getIcon indexes them with
     * nextInt(7).
     */
    private static final int[] iconsMan = new int[] {R.drawable.noti_icon_man_01, R.drawable.noti_icon_man_02, R.drawable.noti_icon_man_03,R.drawable.noti_icon_man_04
            ,R.drawable.noti_icon_man_05 , R.drawable.noti_icon_man_06 , R.drawable.noti_icon_man_07};
    private static final int[] iconsWoman = new int[] {R.drawable.noti_icon_woman_01, R.drawable.noti_icon_woman_02, R.drawable.noti_icon_woman_03,R.drawable.noti_icon_woman_04
            ,R.drawable.noti_icon_woman_05 , R.drawable.noti_icon_woman_06 ,  R.drawable.noti_icon_woman_07};
    public static final String NOTI_TYPE = "noti_type";
    public static void sendNoti(Chat chatObj) {
        LogUtil.i(TAG, "NotiManager ==" + chatObj.getType());
        if (!PollingUtil.isApplicationBroughtToBackground(UIUtils.getContext())) {
            return;
        }
        // 推送设置里关掉了新消息通知
        if (!SharePreferenceUtil.getBoolean(PushSettingActivity.PUSH_SWITCH, true)) {
            return;
        }

        // 一秒内只弹出一次通知
        long currtent = System.currentTimeMillis();
        // The earlier checks return before this point, so calls they suppress do not touch
        // tempTime. Example: a call at 10000 ms posts; a call at 10700 ms gives 700 < 1000 and is
        // dropped without moving tempTime, so a call at 11000 ms posts again.
        if (currtent - tempTime < 1000) {
            return;
        }
        tempTime = currtent;


        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) UIUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The builder is reused across calls, and every field below is set again each time, so
        // nothing from an earlier message carries over.
        if(mBuilder == null){
            mBuilder = new NotificationCompat.Builder(UIUtils.getContext());
        }
        // The same drawable id serves as both the small icon and the decoded large icon.
        int icon = getIcon();
        mBuilder
                .setContentTitle(UIUtils.getString(R.string.app_name))
                .setContentText(getNotiContent(chatObj))
                .setContentIntent(getDefalutIntent(512, chatObj))
                .setTicker(UIUtils.getString(R.string.app_name) + "新消息")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(icon)
                .setLargeIcon(BitmapFactory.decodeResource(UIUtils.getResources(),icon));
        // The fixed id 1 makes each new message replace the previous notification instead of
        // stacking.
        mNotificationManager.notify(1, mBuilder.build());
        LogUtil.i(TAG, "show notificaiton !!");
    }


    /**
     * The flags go straight to PendingIntent.getActivity. The request code is the current time
     * truncated to int, so successive calls get different codes and each intent keeps its own
     * NOTI_TYPE extra.
     */
    public static PendingIntent getDefalutIntent(int flags, Chat chatObj) {
		Intent intent = new Intent(UIUtils.getContext(), HomeActivity.class);
        intent.putExtra(NOTI_TYPE, chatObj.getType());
		PendingIntent pendingIntent = PendingIntent.getActivity(UIUtils.getContext(), (int)System.currentTimeMillis(), intent, flags);
		// The literal "noti_type" reads the same key as NOTI_TYPE.
		LogUtil.i(TAG, "intent  notiType  =   " + intent.getStringExtra("noti_type"));
		return pendingIntent;
	}

	private static CharSequence getNotiContent(Chat chatObj) {
		String type = chatObj.getType();
		// type must be non-null. Pairing types ("14", any value in IMConnect.notifyTypeList, or
		// "-212") get a random entry from noti_content_pair, with a fixed text when that entry is
		// empty.
		if (type.equals("14") || IMConnect.notifyTypeList.contains(type) || type.equals("-212")) {
            String[] arr = UIUtils.getResources().getStringArray(R.array.noti_content_pair);
            Random r = new Random();
            int ins = r.nextInt(arr.length);
            String  resultStr = arr[ins];
            return StringUtil.isEmpty(resultStr) ? "有一条新的配对通知,等你启封,立即查看!"  : resultStr;
		} else if (type.equals("15")) {
			return "今天的缘分已送达,快来看看吧";
		} else if (type.equals("-511")) {
            return chatObj.getMsg();
        } else {
			String[] arr = UIUtils.getResources().getStringArray(R.array.noti_content);
			Random r = new Random();
			// Only the first three entries of noti_content can be picked, so the array needs at
			// least three. The {姓名} placeholder is filled with the nickname, and an empty nickname
			// falls back to a fixed text whatever entry was drawn.
			int ins = r.nextInt(3);
			String str = arr[ins];
			if(!StringUtil.isEmpty(chatObj.getNickname())) {
                return str.replace("{姓名}", chatObj.getNickname());
            }else{
                return "一条新的纸条,正在等待你的回复";
            }
		}
	}

	/**
	 * Builds a new Ringtone on each call for the default notification sound and plays it.
	 */
	public static void playAlertSound(String type) {
		/* now we play notification */
		Uri notification = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager
				.getRingtone(UIUtils.getContext(), notification);
		r.play();
	}

    private static int getIcon() {
        // Draws an index from 0 to 6. Sex 0 selects the man icons and any other value the woman
        // icons. With no current user, the first man icon is used.
        int ids = new Random().nextInt(7);
        if(MyApplication.getInstance().getUser_2()!=null) {
            return MyApplication.getInstance().getUser_2().getSex()==0?iconsMan[ids]:iconsWoman[ids];
        }else{
            return R.drawable.noti_icon_man_01;
        }

    }

}
