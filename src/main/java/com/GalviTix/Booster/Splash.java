/*
 * Entry screen that starts a Volley GET for the ad config and, separately, schedules the move to
 * MainActivity three seconds later on the main thread. The response and error listeners receive
 * this activity; on failure, onConfigFailed copies the newest stored row back into AdConfigValues.
 * DbHelper owns the adview table. A single COLUMNS list of column/field pairs is used to create
 * that table, insert rows and restore them.
 */
package com.GalviTix.Booster;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.booster.ui.AdConfig.AdConfigValues;
import app.booster.ui.AdConfigLoadListener;
import app.booster.ui.SplashErrorListener;

/**
 * Launcher screen. Fetches the ad config, which AdConfigLoadListener stores in the adview table,
 * and opens the guide after a fixed delay whether or not the fetch has answered.
 */
public class Splash extends AppCompatActivity {

    /**
     * Where the ad config is fetched from: this machine by default.
     */
    public static String configUrl = "http://localhost:8080/adconfig.json";

    public DbHelper dbHelper;
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onConfigFailed reads the database through this field, so it is set before queuing the
        // request that can lead there.
        dbHelper = new DbHelper(this);

        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, configUrl,
                new AdConfigLoadListener(this), new SplashErrorListener(this)));

        // The timer runs independently of the request, so the guide opens after 3000 ms even if
        // the config hasn't arrived. finish removes Splash from the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash.this, MainActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        }, 3000);
    }

    /**
     * Keeps the last good config: restores AdConfigValues from the newest adview row, if any.
     */
    public static void onConfigFailed(Splash splash) {
        // Orders by the autoincrement id, descending, with a limit of 1, so only the most recently
        // inserted row is read.
        Cursor cursor = splash.dbHelper.getReadableDatabase().query(DbHelper.TABLE, null, null, null,
                null, null, "id desc", "1");
        try {
            // With no stored row, moveToFirst is false and every field keeps its current value.
            if (cursor.moveToFirst()) {
                for (String[] column : DbHelper.COLUMNS) {
                    // Fields are looked up by name. A missing field throws, is caught below and
                    // ends the loop, so later columns aren't restored. A NULL column sets its
                    // field to null.
                    AdConfigValues.class.getField(column[1]).set(null, cursor.getString(cursor.getColumnIndex(column[0])));
                }
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed even when reflection throws.
            cursor.close();
        }
    }

    /**
     * The adview table: one text column per key of a config row.
     */
    public static class DbHelper extends SQLiteOpenHelper {
        public static final String TABLE = "adview";

        /** Each column with the AdConfigValues field it fills, in insertAdConfig's order. */
        public static final String[][] COLUMNS = {
            {"admob_banner", "admobBanner"},
            {"admob_inter", "admobInter"},
            {"admob_banner1", "admobBanner1"},
            {"admob_inter1", "admobInter1"},
            {"admob_intervid", "admobInterVid"},
            {"admob_native", "admobNative"},
            {"admob_reward", "admobReward"},
            {"fb_banner", "fbBanner"},
            {"fb_inter", "fbInter"},
            {"fb_banner1", "fbBanner1"},
            {"fb_inter1", "fbInter1"},
            {"fb_reward", "fbReward"},
            {"fb_native", "fbNative"},
            {"fb_nativebanner", "fbNativeBanner"},
            {"web_link", "webLink"},
            {"startapp", "startApp"},
            {"isupdate", "isUpdate"},
            {"console", "console"},
            {"loadersec", "loaderSec"},
            {"admob_inter2", "admobInter2"},
            {"admob_inter3", "admobInter3"},
            {"admob_inter4", "admobInter4"},
            {"admob_banner2", "admobBanner2"},
            {"admob_banner3", "admobBanner3"},
            {"admob_banner4", "admobBanner4"},
            {"admob_native1", "admobNative1"},
            {"admob_native2", "admobNative2"},
            {"admob_native3", "admobNative3"},
            {"admob_native4", "admobNative4"},
            {"fb_inter2", "fbInter2"},
            {"fb_inter3", "fbInter3"},
            {"fb_inter4", "fbInter4"},
            {"fb_banner2", "fbBanner2"},
            {"fb_banner3", "fbBanner3"},
            {"fb_banner4", "fbBanner4"},
            {"fb_native1", "fbNative1"},
            {"fb_native2", "fbNative2"},
            {"fb_native3", "fbNative3"},
            {"fb_native4", "fbNative4"},
            {"admob_count", "admobCount"},
            {"fb_count", "fbCount"},
            {"show_ads", "showAds"},
            {"admob_open", "admobOpen"},
            {"admob_intervid1", "admobInterVid1"},
            {"admob_reward1", "admobReward1"},
            {"fb_intervid1", "fbInterVid1"},
            {"fb_nativebanner1", "fbNativeBanner1"},
            {"fb_reward1", "fbReward1"},
            {"link", "link"},
            {"link1", "link1"},
        };

        public DbHelper(Context context) {
            // The database file is adconfig.db at version 1. onCreate runs only when that file is
            // first created, so editing COLUMNS doesn't change the table of an existing install.
            super(context, "adconfig.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Builds create table adview (id integer primary key autoincrement, admob_banner text,
            // ..., link1 text), with one text column per COLUMNS entry.
            StringBuilder sql = new StringBuilder("create table " + TABLE + " (id integer primary key autoincrement");
            for (String[] column : COLUMNS) {
                sql.append(", ").append(column[0]).append(" text");
            }
            db.execSQL(sql.append(")").toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Stores one config row; the values follow COLUMNS.
         */
        public void insertAdConfig(String... values) {
            ContentValues row = new ContentValues();
            for (int i = 0; i < COLUMNS.length; i++) {
                // values[i] goes to the i-th column. Passing fewer values than COLUMNS entries
                // throws ArrayIndexOutOfBoundsException; extra values are ignored.
                row.put(COLUMNS[i][0], values[i]);
            }
            // Each call appends a new row rather than replacing one; onConfigFailed reads only the
            // newest.
            getWritableDatabase().insert(TABLE, null, row);
        }
    }
}
