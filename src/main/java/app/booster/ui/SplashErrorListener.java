/*
 * Error callback for the configuration request. It reports failure through Splash.onConfigFailed,
 * the same path AdConfigLoadListener takes for unparseable JSON, then logs the error.
 */
package app.booster.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.GalviTix.Booster.Splash;

public class SplashErrorListener implements Response.ErrorListener {
    public final Splash splash;

    public SplashErrorListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Splash.onConfigFailed(splash);
        Log.d("Error=", String.valueOf(error));
    }
}
