/*
 * Holds two public static event-name strings; since they are not final, any code can reassign
 * them.
 */
package com.zaltanix.cleanvirus.antivirus.utils;

public class AnalyticsEvents {
    public static String clickUpgradeDialogEvent = "EVENT_CLICK_UPGRADE_DIALOG";
    public static String clickShareFacebookRegisterEvent = "EVENT_CLICK_SHARE_FACEBOOK_REGISTER";
}
