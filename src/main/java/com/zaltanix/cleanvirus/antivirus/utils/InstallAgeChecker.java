/*
 * Reports whether this app's first install lies at least minInstallAgeMs in the past, using the
 * package manager's firstInstallTime.
 */
package com.zaltanix.cleanvirus.antivirus.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class InstallAgeChecker {
	public static long minInstallAgeMs = 0;
	
	public static boolean isInstalledLongEnough(Context context) {
		boolean ok = true;
		
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			long installTime = info.firstInstallTime;
			
			long now = System.currentTimeMillis();
			
			// With the default of 0, only a clock set before the install time fails the check;
			// lookup errors keep true.
			if (now - installTime < minInstallAgeMs) {
				ok = false;
			}
		} catch (Exception e) {
		}
		
		return ok;
	}
}
