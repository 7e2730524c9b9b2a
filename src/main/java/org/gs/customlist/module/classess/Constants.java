/*
 * Preference key names shared by the code that writes the ad settings and the code that reads
 * them. Each key string matches the JSON field of the same setting in ResponseData.Info. The plain
 * static interstitialShown resets to false only when the process restarts, which is why AppTest
 * resets it by hand between tests.
 */
package org.gs.customlist.module.classess;

/**
 * Preference keys of the ad settings that AdSettingsLoader writes and the screens read.
 */
public class Constants {

    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_ACTIVE_AD = "active_ad";
    public static final String KEY_RANDOM_NO = "random_no";
    public static final String KEY_ADSHOW_ONE_TIME = "isAdshowOneTime";
    public static final String KEY_GOOGLE_AD_INTERSTITIAL = "google_ad_interestial";
    public static final String KEY_FB_AD_INTERSTITIAL = "fb_ad_interestial";
    public static final String KEY_CUSTOM_AD_URL = "custom_adurl";
    public static final String KEY_CUSTOM_AD_PKG = "customad_pkg";
    public static final String KEY_CUSTOM_AD_SHOW = "cust_isshow";
    /**
     * AdManager requires this flag together with KEY_CUSTOM_AD_SHOW before starting
     * CustomAdActivity; tests wait on it to know the settings fetch is done.
     */
    public static final String KEY_CUSTOM_AD_LOADED = "custom_ad_loaded";

    /**
     * Set when an interstitial shown in one-time mode is closed; no further one is shown while the
     * process lives.
     */
    public static boolean interstitialShown = false;
}
