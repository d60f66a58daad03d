/*
 * Stand-in for the Beolla ad SDK, which is not rebuilt here: starting it does nothing.
 */
package com.beolla;

import android.app.Activity;

public class Beolla {

	public static void start(Activity activity) {
	}
}
