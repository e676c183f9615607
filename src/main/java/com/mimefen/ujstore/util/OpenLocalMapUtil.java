package com.mimefen.ujstore.util;

import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Route planning in the AMap app: whether it is installed, and the URI that opens its route from
 * one point to another.
 */
public class OpenLocalMapUtil {

    private static final String GD_MAP_PACKAGE = "com.autonavi.minimap";

    public static boolean isGdMapInstalled() {
        try {
            MyApplication.getInstance().getPackageManager().getPackageInfo(GD_MAP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The AMap app's route URI (driving) from the source point to the destination. */
    public static String getGdMapUri(String appName, String slat, String slon, String sname,
                                     String dlat, String dlon, String dname) {
        return "amapuri://route/plan/?sourceApplication=" + appName
                + "&slat=" + slat + "&slon=" + slon + "&sname=" + Uri.encode(sname)
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname)
                + "&dev=0&t=0";
    }
}
