package com.midenix.peanut.util;

/**
 * Turns a user's raw level points (UserView.getLevel) into the "Lv" number shown on a space
 * page. Men and women climb on different scales: a man needs twice the points of a woman for
 * the same level.
 */
public class LevelUtils {

    /** Points needed to reach Lv1, Lv2, ... on the women's scale. */
    private static final int[] THRESHOLDS = {0, 10, 30, 60, 100, 150, 210, 280, 360, 450};

    /**
     * @param points raw level points
     * @param isMan  true for sex 0 (man)
     * @return the level, from 1 to THRESHOLDS.length
     */
    public static int getLevel(int points, boolean isMan) {
        int factor = isMan ? 2 : 1;
        int level = 0;
        for (int threshold : THRESHOLDS) {
            if (points >= threshold * factor) {
                level++;
            } else {
                break;
            }
        }
        return Math.max(level, 1);
    }
}
