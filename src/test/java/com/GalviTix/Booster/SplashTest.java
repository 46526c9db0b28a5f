/*
 * Serves the ad config from a local HTTP server and checks how Splash loads it. A good body fills
 * the static AdConfigValues fields and one row of the adview table, then MainActivity opens. A
 * malformed body or a closed port leaves the values taken from a row stored beforehand. Before
 * each test, every field named in Splash.DbHelper.COLUMNS is reset to empty, so a field turning
 * non-empty marks that loading has finished. The static Splash.configUrl is pointed at the
 * server's port each time.
 */
package com.GalviTix.Booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.booster.ui.AdConfig.AdConfigValues;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** Launch: the ad config is fetched, stored and, on failure, restored from the last stored row. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    HttpServer server;
    byte[] body;

    @Before
    public void serve() throws Exception {
        // Each COLUMNS entry holds the AdConfigValues field name at index 1, and every named field
        // is emptied by reflection.
        for (String[] column : Splash.DbHelper.COLUMNS) {
            AdConfigValues.class.getField(column[1]).set(null, "");
        }
        // Port 0 binds any free local port, which is read back below for the URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Answers every path with status 200 and whatever body the test set before starting
        // Splash.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Splash.configUrl = "http://localhost:" + server.getAddress().getPort() + "/adconfig.json";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void servedConfigFillsValuesAndOneRowThenGuideOpens() throws Exception {
        // Read relative to the working directory the tests run in.
        body = Files.readAllBytes(Paths.get("stubs/adconfig.json"));
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        GuideScanTest.idleUntil(() -> !AdConfigValues.fbBanner.isEmpty());
        assertEquals("test-fb-banner", AdConfigValues.fbBanner);
        assertEquals("test-admob-intervid", AdConfigValues.admobInterVid);
        assertEquals("http://localhost:8080/", AdConfigValues.link1);
        // The stored row is read back through the screen's own helper.
        Cursor rows = splash.dbHelper.getReadableDatabase().query("adview", null, null, null, null, null, null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("test-admob-banner1", rows.getString(rows.getColumnIndex("admob_banner1")));
        // Counts are stored as text.
        assertEquals("3", rows.getString(rows.getColumnIndex("fb_count")));
        rows.close();

        // Three seconds on the looper reach the hand-over to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Stores a row through the app's helper, then lets the failed fetch restore it. */
    void assertFailureRestoresStoredRow() throws Exception {
        // One value per column, "stored-" plus its index, so each field's column position can be
        // checked: index 0 is admobBanner, 7 is fbBanner and 49 is link1.
        String[] stored = new String[Splash.DbHelper.COLUMNS.length];
        for (int i = 0; i < stored.length; i++) {
            stored[i] = "stored-" + i;
        }
        new Splash.DbHelper(RuntimeEnvironment.getApplication()).insertAdConfig(stored);
        Robolectric.buildActivity(Splash.class).setup();

        // Waits for admobBanner to leave its empty reset value, the sign that the stored row has
        // been applied.
        GuideScanTest.idleUntil(() -> !AdConfigValues.admobBanner.isEmpty());
        assertEquals("stored-0", AdConfigValues.admobBanner);
        assertEquals("stored-7", AdConfigValues.fbBanner);
        assertEquals("stored-49", AdConfigValues.link1);
    }

    @Test
    public void malformedBodyKeepsTheStoredConfig() throws Exception {
        // An unterminated JSON array, which cannot be parsed.
        body = "{\"message\": [".getBytes();
        assertFailureRestoresStoredRow();
    }

    @Test
    public void unreachableServerKeepsTheStoredConfig() throws Exception {
        // Binding and then closing a socket yields a port with nothing listening, so the fetch
        // fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            Splash.configUrl = "http://localhost:" + closed.getLocalPort() + "/adconfig.json";
        }
        assertFailureRestoresStoredRow();
    }
}
