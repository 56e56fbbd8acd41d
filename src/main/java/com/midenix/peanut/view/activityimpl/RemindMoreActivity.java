package com.midenix.peanut.view.activityimpl;

/**
 * The topic reminders as the Topics tab opens them: the same screen as TopicAlertActivity.
 */
public class RemindMoreActivity extends TopicAlertActivity {
}
