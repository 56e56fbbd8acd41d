/*
 * Converts epoch-millisecond timestamps into display strings and answers timing questions against
 * the device clock. Relative labels come from the time elapsed since a timestamp, sorted into
 * minutes, hours and days, and from eight days on they show a month-day date instead. Other
 * methods format fixed patterns, parse a yyyy-MM-dd day, compare intervals, and turn millisecond
 * countdowns into clock strings through unitFormat. No state is shared: each call builds its own
 * SimpleDateFormat, and results use the default time zone except where Shanghai is set explicitly.
 */
package com.midenix.peanut.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
    /**
     * Picks a relative label by truncating division of the elapsed time, so 90 minutes (5,400,000
     * ms) falls in the hour bucket and yields 1小时前. Future times and anything under one minute all
     * get the same just-now label.
     */
    public static String whatTime(long last_connect_time) {
        String timeString = "";

        // A zero or negative timestamp is treated as unset and labelled just now without reading
        // the clock.
        if (last_connect_time <= 0) {
            timeString = "刚刚";
            return timeString;
        }

        long time = System.currentTimeMillis() - last_connect_time;

        if (time <= 0) {
            timeString = "刚刚";
        } else if (time < 60 * 1000) {
            timeString = "刚刚";
        } else if (time >= 60 * 1000 && time < 60 * 60 * 1000) {
            timeString = (int) (time / (60 * 1000)) + "分钟前";
        } else if (time >= 60 * 60 * 1000 && time < 24 * 60 * 60 * 1000) {
            timeString = (int) (time / (60 * 60 * 1000)) + "小时前";
        } else if (time >= 24 * 60 * 60 * 1000
                && time < 8 * 24 * 60 * 60 * 1000) {
            // Covers 1 through 7 whole days; from 8 days (691,200,000 ms) the branch below shows
            // the date instead.
            timeString = (int) (time / (24 * 60 * 60 * 1000)) + "天前";
        } else {
            // Formats the original timestamp, not the elapsed time, as month-day in the default
            // time zone.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "MM-dd");
            timeString = simpleDateFormat.format(new Date(last_connect_time));
        }
        return timeString;
    }

    /**
     * Uses the same buckets as whatTime but without the ago suffix, and an unset timestamp, a
     * future time or anything under a minute reads as one minute rather than just now.
     */
    public static String whatTime2(long last_connect_time) {
        String timeString = "";

        if (last_connect_time <= 0) {
            timeString = "1分钟";
            return timeString;
        }

        long time = System.currentTimeMillis() - last_connect_time;

        if (time <= 0) {
            timeString = "1分钟";
        } else if (time < 60 * 1000) {
            timeString = "1分钟";
        } else if (time >= 60 * 1000 && time < 60 * 60 * 1000) {
            timeString = (int) (time / (60 * 1000)) + "分钟";
        } else if (time >= 60 * 60 * 1000 && time < 24 * 60 * 60 * 1000) {
            timeString = (int) (time / (60 * 60 * 1000)) + "小时";
        } else if (time >= 24 * 60 * 60 * 1000
                && time < 8 * 24 * 60 * 60 * 1000) {
            timeString = (int) (time / (24 * 60 * 60 * 1000)) + "天";
        } else {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "MM-dd");
            timeString = simpleDateFormat.format(new Date(last_connect_time));
        }
        return timeString;
    }


    public static String getRoughDate() {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dataStr = simpleDateFormat.format(new Date());
        return dataStr;
    }

    /**
     * Returns the epoch millis of midnight of that day in the default time zone; unparseable text
     * logs the exception and returns 0.
     */
    public static long  parseRoughDate(String day) {
        long time = 0;
        try {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            time = simpleDateFormat.parse(day).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Works at day precision: any time within a day formats to the same string that parseRoughDate
     * maps back to that day's midnight.
     */
    public static String getRoughDate(long time) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dataStr = simpleDateFormat.format(new Date(time));
        return dataStr;
    }

    public static String getFormatDate(long time) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String dataStr = simpleDateFormat.format(new Date(time));
        return dataStr;
    }

    public static String getExactDate() {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        String dataStr = simpleDateFormat.format(new Date());
        return dataStr;
    }

    /**
     * Ten minutes in milliseconds (600,000), the gap isShowTime requires.
     */
    private static final long  MY_TIME = 10 * 60 * 1000L;

    /**
     * True only when sendTime is more than ten minutes after tempTime; exactly 600,000 ms apart,
     * or sendTime earlier, gives false.
     */
    public static boolean isShowTime(long  tempTime, long sendTime) {
        return  (sendTime - tempTime) > MY_TIME;
    }

    /**
     * 判断是否可以更新
     * @param time 上次更新时间
     * @param hour 多少个小时
     * @return
     */
    public static boolean canUpdate(long time, int hour) {
        // hour is widened to long before multiplying, so 2 gives 7,200,000; this local shadows the
        // class constant of the same name.
        long MY_TIME = hour * (60 * 60 * 1000L);
        long interval = System.currentTimeMillis() - time;
        // Strict comparison: exactly hour hours after time still returns false.
        if (interval > MY_TIME) {
            return true;
        }
        return false;
    }

    /**
     * @param time 上次时间
     * @param intervalTime 轮询间隔时间
     * @return
     */
    public static long getSurplusTime(long time, int intervalTime) {
        // Minutes to milliseconds. With intervalTime 5 and 2 minutes elapsed it returns 300,000 −
        // 120,000 = 180,000, and 0 once the interval has passed.
        long INTERVAL = intervalTime * (60 * 1000L);
        long curInterval = System.currentTimeMillis() - time;
        return (INTERVAL - curInterval) > 0 ? (INTERVAL - curInterval) : 0;
    }

    /**
     *
     * 获取当天结束时间的倒计时
     * @return
     */
    public static long getTodayEndTime(){
        Calendar cal = Calendar.getInstance();
        // The zone is set before DATE is read, so tomorrow's midnight is computed in Shanghai time
        // whatever the device zone is.
        cal.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//获取上海时区的日历
        // Calendar is lenient by default, so on the last day of a month day+1 rolls over into the
        // next month.
        cal.set(Calendar.DAY_OF_MONTH, (cal.get(Calendar.DATE) + 1));//设置为下一天
        cal.set(Calendar.HOUR_OF_DAY, 0);//设置为0点
        cal.set(Calendar.MINUTE, 0);//设置分钟为0
        cal.set(Calendar.SECOND, 0);//设置秒为0
        cal.set(Calendar.MILLISECOND,0);//设置毫秒为0
        long sec = (cal.getTimeInMillis() - new Date().getTime());//获取当前时间与明天0点的差值
        return sec;
    }

    /**
     * 把毫秒转成时间倒计时 123秒--》02:03
     * @param millis
     * @return
     */
    public static String getCountDownTime(long millis){
        String CountDownString;
        // Sub-second remainders are dropped, so anything up to 999 ms displays 00:00.
        long totalSeconds = millis / 1000;
        // 是否小于0
        if (totalSeconds <= 0) {
            CountDownString = "00:00";
        } else {
            long minutes;
            long seconds;
            // 小于1小时
            if (totalSeconds / 60 < 60) {
                minutes = totalSeconds / 60;
                seconds = totalSeconds % 60;
                CountDownString = unitFormat(minutes) + ":" + unitFormat(seconds);
                // 超过1小时
            }else {
                // 转换成分钟
                totalSeconds = totalSeconds / 60;
                // 大于99小时
                if (totalSeconds / 60 > 99) {
                    // From 100 hours up the display is capped rather than widened to three hour
                    // digits.
                    CountDownString = "99:59:59";
                } else {
                    long hours = totalSeconds / 60;
                    minutes = totalSeconds % 60;
                    // Seconds are recomputed from the original millis because totalSeconds now
                    // holds minutes; for 3,725,000 ms: 62 min → hours 1, minutes 2, seconds 3725 −
                    // 3600 − 120 = 5 → 01:02:05.
                    seconds = millis / 1000 - hours * 60 * 60 - minutes * 60;
                    CountDownString = unitFormat(hours) + ":" + unitFormat(minutes) + ":" + unitFormat(seconds);
                }
            }
        }
        return CountDownString;
    }

    /**
     * Zero-pads 0–9 to two digits; negatives and values of 10 or more come back unchanged, so 5 →
     * 05 and 123 → 123.
     */
    public static String unitFormat(long i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Long.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }



}
