/*
 * Converts density-independent units to whole screen pixels.
 */
package com.zaltanix.applock.util;

import android.content.Context;

public class DisplayUtils {

    /**
     * dp to whole pixels at the screen's density, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, so 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
