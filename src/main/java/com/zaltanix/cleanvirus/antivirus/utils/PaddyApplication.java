package com.zaltanix.cleanvirus.antivirus.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.zaltanix.result.ThreatItem;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

/**
 * The application object. It holds what the screens share while the process lives: the threats
 * found by the last scan, the packages waiting for an auto-protect scan, the font and the
 * language chosen in settings.
 */
public class PaddyApplication extends Application {

	public static String prefsName = "Antivirus";
	public static Typeface appTypeface;

	/**
	 * Parallel arrays: entry i of languageNames is the name shown for the code languageCodes[i].
	 */
	public static String[] languageNames = {"English", "Tiếng Việt"};
	public static String[] languageCodes = {"en", "vi"};

	private static final String KEY_LANGUAGE = "LANGUAGE";

	private static PaddyApplication instance;

	private ArrayList<ThreatItem> detectedApps = new ArrayList<ThreatItem>();
	private Stack<String> pendingPackages = new Stack<String>();

	public static PaddyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		init(this);
	}

	/**
	 * Sets the font and applies the saved language to the given context's resources.
	 */
	public static void init(Context context) {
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
		prefs(context).edit().putString(KEY_LANGUAGE, code).commit();
	}

	/**
	 * Puts the saved language into the context's configuration and returns its Locale, or null
	 * when no language is saved.
	 */
	public static Locale applyLanguage(Context context) {
		String code = getLanguage(context);
		if (code == null) {
			return null;
		}
		Locale locale = new Locale(code);
		Locale.setDefault(locale);
		Resources resources = context.getResources();
		Configuration config = new Configuration(resources.getConfiguration());
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		return locale;
	}

	/**
	 * The name of the language the context's resources use now.
	 */
	public static String getLanguageName(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getDisplayLanguage(locale);
	}

	public ArrayList<ThreatItem> getDetectedApps() {
		return detectedApps;
	}

	public Stack<String> getPendingPackages() {
		return pendingPackages;
	}
}
