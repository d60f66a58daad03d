/*
 * Checks an installed package against two fixed rules. findAdSdk matches its activity class names
 * against AD_PACKAGES and returns the AD_NAMES label at the same index. hasRiskyPermissions is
 * true only when GET_ACCOUNTS, INTERNET and RECORD_AUDIO are all requested. Any exception, such as
 * an unknown package, yields null or false.
 */
package com.zaltanix.cleanvirus.antivirus.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;

public class AdSdkDetector {
	public static String[] AD_PACKAGES = {
		"com.startapp.android", 
		"com.vungle.publisher", 
		"com.tapjoy"
	};
	
	/**
	 * Index-aligned with AD_PACKAGES, so both arrays need the same length and order.
	 */
	public static String[] AD_NAMES = {
		"Ads.StartApp", 
		"Ads.Vungle", 
		"Ads.TapJoy"
	};
	
	public static String findAdSdk(Context context, String packageName) {
		String sdkName = null;
		
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			ActivityInfo[] activities = info.activities;
			
			outerloop:
			for (ActivityInfo activityInfo: activities) {
				for (int i = 0; i < AD_PACKAGES.length; i++) {
					if (activityInfo.name.contains(AD_PACKAGES[i])) {
						sdkName = AD_NAMES[i];
						// The first matching activity wins, and for that activity the lowest
						// matching index wins.
						break outerloop;
					}
				}
			}
		} catch (Exception e) {
		}
		
		return sdkName;
	}
	
	public static boolean hasRiskyPermissions(Context context, String packageName) {
		boolean ok = false;
		
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			String[] permissions = info.requestedPermissions;
			
			// An app requesting no permissions gives a null array, which ends in the catch and
			// returns false.
			ArrayList<String> requestedPers = new ArrayList<String>(Arrays.asList(permissions));
			
			boolean getAccounts = requestedPers.contains(Manifest.permission.GET_ACCOUNTS);
			boolean accessNetwork = requestedPers.contains(Manifest.permission.INTERNET);
			boolean recordAudio = requestedPers.contains(Manifest.permission.RECORD_AUDIO);
			
			if (getAccounts && accessNetwork && recordAudio) {
				ok = true;
			}
		} catch (Exception e) {
		}
		
		return ok;
	}
}
