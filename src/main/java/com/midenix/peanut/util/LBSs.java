package com.midenix.peanut.util;

/**
 * Location helpers for showing how far away another user is.
 */
public class LBSs {

    /**
     * Distance between two points (latitude, longitude in degrees) as a label such as "3.2km".
     */
    public static String getDistance(double lat1, double lon1, double lat2, double lon2) {
        return ToolsUtil.caculateDistance(lat1, lon1, lat2, lon2);
    }
}
