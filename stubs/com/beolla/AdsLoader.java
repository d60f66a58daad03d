/*
 * Stand-in for the Beolla ad SDK's loader, which is not rebuilt here: it loads no ads.
 */
package com.beolla;

import android.app.Activity;

public class AdsLoader {

	public static void load(Activity activity) {
	}
}
