/*
 * Reads the pixel size of an activity's default display into a two-element array.
 */
package com.zaltanix.applock.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * {width, height} of the activity's display, in pixels.
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the object passed in instead of returning a new one, so the array is
        // built from it afterwards.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
