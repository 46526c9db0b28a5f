/*
 * Handles a successful ad-configuration response. The JSON "message" array is parsed, and each
 * element's string fields are copied into the static AdConfigValues holder. The same values are
 * then saved as a row through splash.dbHelper, after the adview table is emptied so the stored
 * rows come only from this response. A missing array or key goes to Splash.onConfigFailed, the
 * same failure callback SplashErrorListener uses for network errors.
 */
package app.booster.ui;

import app.booster.ui.AdConfig.AdConfigValues;

import com.android.volley.Response;

import com.GalviTix.Booster.Splash;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw Listener type, so the body arrives as Object and is cast to String. A non-String body would
 * throw ClassCastException, which the JSONException handler does not catch.
 */
public class AdConfigLoadListener implements Response.Listener {
    /**
     * Screen that owns the database helper used for storage and is passed to the failure callback.
     */
    public final Splash splash;

    public AdConfigLoadListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onResponse(Object response) {
        String str = (String) response;
        try {
            // Throws JSONException if the body is not a JSON object or has no "message" array.
            // That happens before the table is cleared, so previously stored rows survive a
            // malformed response.
            JSONArray jsonArray = new JSONObject(str).getJSONArray("message");

            try {
                // Runs only once the array is known to exist. Any failure here is swallowed so the
                // insert loop still runs.
                splash.dbHelper.getWritableDatabase().execSQL("delete from adview");
            } catch (Exception e) {
                // ignored: the table is refilled below
            }
            // Each element overwrites every static field, so afterwards AdConfigValues holds the
            // last element's values while the table gets one row per element. An empty array
            // leaves the table empty and the static fields unchanged.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws JSONException when a key is absent, which ends the loop. Fields
                // already assigned for this element stay changed, this element's row is not
                // inserted, and rows inserted for earlier elements remain. Non-string JSON values
                // such as numbers are coerced to their text form.
                AdConfigValues.admobBanner = jsonObject.getString("admob_banner");
                AdConfigValues.admobInter = jsonObject.getString("admob_inter");
                AdConfigValues.admobBanner1 = jsonObject.getString("admob_banner1");
                AdConfigValues.admobInter1 = jsonObject.getString("admob_inter1");
                AdConfigValues.admobInterVid = jsonObject.getString("admob_intervid");
                AdConfigValues.admobNative = jsonObject.getString("admob_native");
                AdConfigValues.admobReward = jsonObject.getString("admob_reward");
                AdConfigValues.fbBanner = jsonObject.getString("fb_banner");
                AdConfigValues.fbInter = jsonObject.getString("fb_inter");
                AdConfigValues.fbBanner1 = jsonObject.getString("fb_banner1");
                AdConfigValues.fbInter1 = jsonObject.getString("fb_inter1");
                AdConfigValues.fbReward = jsonObject.getString("fb_reward");
                AdConfigValues.fbNative = jsonObject.getString("fb_native");
                AdConfigValues.fbNativeBanner = jsonObject.getString("fb_nativebanner");
                AdConfigValues.webLink = jsonObject.getString("web_link");
                AdConfigValues.startApp = jsonObject.getString("startapp");
                AdConfigValues.isUpdate = jsonObject.getString("isupdate");
                AdConfigValues.console = jsonObject.getString("console");
                AdConfigValues.loaderSec = jsonObject.getString("loadersec");
                AdConfigValues.admobInter2 = jsonObject.getString("admob_inter2");
                AdConfigValues.admobInter3 = jsonObject.getString("admob_inter3");
                AdConfigValues.admobInter4 = jsonObject.getString("admob_inter4");
                AdConfigValues.admobBanner2 = jsonObject.getString("admob_banner2");
                AdConfigValues.admobBanner3 = jsonObject.getString("admob_banner3");
                AdConfigValues.admobBanner4 = jsonObject.getString("admob_banner4");
                AdConfigValues.admobNative1 = jsonObject.getString("admob_native1");
                AdConfigValues.admobNative2 = jsonObject.getString("admob_native2");
                AdConfigValues.admobNative3 = jsonObject.getString("admob_native3");
                AdConfigValues.admobNative4 = jsonObject.getString("admob_native4");
                AdConfigValues.fbInter2 = jsonObject.getString("fb_inter2");
                AdConfigValues.fbInter3 = jsonObject.getString("fb_inter3");
                AdConfigValues.fbInter4 = jsonObject.getString("fb_inter4");
                AdConfigValues.fbBanner2 = jsonObject.getString("fb_banner2");
                AdConfigValues.fbBanner3 = jsonObject.getString("fb_banner3");
                AdConfigValues.fbBanner4 = jsonObject.getString("fb_banner4");
                AdConfigValues.fbNative1 = jsonObject.getString("fb_native1");
                AdConfigValues.fbNative2 = jsonObject.getString("fb_native2");
                AdConfigValues.fbNative3 = jsonObject.getString("fb_native3");
                AdConfigValues.fbNative4 = jsonObject.getString("fb_native4");
                // The counts arrive as text like every other field, so any numeric use of them
                // elsewhere has to parse them.
                AdConfigValues.admobCount = jsonObject.getString("admob_count");
                AdConfigValues.fbCount = jsonObject.getString("fb_count");
                AdConfigValues.showAds = jsonObject.getString("show_ads");
                AdConfigValues.admobOpen = jsonObject.getString("admob_open");
                AdConfigValues.admobInterVid1 = jsonObject.getString("admob_intervid1");
                AdConfigValues.admobReward1 = jsonObject.getString("admob_reward1");
                AdConfigValues.fbInterVid1 = jsonObject.getString("fb_intervid1");
                AdConfigValues.fbNativeBanner1 = jsonObject.getString("fb_nativebanner1");
                AdConfigValues.fbReward1 = jsonObject.getString("fb_reward1");
                AdConfigValues.link = jsonObject.getString("link");
                AdConfigValues.link1 = jsonObject.getString("link1");
                // The values are passed in the same order they were read above. That order has to
                // match insertAdConfig's parameter list, or values land in the wrong positions.
                splash.dbHelper.insertAdConfig(
                        AdConfigValues.admobBanner,
                        AdConfigValues.admobInter,
                        AdConfigValues.admobBanner1,
                        AdConfigValues.admobInter1,
                        AdConfigValues.admobInterVid,
                        AdConfigValues.admobNative,
                        AdConfigValues.admobReward,
                        AdConfigValues.fbBanner,
                        AdConfigValues.fbInter,
                        AdConfigValues.fbBanner1,
                        AdConfigValues.fbInter1,
                        AdConfigValues.fbReward,
                        AdConfigValues.fbNative,
                        AdConfigValues.fbNativeBanner,
                        AdConfigValues.webLink,
                        AdConfigValues.startApp,
                        AdConfigValues.isUpdate,
                        AdConfigValues.console,
                        AdConfigValues.loaderSec,
                        AdConfigValues.admobInter2,
                        AdConfigValues.admobInter3,
                        AdConfigValues.admobInter4,
                        AdConfigValues.admobBanner2,
                        AdConfigValues.admobBanner3,
                        AdConfigValues.admobBanner4,
                        AdConfigValues.admobNative1,
                        AdConfigValues.admobNative2,
                        AdConfigValues.admobNative3,
                        AdConfigValues.admobNative4,
                        AdConfigValues.fbInter2,
                        AdConfigValues.fbInter3,
                        AdConfigValues.fbInter4,
                        AdConfigValues.fbBanner2,
                        AdConfigValues.fbBanner3,
                        AdConfigValues.fbBanner4,
                        AdConfigValues.fbNative1,
                        AdConfigValues.fbNative2,
                        AdConfigValues.fbNative3,
                        AdConfigValues.fbNative4,
                        AdConfigValues.admobCount,
                        AdConfigValues.fbCount,
                        AdConfigValues.showAds,
                        AdConfigValues.admobOpen,
                        AdConfigValues.admobInterVid1,
                        AdConfigValues.admobReward1,
                        AdConfigValues.fbInterVid1,
                        AdConfigValues.fbNativeBanner1,
                        AdConfigValues.fbReward1,
                        AdConfigValues.link,
                        AdConfigValues.link1);
            }
        } catch (JSONException jsonError) {
            // Failure is reported to the splash screen before the stack trace is printed.
            Splash.onConfigFailed(splash);
            jsonError.printStackTrace();
        }
    }
}
