/*
 * Static holders for one ad config row, shared by every screen for the life of the process. Each
 * field's name is the second entry of a Splash.DbHelper.COLUMNS pair. Splash.onConfigFailed finds
 * fields by that name through reflection, so renaming a field here without changing its pair stops
 * the restore at that column. Fields keep their values until something overwrites them.
 */
package app.booster.ui.AdConfig;

/**
 * The ad config of the last good response, one field per key of a config row. Splash fills it
 * from the server or, when that fails, from the last stored row.
 */
public class AdConfigValues {
    /**
     * Every field starts as the empty string rather than null, so readers such as AdMobListener
     * can call isEmpty to mean "not configured" before any config has arrived.
     */
    public static String admobBanner = "";
    public static String admobInter = "";
    public static String admobBanner1 = "";
    public static String admobInter1 = "";
    public static String admobInterVid = "";
    public static String admobNative = "";
    public static String admobReward = "";
    public static String fbBanner = "";
    public static String fbInter = "";
    public static String fbBanner1 = "";
    public static String fbInter1 = "";
    public static String fbReward = "";
    public static String fbNative = "";
    public static String fbNativeBanner = "";
    public static String webLink = "";
    public static String startApp = "";
    public static String isUpdate = "";
    public static String console = "";
    public static String loaderSec = "";
    /**
     * The numbered variants follow the same name-to-column rule as the rest.
     */
    public static String admobInter2 = "";
    public static String admobInter3 = "";
    public static String admobInter4 = "";
    public static String admobBanner2 = "";
    public static String admobBanner3 = "";
    public static String admobBanner4 = "";
    public static String admobNative1 = "";
    public static String admobNative2 = "";
    public static String admobNative3 = "";
    public static String admobNative4 = "";
    public static String fbInter2 = "";
    public static String fbInter3 = "";
    public static String fbInter4 = "";
    public static String fbBanner2 = "";
    public static String fbBanner3 = "";
    public static String fbBanner4 = "";
    public static String fbNative1 = "";
    public static String fbNative2 = "";
    public static String fbNative3 = "";
    public static String fbNative4 = "";
    public static String admobCount = "";
    public static String fbCount = "";
    public static String showAds = "";
    public static String admobOpen = "";
    public static String admobInterVid1 = "";
    public static String admobReward1 = "";
    public static String fbInterVid1 = "";
    public static String fbNativeBanner1 = "";
    public static String fbReward1 = "";
    public static String link = "";
    public static String link1 = "";
}
