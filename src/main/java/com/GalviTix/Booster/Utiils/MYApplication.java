package com.GalviTix.Booster.Utiils;

import android.app.Application;
import android.graphics.Typeface;

/**
 * The application: loads the typefaces the screens share.
 */
public class MYApplication extends Application {
    public static Typeface c, d, typeface;

    @Override
    public void onCreate() {
        super.onCreate();
        c = Typeface.create("sans-serif-light", Typeface.NORMAL);
        d = Typeface.create("sans-serif", Typeface.NORMAL);
        typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }
}
