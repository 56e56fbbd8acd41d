/*
 * An ImageView with the two usual constructors and two helpers. One checks whether a string is
 * made only of digits; the other opens TopicThemeDetailActivity with a topic id and title passed
 * as extras.
 */
package com.midenix.peanut.view.custome;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.midenix.peanut.view.activityimpl.TopicThemeDetailActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyMWImageView extends ImageView {

    private String mWK;
    private static final String TAG = MyMWImageView.class.getSimpleName();
    public MyMWImageView(Context context) {
        super(context);
    }

    public MyMWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * matches() requires the whole string to fit [0-9]*, so "123" gives true, "12a" gives false,
     * and an empty string gives true. The pattern is compiled anew on each call.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Uses the given view's context both to build the intent and to start the activity.
     */
    private void startTopic(View view,String tipicTitle,String tipicId){
        Intent intent = new Intent(view.getContext(), TopicThemeDetailActivity.class);
        intent.putExtra("KEY_TOPIC_THEMEID",tipicId);
        intent.putExtra("KEY_TOPIC_THEMENAME",tipicTitle);
        view.getContext().startActivity(intent);
    }
}
