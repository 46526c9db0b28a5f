/*
 * Drives the RAM screen (RamBooster), the boost animation (BoostActivity) and the result screen
 * (OptimizeActivity) under Robolectric, checking their views, the intents they start and the
 * static state they share. Each test starts from the three processes the @Before method puts in
 * the static LoadingActivity.processList, which RamBooster lists and BoostActivity animates. Tests
 * advance the main looper with idle or idleFor before reading anything the screens post. Each next
 * screen is built from the exact intent the previous one started, so its extras carry over.
 * denyWriteSettings is also called from SaverModeTest.
 */
package com.GalviTix.Booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.booster.ads.NativeAdCache;
import app.booster.ui.AppSizeInfo;
import app.booster.ui.AppState;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;
import java.util.Arrays;

/** The RAM screen, the boost animation and its result screen. */
@RunWith(RobolectricTestRunner.class)
public class RamBoostTest {
    /**
     * The Robolectric application, set before each test and used for resources, system services
     * and preferences.
     */
    Context context;

    @Before
    public void listThreeProcesses() {
        context = RuntimeEnvironment.getApplication();
        // The list is static and outlives a test, so it is emptied first; without this each test
        // would add three more entries and the counts below would grow.
        LoadingActivity.processList.clear();
        String[] labels = {"Mail", "Maps", "Music"};
        // Sizes are in KB, as formatSize reads them: 2048 shows as "2 MB" and the three together
        // come to 3584 KB.
        int[] sizes = {1024, 2048, 512};
        for (int i = 0; i < labels.length; i++) {
            AppSizeInfo info = new AppSizeInfo();
            info.label = labels[i];
            info.count = sizes[i];
            // Every entry starts checked, so the first tap on a row unchecks it and the second
            // checks it again.
            info.checked = true;
            // The drawable is fetched once per entry; the boost test compares these icon objects
            // with the ones it finds on screen.
            info.icon = context.getDrawable(R.drawable.ic_launcher_background);
            LoadingActivity.processList.add(info);
        }
    }

    /**
     * Sets the WRITE_SETTINGS app-op for this app's uid and package to MODE_ERRORED. Tests call
     * this only after checking the allowed path, so the screen then refuses and shows its
     * permission dialog instead.
     */
    static void denyWriteSettings(Context context) {
        ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    /**
     * Takes the next started intent off the activity's shadow and returns its target class name.
     * It throws NullPointerException when nothing was started or the intent has no component, so
     * it fits only where an explicit start is expected.
     */
    static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Sends a real down and up at the row's centre, in the list's own coordinates, so the list's
     * touch handling picks the row as it would for a finger; for a row at top 100 and height 60, y
     * is 130. The looper is idled afterwards so any click work the list posts has run before the
     * caller checks state.
     */
    void tap(View list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void listShowsEachProcessAndATapTogglesItsRow() {
        RamBooster ram = Robolectric.buildActivity(RamBooster.class).setup().get();
        // Lets work posted during setup run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, ram.runningList.getChildCount());
        assertEquals("3", ram.runningAppsCount.getText().toString());
        // 1024 + 2048 + 512 KB
        assertEquals("3 MB " + context.getString(R.string.can_save), ram.usedByAppsText.getText().toString());
        // Row 1 is Maps, whose 2048 KB shows as 2 MB.
        View row = ram.runningList.getChildAt(1);
        assertEquals("Maps", ((TextView) row.findViewById(R.id.app_title)).getText().toString());
        assertEquals("2 MB", ((TextView) row.findViewById(R.id.app_size)).getText().toString());

        tap(ram.runningList, row);
        // The tap unchecks the entry itself in the shared list, drops position 1 from
        // selectedPositions and refreshes the row's checkbox.
        assertFalse(LoadingActivity.processList.get(1).checked);
        assertEquals(Arrays.asList(0, 2), ram.selectedPositions);
        assertFalse(((CheckBox) ram.runningList.getChildAt(1).findViewById(R.id.check_box)).isChecked());

        // The row is looked up again because the list may have rebound its children after the
        // change. Checking Maps again appends 1 at the end, so selectedPositions keeps the order
        // in which rows were selected, giving [0, 2, 1] rather than a sorted list.
        tap(ram.runningList, ram.runningList.getChildAt(1));
        assertTrue(LoadingActivity.processList.get(1).checked);
        assertEquals(Arrays.asList(0, 2, 1), ram.selectedPositions);
    }

    @Test
    public void memoryCountersAndArcFollowMeminfo() throws Exception {
        long totalMb;
        try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line of /proc/meminfo is MemTotal, with a kB figure as its second field;
            // dividing by 1024 gives MB, e.g. 16384000 kB is 16000 MB. The asserted used target
            // only holds if the screen's total agrees with this figure.
            totalMb = Long.parseLong(meminfo.readLine().split("\\s+")[1]) / 1024;
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Dividing before scaling keeps free RAM a whole number of MB: for 15999 MB total it is
        // 3999 MB, stored as 3999 × 1048576 bytes, so the text reads "3999" and the used target is
        // 12000.
        memory.availMem = totalMb / 4 * 1048576L;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        ActivityController<RamBooster> screen = Robolectric.buildActivity(RamBooster.class).setup();
        RamBooster ram = screen.get();
        // One second on the looper lets the screen compute and show its counters.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(String.valueOf(totalMb / 4), ram.freeRamText.getText().toString());
        assertEquals(totalMb - totalMb / 4, ram.usedRamTarget);
        // Polls with a real 50 ms sleep before each idle, up to 200 rounds (about 10 s), and stops
        // as soon as the arc reaches 75.
        for (int i = 0; i < 200 && ram.arcProgress.getProgress() < 75; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Allows 1 either side of 75, so a share such as 12000 of 15999 MB (75.005 %) passes
        // however the screen rounds it.
        assertEquals(75, ram.arcProgress.getProgress(), 1);
        int used = Integer.parseInt(ram.usedRamText.getText().toString());
        // The used counter only has to be positive and no more than usedRamTarget, as it may still
        // be counting when the arc check passes.
        assertTrue(used > 0 && used <= ram.usedRamTarget);
        screen.destroy();
    }

    @Test
    public void boostNowNeedsWriteSettings() {
        RamBooster ram = Robolectric.buildActivity(RamBooster.class).setup().get();
        // With the app-op at its default, the button starts BoostActivity directly.
        ram.boostButton.performClick();
        assertEquals(BoostActivity.class.getName(), started(ram));

        denyWriteSettings(context);
        ram.boostButton.performClick();
        // With the app-op denied, the click shows a dialog and starts nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(ram).getNextStartedActivity());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idles after the click so any work it posts has run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(ram).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The intent targets this app's own settings entry through a package: data URI.
        assertEquals("package:" + context.getPackageName(), settings.getDataString());
    }

    @Test
    public void batteryCardWaitsTwoMinutesAfterABatteryBoost() {
        RamBooster ram = Robolectric.buildActivity(RamBooster.class).setup().get();
        // The stored value is the wall-clock time in milliseconds of the last battery boost. One
        // minute ago is inside the two-minute wait, so the card only shows a toast.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("CheckStateOfAlreadyBatteryBoost", System.currentTimeMillis() - 60000).commit();
        ram.batteryBoostLayout.performClick();
        assertEquals(context.getString(R.string.batteryAlreadyBoosted), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(ram).getNextStartedActivity());

        // 121 s ago is just past 120 s, so the card now opens SaverMode.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("CheckStateOfAlreadyBatteryBoost", System.currentTimeMillis() - 121000).commit();
        ram.batteryBoostLayout.performClick();
        assertEquals(SaverMode.class.getName(), started(ram));
    }

    @Test
    public void formatSizeSteps() {
        // Built without setup, since formatSize only needs an instance and no lifecycle.
        RamBooster ram = Robolectric.buildActivity(RamBooster.class).get();
        // Input is in KB, and each unit is kept while the value is under 1024 of it: 1023 stays
        // KB, 1024 becomes 1 MB, 1048575 KB (1023.999 MB) truncates to 1023 MB, and 1048576 KB is
        // 1 GB.
        assertEquals("1023 KB", ram.formatSize(1023));
        assertEquals("1 MB", ram.formatSize(1024));
        assertEquals("1023 MB", ram.formatSize(1048575));
        assertEquals("1 GB", ram.formatSize(1048576));
        assertEquals("3 GB", ram.formatSize(3145728));
    }

    @Test
    public void boostAnimatesThenHandsOverToTheRamResult() throws Exception {
        // The boost type is static and shared with other tests, so it is set before starting; the
        // result texts checked at the end follow from this value.
        AppState.boostType = 0;
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        // Advances until the first process's icon is on the left, so the animation has begun
        // passing icons.
        GuideScanTest.idleUntil(() -> boost.appIconLeft.getDrawable() == LoadingActivity.processList.get(0).icon);
        // FinishTask hides the main layout once the last icon pass is shown
        GuideScanTest.idleUntil(() -> boost.mainLayout.getVisibility() == View.GONE);
        // the last pass has only the third process: nothing stays on the right
        assertEquals(LoadingActivity.processList.get(2).icon, boost.appIconLeft.getDrawable());
        assertEquals(null, boost.appIconRight.getDrawable());
        // Three more seconds bring in the completion mark, the total text and the toolbar, but no
        // result screen yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, boost.completeMark.getVisibility());
        assertEquals(View.VISIBLE, boost.totalCacheText.getVisibility());
        assertEquals(View.VISIBLE, boost.toolbar.getVisibility());
        assertEquals(null, shadowOf(boost).getNextStartedActivity());

        // Sixteen more seconds reach the delayed hand-over: OptimizeActivity is started and the
        // boost screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Intent result = shadowOf(boost).getNextStartedActivity();
        assertEquals(OptimizeActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(boost.isFinishing());

        // Built from the started intent so OptimizeActivity receives whatever extras BoostActivity
        // set.
        OptimizeActivity optimize = Robolectric.buildActivity(OptimizeActivity.class, result).setup().get();
        assertEquals(context.getString(R.string.ramboosted), optimize.cooledText.getText().toString());
        assertEquals(context.getString(R.string.enjoyBattery), optimize.droppedText.getText().toString());
        // getCreatedFromResId tells which drawable resource the image was loaded from.
        assertEquals(R.drawable.rocket_card, shadowOf(optimize.snowImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void boostClosedByItsNavigationButtonOpensNoResult() throws Exception {
        // The controller is kept so the lifecycle can be driven after the close.
        ActivityController<BoostActivity> screen = Robolectric.buildActivity(BoostActivity.class).setup();
        BoostActivity boost = screen.get();
        GuideScanTest.idleUntil(() -> boost.mainLayout.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, boost.toolbar.getVisibility());
        // the toolbar's only child is its navigation button
        boost.toolbar.getChildAt(0).performClick();
        // The navigation button finishes the screen.
        assertTrue(boost.isFinishing());
        // Robolectric does not run the lifecycle on finish, so pause, stop and destroy are driven
        // here. The next 16 s then cover the time at which the result would otherwise start, and
        // no start may follow the destroy.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(null, shadowOf(boost).getNextStartedActivity());
    }

    @Test
    public void resultButtonsSendFeedbackRateAndClose() {
        OptimizeActivity optimize = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
        // The click handlers are called directly, with null for the clicked view.
        optimize.FeedBack(null);
        Intent mail = shadowOf(optimize).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // The feedback mail's subject ends with the device model and Android release in brackets,
        // as [model-release].
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("[" + Build.MODEL + "-" + Build.VERSION.RELEASE + "]"));

        optimize.RateUs(null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(optimize).getNextStartedActivity().getAction());

        // Closing finishes the result screen without opening another.
        optimize.finishBtn(null);
        assertTrue(optimize.isFinishing());
        assertEquals(null, shadowOf(optimize).getNextStartedActivity());
    }

    @Test
    public void resultNativeAdIsDroppedOnNoFillAndOnTimeout() {
        // Only created, not resumed; creating it fills NativeAdCache.nativeAd with an ad whose
        // load is still pending.
        OptimizeActivity optimize = Robolectric.buildActivity(OptimizeActivity.class).create().get();
        assertTrue(NativeAdCache.nativeAd != null);
        // Idling delivers the load's no-fill error on the main thread, and the screen then empties
        // the cache.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, NativeAdCache.nativeAd);

        // A second ad is put in the cache directly, without a load. Fifteen minutes on the looper
        // reach the screen's timeout, which empties the cache as well.
        NativeAdCache.nativeAd = new NativeAd(optimize, "placement");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals(null, NativeAdCache.nativeAd);
    }
}
