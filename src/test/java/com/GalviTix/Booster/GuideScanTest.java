/*
 * Robolectric tests of the guide pages, MainActivity's installed-app scan, the size parsing and
 * formatting rules, and LoadingActivity's hand-off to RamBooster. Fake packages are installed with
 * real APK files of chosen lengths, so the sizes the app reads are known in advance. The scans
 * finish asynchronously, so idleUntil alternates real sleeps with idling the main looper until
 * their results are posted. Static lists in AppState and LoadingActivity outlive a test and are
 * reset before each one.
 */
package com.GalviTix.Booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.booster.ui.AppSizeInfo;
import app.booster.ui.AppState;
import app.booster.ui.GuideFragment;
import app.booster.ui.ItemSizeComparator;

import com.github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

/** Guide pages, the installed-app list and the scan that hands it to RamBooster. */
@RunWith(RobolectricTestRunner.class)
public class GuideScanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Context context;

    @Before
    public void reset() {
        context = RuntimeEnvironment.getApplication();
        // Both lists are emptied here; otherwise apps from earlier tests would show up in later
        // assertions.
        AppState.appList = new ArrayList<AppSizeInfo>();
        LoadingActivity.processList.clear();
    }

    /** Runs the main looper, in real time, until the condition holds (15 s at most). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 300 rounds of 50 ms give the 15 s cap. The final assert reports a timeout as a failed
        // condition.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** Installs a package whose APK file has the given size. */
    void install(String packageName, String label, long bytes) throws Exception {
        File apk = folder.newFile(packageName + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // setLength gives the file its size without writing data.
            file.setLength(bytes);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    static String text(GuideFragment page) {
        return page.titleText.getText() + " / " + page.detailText.getText();
    }

    @Test
    public void guideShowsEachPageAndBeginOpensTheScan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ModelPagerAdapter pages = (ModelPagerAdapter) main.viewPager.getAdapter();
        // The guide has five pages; the first page's text is checked as a literal rather than read
        // from resources.
        assertEquals(5, pages.getCount());
        assertEquals("Boost your RAM / Stop the apps that hold memory you need.", text((GuideFragment) pages.getItem(0)));

        main.viewPager.setCurrentItem(2);
        // Advances the main looper one second so work posted by the page change runs before the
        // third page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(context.getString(R.string.Page3Title) + " / " + context.getString(R.string.Page3Message),
                text((GuideFragment) pages.getItem(2)));

        main.beginButton.performClick();
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanListsInstalledAppsLargestFirstAndOpensRamBooster() throws Exception {
        install("com.example.small", "Small", 3000);
        install("com.example.large", "Large", 5000000);
        install("com.example.medium", "Medium", 2000000);
        install("com.example.nosource", "No source", 0);
        // Clearing sourceDir after install leaves one app with no APK path. The containsAll check
        // below requires that app to still be listed.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.example.nosource").applicationInfo.sourceDir = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test treats loadState 1 as the point where the scan has filled AppState.appList and
        // iconCache.
        idleUntil(() -> main.loadState == 1);

        ArrayList<String> labels = new ArrayList<String>();
        for (AppSizeInfo app : AppState.appList) {
            labels.add(app.label.toString());
            assertTrue(MainActivity.iconCache.containsKey(app.packageName));
        }
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("Large", "Medium", "Small", "No source")));
        // A set size equal to the list size means no app is listed twice.
        assertEquals(labels.toString(), new HashSet<String>(labels).size(), labels.size());
        // The order is by size, largest first: 5000000 bytes before 2000000 before 3000.
        assertTrue(labels.indexOf("Large") < labels.indexOf("Medium"));
        assertTrue(labels.indexOf("Medium") < labels.indexOf("Small"));

        main.beginButton.performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        // LoadingActivity is started with the same Intent the begin button produced.
        ActivityController<LoadingActivity> screen = Robolectric.buildActivity(LoadingActivity.class, scan).setup();
        LoadingActivity loading = screen.get();
        // Two seconds of looper time run LoadingActivity's delayed posts before the test waits for
        // it to start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        // the finished screen stops its loading-text toggles
        screen.pause().stop().destroy();
        // Neither toggle Runnable may still be queued on the handler after destroy.
        assertFalse(loading.handler.hasCallbacks(loading.loadingTextToggleA) || loading.handler.hasCallbacks(loading.loadingTextToggleB));

        assertEquals(RamBooster.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        // processList gets one entry per listed app, in the same order, so an index taken from
        // labels finds the same app.
        assertEquals(AppState.appList.size(), LoadingActivity.processList.size());
        AppSizeInfo large = LoadingActivity.processList.get(labels.indexOf("Large"));
        assertEquals("com.example.large", large.packageName);
        // 5000000 bytes are "4.8 MB", 4915.2 KB
        assertEquals(4915, large.count);
        // Replayed entries start checked.
        assertTrue(large.checked);
    }

    @Test
    public void sizeRules() throws Exception {
        AppSizeInfo info = new AppSizeInfo();
        // The comma is dropped before parsing: 1234 MB is 1234 × 1024 = 1263616 KB.
        info.parseSize("1,234 MB");
        assertEquals(1234.0, info.sizeValue, 0);
        assertEquals(1263616.0, info.sizeKb, 0);
        info.parseSize("512 KB");
        assertEquals(512.0, info.sizeKb, 0);
        info.parseSize("1.5 GB");
        // 1.5 GB is 1.5 × 1024 × 1024 = 1572864 KB.
        assertEquals(1572864.0, info.sizeKb, 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // A file that doesn't exist formats as 0 Bytes.
        assertEquals("0 Bytes", main.formatFileSize(new File(folder.getRoot(), "missing").getPath()));
        // Each unit applies only above 1024 of the unit below, so 1024 bytes stays in Bytes and
        // 1048576 bytes is 1024 KB. KB shows no decimals, so 3000 / 1024 = 2.93 reads 3 KB. MB and
        // GB show one decimal: 5000000 bytes is 4.77 MB, shown as 4.8, and 2^31 bytes is 2.0 GB.
        String[] expected = {"1024 Bytes", "3 KB", "1024 KB", "4.8 MB", "2.0 GB"};
        long[] sizes = {1024, 3000, 1048576, 5000000, 2147483648L};
        for (int i = 0; i < sizes.length; i++) {
            File file = folder.newFile("size" + i);
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(sizes[i]);
            }
            assertEquals(expected[i], main.formatFileSize(file.getPath()));
        }

        AppSizeInfo small = new AppSizeInfo();
        small.sizeKb = 3;
        AppSizeInfo large = new AppSizeInfo();
        large.sizeKb = 4915.2;
        ItemSizeComparator comparator = new ItemSizeComparator();
        // The comparator orders by sizeKb, descending: the smaller item compares as greater, so a
        // sort puts the largest first.
        assertEquals(1, comparator.compare(small, large));
        assertEquals(-1, comparator.compare(large, small));
        assertEquals(0, comparator.compare(small, small));
    }

    @Test
    public void processScanListsRunningServicesButThisApp() throws Exception {
        install("com.example.other", "Other", 1000);
        ActivityManager.RunningServiceInfo own = new ActivityManager.RunningServiceInfo();
        // A service in this app's own process, which the scan must leave out.
        own.process = context.getPackageName();
        own.pid = 11;
        ActivityManager.RunningServiceInfo other = new ActivityManager.RunningServiceInfo();
        other.process = "com.example.other";
        // The other service has a uid but no pid, so its pid stays 0.
        other.uid = 10123;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(own, other));

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).create().get();
        // Runs the process scan directly, without MainActivity's app list.
        loading.new ProcessLoadTask().execute();
        idleUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);

        assertEquals(RamBooster.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        // Only the other app's service is listed, with the label of its installed package.
        assertEquals(1, LoadingActivity.processList.size());
        AppSizeInfo listed = LoadingActivity.processList.get(0);
        assertEquals("com.example.other", listed.packageName);
        assertEquals("Other", listed.label);
        // Not running in a process: no pid to measure, whatever its uid.
        assertEquals(0, listed.pid);
    }
}
