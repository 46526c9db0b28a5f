/*
 * Creates the three shared system typefaces once, when the application starts.
 */
package com.GalviTix.Booster.Utiils;

import android.app.Application;
import android.graphics.Typeface;

/**
 * The application: loads the typefaces the screens share.
 */
public class MYApplication extends Application {
    public static Typeface lightTypeface, regularTypeface, condensedTypeface;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so screens can read these
        // statics; before it runs they are null.
        lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
        condensedTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }
}
