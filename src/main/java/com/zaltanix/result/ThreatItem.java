package com.zaltanix.result;

import android.graphics.drawable.Drawable;

public class ThreatItem {
	/**
	 * The TYPE_ values run 1 to 5, and none equals CATEGORY_NONE (0), the category every new item
	 * starts with.
	 */
	public static int TYPE_ADWARE = 2;
	public static int TYPE_TROJAN = 1;
	public static int TYPE_PRIVACY = 3;
	public static int TYPE_PUP = 4;
	public static int TYPE_OTHER = 5;
	public static int CATEGORY_NONE = 0;
	/**
	 * Only two severity levels are defined here: 2 for medium and 3 for high.
	 */
	public static int SEVERITY_HIGH = 3;
	public static int SEVERITY_MEDIUM = 2;
	
	private String appName;
	private String packageName;
	/**
	 * File path, virus name and icon stay null until set, so readers of these getters must allow
	 * for null.
	 */
	private String filePath = null;
	private String virusName = null;
	private Drawable icon = null;
	private int category = CATEGORY_NONE;
	private int flags = 0;
	private String description = null;
	private int level = 0;
	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @param flags the flags to set
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}
	
	/**
	 * @param icon the icon to set
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	/**
	 * @param filePath the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	/**
	 * @return the virusName
	 */
	public String getVirusName() {
		return virusName;
	}
	/**
	 * @param virusName the virusName to set
	 */
	public void setVirusName(String virusName) {
		this.virusName = virusName;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public int getCategory() {
		return category;
	}
	/**
	 * @param appName the appName to set
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public Drawable getIcon() {
		return icon;
	}
	/**
	 * @param packageName the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}
	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}
	
	
}
