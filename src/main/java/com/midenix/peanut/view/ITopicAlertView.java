package com.midenix.peanut.view;

import android.content.Intent;

/**
 * The topic reminders list; its rows open other screens through it.
 */
public interface ITopicAlertView {
    void clickStartActivity(Intent intent);
}
