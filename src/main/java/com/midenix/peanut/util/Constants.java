package com.midenix.peanut.util;

import com.midenix.peanut.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared app state that screens hand to each other without intents.
 */
public class Constants {

    /**
     * Paths of the images picked in SelectPictureActivity. Picture screens clear and fill it, and
     * the avatar, post and topic screens read it afterwards.
     */
    public static List<String> mSelectedImage = new ArrayList<String>();

    /** Background colours for a topic's theme label; MytopicHolder picks one of the first four. */
    public static int[] mThemeRes = {
            R.color.util_theme_bg_1,
            R.color.util_theme_bg_2,
            R.color.util_theme_bg_3,
            R.color.util_theme_bg_4
    };
}
