/*
 * Scans the packages queued in the application's pending stack whenever the service is started,
 * then posts a notification with the outcome. onStartCommand arrives on the main thread and hands
 * itself to a single-thread executor, so each batch runs off the main thread and batches never
 * overlap. On that thread it requires a network connection, pops every queued package, and skips
 * system apps and this app. Each remaining package is scanned by a ProScanThread under a time
 * limit, and any result other than CATEGORY_NONE is added to the application's detected list. The
 * static scannedCount and threatFound pass the batch outcome from the loop to the notification
 * methods.
 */
package com.zaltanix.pro.antivirus.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.NetworkUtils;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.zaltanix.cleanvirus.antivirus.utils.ProScanThread;
import com.zaltanix.pro.antivirus.screen.PaddyHadDetectedProActivity;
import com.zaltanix.result.ThreatItem;

import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public class PaddyAutoProtectServicePro extends Service {
	/**
	 * Static, so every instance shares it. It is set to the batch size before the loop and copied
	 * into the detected notification's extra.
	 */
	private static int scannedCount = 0;
	/**
	 * Reset at the start of each scanned batch and set only after a threat's app info has been
	 * read successfully.
	 */
	private static boolean threatFound = false;
	/**
	 * Fixed ids make each new notification replace the earlier one of the same kind. Because the
	 * two kinds use separate ids, a safe notice does not hide a detected one.
	 */
	private int detectedNotificationId = 100;
	private int safeNotificationId = 101;
	/**
	 * Batches are scanned here, one at a time, and never on the main thread that delivers
	 * onStartCommand.
	 */
	private static final ExecutorService scanExecutor = Executors.newSingleThreadExecutor();


	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {

		// Returning null makes the service start-only, so it cannot be bound.
		return null;
	}

	/**
	 * Builds the same notification on both branches: sound, icons, auto-cancel, and a tap that
	 * opens PaddyHadDetectedProActivity with the batch count.
	 */
	protected void showDetectedNotification()
	{
        // An android.resource URI of the form package/resource id, which points the notification
        // sound at a raw resource packaged in the app.
        Uri soundUri = Uri.parse("android.resource://"+ getPackageName() + "/" + R.raw.sound_virus_detected);
        // Notification.Builder exists from API 11 on, and NotificationCompat covers older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                Intent i = new Intent(PaddyAutoProtectServicePro.this,
                        PaddyHadDetectedProActivity.class);
                i.putExtra("number_scanned_files", scannedCount);
                // The pending intent of an earlier batch takes this batch's count.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                // Version for >=Android 3.0

                Notification noti = new Notification.Builder(this).setContentTitle(getText(R.string.Virus_Detected) + "(" + getText(R.string.Auto_Protection) + ")")
                        .setContentText(getText(R.string.click_to_view_virus)).setSmallIcon(R.drawable.ic_launcher_notification_pro)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_pro)).setSound(soundUri)
                        .setContentIntent(pendingIntent).setAutoCancel(true).build();
                NotificationManager notificationManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);

                notificationManager.notify(detectedNotificationId, noti);

        }
        else
            {

                Intent i = new Intent(PaddyAutoProtectServicePro.this, PaddyHadDetectedProActivity.class);
                i.putExtra("number_scanned_files", scannedCount);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder notiCompatBuilder = new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.ic_launcher_notification_pro)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_pro))
                        .setContentTitle(getText(R.string.Virus_Detected) + "(" + getText(R.string.Auto_Protection) + ")")
                        .setSound(soundUri)
                        .setContentText(getText(R.string.click_to_view_virus))
                        .setContentIntent(pendingIntent).setAutoCancel(true);


                NotificationManager notificationManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
                notificationManager.notify(detectedNotificationId, notiCompatBuilder.build());


            }

    }

	/**
	 * Caller passes an app label, which becomes the title, followed by the auto-protection text in
	 * brackets. Unlike the detected notification, this one has no tap action and no sound.
	 */
	@SuppressLint("NewApi")
	protected void showSafeNotification(String packageName) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			Notification noti = new Notification.Builder(this).setContentTitle(packageName + "(" + getText(R.string.Auto_Protection) + ")").setContentText(getText(R.string.Notification_app_safe))
					.setSmallIcon(R.drawable.ic_launcher_notification).setLargeIcon(BitmapFactory.decodeResource(getResources(), com.gc.materialdesign.R.drawable.ic_launcher)).setAutoCancel(true).build();
			NotificationManager notificationManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);

			notificationManager.notify(safeNotificationId, noti);


		} else {



			NotificationCompat.Builder notiCompatBuilder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.ic_launcher_notification)
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), com.gc.materialdesign.R.drawable.ic_launcher)).setContentTitle(packageName + "(" + getText(R.string.Auto_Protection) + ")")
					.setContentText(getText(R.string.Notification_app_safe))
					.setAutoCancel(true); // Automatically delete the notification

			NotificationManager notificationManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
			notificationManager.notify(safeNotificationId, notiCompatBuilder.build());

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {

		super.onCreate();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// Delivered on the main thread, the call is made again on scanExecutor, and returns at once.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			scanExecutor.execute(new Runnable() {
				@Override
				public void run() {
					// On the executor thread there is no main looper, so the same check fails and
					// this call goes on to the scan below.
					onStartCommand(intent, flags, startId);
				}
			});
			return super.onStartCommand(intent, flags, startId);
		}
		// A queued package that is no longer installed is skipped. Any other exception abandons
		// the rest of the stack and posts no notification. Every exit returns the superclass's
		// default start mode.
		try {
			// Without a network the stack is left untouched, so its packages stay queued for a
			// later start.
			if (!NetworkUtils.isNetworkConnected(getApplicationContext()))
				return super.onStartCommand(intent, flags, startId);

			PackageInfo packInfo;
			threatFound = false;
			ApplicationInfo appInfo;

			PackageManager packageManager = getPackageManager();
			Stack<String> packageStack = ((PaddyApplication) getApplicationContext()).getPendingPackages();

            if ( packageStack == null || packageStack.size()==0 )
            {
                return super.onStartCommand(intent, flags, startId);
            }

			// After the loop this holds the package popped last, which is the bottom of the stack,
			// and its label titles the safe notification. If that package was skipped as
			// uninstalled, the label lookup throws into the outer catch and no notification is
			// posted.
			String currentPackage = "";
			// The batch size, taken before the loop pops the stack.
			scannedCount = packageStack.size();

			// This loop runs on scanExecutor. Each package can block it for up to
			// ProScanThread.scanSizeLimit milliseconds while waiting on the join.
			while (!packageStack.isEmpty()) {

				currentPackage = packageStack.pop();

				try {
					packInfo = packageManager.getPackageInfo(currentPackage, 0);
				} catch (PackageManager.NameNotFoundException e) {
					continue;
				}

				// A zero FLAG_SYSTEM bit marks a user-installed app, so system apps are popped but
				// never scanned.
				if ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
				{
					// The app's own package is never scanned.
					if (!currentPackage.equals(getPackageName()))
					{
						// Scan the package in a worker thread, waiting at most the thread's time limit
						String signatureHash = NetworkUtils.getApkSha256(currentPackage, getApplicationContext());
						// Every scan here is started with SEVERITY_HIGH, and the APK hash is
						// computed on this thread before the worker starts.
						ProScanThread loadThread=new ProScanThread(this.getApplicationContext(),currentPackage, signatureHash, ThreatItem.SEVERITY_HIGH);

						try {
							loadThread.start();
							// join returns when the worker ends or the limit passes, whichever
							// comes first, and does not stop a worker that is still running.
							loadThread.join(ProScanThread.scanSizeLimit);
						} catch (InterruptedException e) {
							e.printStackTrace();
							// An interrupted wait skips only this package, and the loop moves on
							// to the next one.
							continue;
						}
						ThreatItem result = loadThread.getResult();

						// Any status other than CATEGORY_NONE counts as a threat. Label, icon and package
						// name are filled in before the entry joins the detected list.
						if ( result.getCategory()!=ThreatItem.CATEGORY_NONE )
						{
							try {
								// The app can be removed between the two lookups, in which case
								// the threat is dropped and threatFound is left unchanged.
								appInfo=packageManager.getApplicationInfo(currentPackage, 0);
							} catch (PackageManager.NameNotFoundException e) {
								continue;
							}
							threatFound = true;
							result.setAppName("" + packageManager.getApplicationLabel(appInfo));
							result.setIcon(packageManager.getApplicationIcon(appInfo));
							result.setPackageName(currentPackage);
							((PaddyApplication) getApplicationContext()).getDetectedApps().add(result);

						}
					}

				}

			}


			// One notification per batch: detected if any package produced a threat, otherwise
			// safe.
			if ( threatFound )
				showDetectedNotification();
			else
				showSafeNotification("" + packageManager.getApplicationLabel(packageManager.getApplicationInfo(currentPackage, 0)));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
