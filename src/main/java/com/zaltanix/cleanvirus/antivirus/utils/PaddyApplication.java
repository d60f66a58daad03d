/*
 * Holds state that the app's screens share for the life of the process. onCreate stores the
 * instance and runs init, which sets the font and applies the language saved in the "Antivirus"
 * preferences file. The detected-threat list and pending-package stack are live objects that
 * callers change in place. The app-lock switch, language and feedback count are kept in that
 * preferences file. The password-setup flag combines an in-memory value with whether
 * LockMainActivity's preferences hold a password.
 */
package com.zaltanix.cleanvirus.antivirus.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.zaltanix.applock.data.AppEntry;
import com.zaltanix.applock.ui.activity.LockMainActivity;
import com.zaltanix.applock.ui.activity.SecretConfig;
import com.zaltanix.result.ThreatItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.Stack;

/**
 * The application object. It holds what the screens share while the process lives: the threats
 * found by the last scan, the packages waiting for an auto-protect scan, the font and the
 * language chosen in settings.
 */
public class PaddyApplication extends Application {

	/**
	 * Name of the SharedPreferences file that prefs() opens; FeedbackTest reads FEEDBACK_COUNT
	 * from this same file.
	 */
	public static String prefsName = "Antivirus";
	/**
	 * Null until init runs.
	 */
	public static Typeface appTypeface;

	/**
	 * Parallel arrays: entry i of languageNames is the name shown for the code languageCodes[i].
	 */
	public static String[] languageNames = {"English", "Tiếng Việt"};
	/**
	 * Must stay the same length and order as languageNames.
	 */
	public static String[] languageCodes = {"en", "vi"};

	/**
	 * Preference keys in the prefsName file.
	 */
	private static final String KEY_LANGUAGE = "LANGUAGE";
	private static final String KEY_APP_LOCK = "APP_LOCK_ENABLED";
	private static final String KEY_FEEDBACK_COUNT = "FEEDBACK_COUNT";

	/**
	 * The app lock's default order: locked apps first, then by package name.
	 */
	public static final Comparator<AppEntry> DEFAULT_APP_COMPARATOR = new Comparator<AppEntry>() {
		@Override
		public int compare(AppEntry lhs, AppEntry rhs) {
			// Lock state decides first: a locked app gets -1 and sorts ahead of an unlocked one.
			if (lhs.isLocked() != rhs.isLocked()) {
				return lhs.isLocked() ? -1 : 1;
			}
			// Ties fall to String.compareTo, which goes by character code, so "com.example.a"
			// comes before "com.example.b" and upper case before lower.
			return lhs.getPackageName().compareTo(rhs.getPackageName());
		}
	};

	/**
	 * Null until onCreate runs.
	 */
	private static PaddyApplication instance;

	/**
	 * The same list object for the whole process; the getter hands it out directly.
	 */
	private ArrayList<ThreatItem> detectedApps = new ArrayList<ThreatItem>();
	/**
	 * A stack, so the package pushed last is popped first.
	 */
	private Stack<String> pendingPackages = new Stack<String>();
	/**
	 * Starts true in every process and is never stored.
	 */
	private boolean secretConfigPending = true;

	public static PaddyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is assigned before init, so getInstance already works while the language is
		// being applied.
		instance = this;
		init(this);
	}

	/**
	 * Sets the font and applies the saved language to the given context's resources.
	 */
	public static void init(Context context) {
		// Always the platform sans-serif face.
		appTypeface = Typeface.SANS_SERIF;
		applyLanguage(context);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * The saved language code, or null when none was chosen.
	 */
	public static String getLanguage(Context context) {
		return prefs(context).getString(KEY_LANGUAGE, null);
	}

	public static void setLanguage(Context context, String code) {
		// commit writes synchronously, so the new value is on disk when this returns.
		prefs(context).edit().putString(KEY_LANGUAGE, code).commit();
	}

	/**
	 * Puts the saved language into the context's configuration and returns its Locale, or null
	 * when no language is saved.
	 */
	public static Locale applyLanguage(Context context) {
		String code = getLanguage(context);
		// With no saved code, neither the default locale nor the resources are changed.
		if (code == null) {
			return null;
		}
		// Only a language is set, with no country; "vi" becomes a language-only locale.
		Locale locale = new Locale(code);
		// This changes the JVM-wide default locale, not just this context.
		Locale.setDefault(locale);
		Resources resources = context.getResources();
		// The copy lets the locale be changed before updateConfiguration applies it.
		Configuration config = new Configuration(resources.getConfiguration());
		config.setLocale(locale);
		// Only this context's Resources are updated; already-created views keep their text until
		// reloaded.
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		return locale;
	}

	/**
	 * The name of the language the context's resources use now.
	 */
	public static String getLanguageName(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// The language is named in itself, so French gives "français".
		return locale.getDisplayLanguage(locale);
	}

	public ArrayList<ThreatItem> getDetectedApps() {
		// Returns the shared list, not a copy.
		return detectedApps;
	}

	public Stack<String> getPendingPackages() {
		return pendingPackages;
	}

	/**
	 * The app lock's on/off flag, kept in the preferences file; on until the user turns it off.
	 */
	public boolean isAppLockEnabled() {
		// A missing key reads as true.
		return prefs(this).getBoolean(KEY_APP_LOCK, true);
	}

	public void setAppLockEnabled(boolean enabled) {
		prefs(this).edit().putBoolean(KEY_APP_LOCK, enabled).commit();
	}

	/**
	 * True while no app-lock password is saved, until the main screen clears it after opening
	 * SecretConfig.
	 */
	public boolean isSecretConfigPending() {
		// Both must hold: the in-memory flag is still set and no password is stored under
		// PREF_KEY_PASSWORD. Once a password is saved this returns false whatever the flag says.
		return secretConfigPending && !getSharedPreferences(LockMainActivity.PREF_FILE_NAME, MODE_PRIVATE)
				.contains(SecretConfig.PREF_KEY_PASSWORD);
	}

	public void setSecretConfigPending(boolean pending) {
		secretConfigPending = pending;
	}

	public void setFeedbackCount(int count) {
		// FeedbackTest shows that opening the feedback screen resets this count to 0.
		prefs(this).edit().putInt(KEY_FEEDBACK_COUNT, count).commit();
	}
}
