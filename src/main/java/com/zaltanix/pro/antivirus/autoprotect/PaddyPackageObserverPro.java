/*
 * Reacts to a package broadcast by either starting the auto-protect service or posting a
 * notification that opens the pro scan screen. It proceeds only when ACTIVATE_PRO is set. It skips
 * packages already in the application's pending collection and this app's own package, and
 * otherwise pushes the package there first. The choice between service and notification comes from
 * ENABLE_AUTO_PROTECT in a second preferences file, and defaults to the service.
 */
package com.zaltanix.pro.antivirus.autoprotect;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.pro.antivirus.screen.PaddyScanProActivity;
import com.zaltanix.pro.antivirus.service.PaddyAutoProtectServicePro;

public class PaddyPackageObserverPro extends BroadcastReceiver {
	/**
	 * Extra key and value put on the notification's intent so the scan screen can tell it was
	 * opened from here.
	 */
	public static String EXTRA_LAUNCH_SOURCE = "autoprotect";
	public static int SOURCE_AUTO_PROTECT = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) return;
		
		// Only handle this event if the pro version is activated
		SharedPreferences proPreferences = 
				context.getSharedPreferences(PaddyApplication.prefsName, Context.MODE_PRIVATE);
		boolean proActivated = proPreferences.getBoolean("ACTIVATE_PRO", false);
		
		if (!proActivated) return;
		
	    // For a package URI this is the package name, e.g. package:com.example.app gives
	    // com.example.app.
	    String pkg = intent.getData().getEncodedSchemeSpecificPart();
        
	    Context appContext = context.getApplicationContext();
	    
	    // A package already pending is not queued or announced twice.
	    if (((PaddyApplication) appContext).getPendingPackages().contains(pkg)) {
	    	return;
	    }
	    
	    // Ignore our own package
	    if (pkg.equals(context.getPackageName())) return;
	    
	    ((PaddyApplication) appContext).getPendingPackages().push(pkg);
	    
	    SharedPreferences preferences = context.getSharedPreferences("GP Pro Antivirus", Context.MODE_PRIVATE);
	  
	    if (preferences.getBoolean("ENABLE_AUTO_PROTECT", true)) {
	    	Intent serviceIntent = new Intent(context, PaddyAutoProtectServicePro.class);
	    	serviceIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
	    	context.startService(serviceIntent);  	
	    } else {
	    	// Get app name, falling back to the package name
	    	String name = pkg;
	    	try {
	    		PackageManager pm = context.getPackageManager();
	    		// Any failure here, such as the package being gone, leaves the name as the package
	    		// name.
	    		name = "" + (String) pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
	    	} catch (Exception e) {
	    	}
	    	
		    String title = name + " " + 
					context.getResources().getText(R.string.was_installed);
		    String text = "" + context.getResources().getText(R.string.click_to_auto_scan);
		    
			Intent resultIntent = new Intent(context, PaddyScanProActivity.class);
			resultIntent.putExtra(EXTRA_LAUNCH_SOURCE, SOURCE_AUTO_PROTECT);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
			
			// Notification errors are swallowed, so a failure just means no notification is
			// posted.
			try {
				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
		    	.setSmallIcon(R.drawable.ic_launcher_notification)
		    	.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher1))
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(resultPendingIntent);
			
				NotificationManager notificationManager = (NotificationManager)
						context.getSystemService(Context.NOTIFICATION_SERVICE);
				// A fixed id of 1 means each new notification replaces the previous one.
				notificationManager.notify(1, notificationBuilder.build());
			} catch (Exception e) {
			}
	    }
	}

}
