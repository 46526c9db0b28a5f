/*
 * Shows a scanning screen that steps through app entries one at a time, gathers them into the
 * static processList, then moves on to RamBooster. onCreate starts the entry animations and
 * schedules three delayed steps on one Handler: the loading text appears at 500 ms, the scan
 * starts at 2000 ms and the text toggle starts at 2500 ms. On API levels above N_MR1 the scan
 * copies up to 31 entries from AppState.appList and MainActivity.iconCache on a plain thread. On
 * older levels ProcessLoadTask lists running services or processes and sums their PSS through
 * refreshMemoryInfo. onDestroy drops every callback still queued on the Handler.
 */
package com.GalviTix.Booster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.booster.ui.AppSizeInfo;
import app.booster.ui.AppState;
import app.booster.ui.ClearLoadingRunnable;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends AppCompatActivity {

    public ImageView scanImage;
    public RelativeLayout animLayout;
    public ImageView appIconView;
    public TextView appLabelText;
    public TextView loadingText;

    /**
     * Static, so the list outlives this activity instance; each scan path clears it before
     * appending, and refreshMemoryInfo writes PSS values back into the count fields of its
     * entries.
     */
    public static ArrayList<AppSizeInfo> processList = new ArrayList<AppSizeInfo>();
    public Handler handler = new Handler();
    public PackageManager packageManager;
    public ActivityManager activityManager;
    public Context context;
    public ActivityManager.RunningServiceInfo currentService;
    /**
     * Sum in kilobytes of the PSS figures from the latest refreshMemoryInfo call; static like
     * processList.
     */
    public static float totalPss = 0;
    /**
     * Set only by the pre-Lollipop branch of ProcessLoadTask and otherwise left at 0; it shortens
     * the final pause loop in doInBackground.
     */
    public int processCount;

    public ActivityManager memoryActivityManager;

    /**
     * A and B repost each other every 300 ms, so once one is started the pair keeps running until
     * onDestroy removes all Handler callbacks.
     */
    public Runnable loadingTextToggleA = new Runnable() {
        @Override
        public void run() {
            loadingText.setText(getResources().getString(R.string.loading));
            handler.postDelayed(loadingTextToggleB, 300);
        }
    };

    public Runnable loadingTextToggleB = new Runnable() {
        @Override
        public void run() {
            loadingText.setText(getResources().getString(R.string.loading));
            handler.postDelayed(loadingTextToggleA, 300);
        }
    };

    /**
     * Runs on its own thread, so the 300 ms sleeps do not block the UI; view updates and list
     * appends are handed to the UI thread with runOnUiThread.
     */
    public Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            processList.clear();
            // Show up to the first 31 installed apps one after another.
            for(int i = 0; i< AppState.appList.size() && i <= 30; i++) {
                final AppSizeInfo appInfo = new AppSizeInfo();
                // The loop variable changes each pass, so this per-pass copy is what the posted
                // Runnable captures for its own entry.
                int index = i;
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        // A missing or null cache value falls back to ic_launcher_background;
                        // IconLoadTask stores null for packages without a launch intent.
                        Drawable drawableIcon = MainActivity.iconCache.get(AppState.appList.get(index).packageName);
                        if(drawableIcon != null)
                            appInfo.icon = drawableIcon;
                        else
                            appInfo.icon = getResources().getDrawable(R.drawable.ic_launcher_background);

                        appInfo.label = AppState.appList.get(index).label;
                        // The cast truncates the kilobyte size, e.g. 2048.7 becomes 2048.
                        appInfo.count = (int)AppState.appList.get(index).sizeKb;
                        appInfo.packageName = AppState.appList.get(index).packageName;
                        appInfo.checked = true;
                        appLabelText.setText(AppState.appList.get(index).label);
                        Drawable appIconDrawable = MainActivity.iconCache.get(AppState.appList.get(index).packageName);
                        if(appIconDrawable != null)
                            appIconView.setBackgroundDrawable(appIconDrawable);
                        else
                            appIconView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_launcher_background));

                        // Appends happen on the UI thread, one per posted Runnable, in the order
                        // the worker posted them.
                        processList.add(appInfo);
                    }
                });
                try {
                    Thread.sleep(300);
                }catch(InterruptedException ie){
                    ie.printStackTrace();
                }

            }
            // Posted from the same thread after every per-app Runnable, so it runs after all of
            // them on the UI queue and sees the finished list. With an empty AppState.appList
            // nothing is added and no navigation happens.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(processList.size() > 0) {
                            startActivity(new Intent(context, RamBooster.class));
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            // finish takes this screen off the back stack once RamBooster has been
                            // started.
                            finish();
                        }
                    } catch (Exception e) {
                        Log.e("HomeScreen", "LongOperation onPostExecute Exception: "  + e.getMessage());
                    }
                }
            });
        }
    };

    /**
     * Back presses are swallowed, so the screen stays until a scan path moves on to RamBooster.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        context = this;

        scanImage = findViewById(R.id.scanImg);
        animLayout = findViewById(R.id.animLay);
        appIconView = findViewById(R.id.appIcon);
        appLabelText = findViewById(R.id.processTitle);
        loadingText = findViewById(R.id.loadingText);

        // The same Animation instance drives both views, so they move together.
        Animation growAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomtofix_position);
        scanImage.startAnimation(growAnim);
        animLayout.startAnimation(growAnim);


        // All three delays count from onCreate, so the scan at 2000 ms begins before the text
        // toggle at 2500 ms.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Animation popup = AnimationUtils.loadAnimation(context, R.anim.postoup);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.startAnimation(popup);
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.post(loadingTextToggleB);
            }
        }, 2500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Above N_MR1 means API 26 and later; ProcessLoadTask therefore runs only on API
                // 25 and earlier.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    new Thread(scanRunnable).start();
                }else {
                    new ProcessLoadTask().execute();
                }
            }
        }, 2000);


    }

    /**
     * Stops the loading-text toggles and any step still pending on handler.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Measures each entry's pid. getProcessMemoryInfo answers in the order of the pids
     * passed, so index o maps back to processList entry o. For example, 12000 kB and 8000 kB give
     * totalPss 20000. Any Throwable leaves totalPss partly summed. Always returns 0.
     */
    public int refreshMemoryInfo() {
        totalPss = 0.f;
        try {
            memoryActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            int[] processes = new int[processList.size()];
            for (int o = 0; o < processList.size(); o++) {
                processes[o] = processList.get(o).pid;
            }
            Debug.MemoryInfo[] processesMemoryInfo = memoryActivityManager.getProcessMemoryInfo(processes);
            for (int o = 0; o < processesMemoryInfo.length; o++) {
                totalPss += processesMemoryInfo[o].getTotalPss();
                processList.get(o).count = processesMemoryInfo[o].getTotalPss();
            }
        } catch (Throwable e) {

        }

        return 0;
    }

    /**
     * Fallback scan for API 25 and below. doInBackground fills processList and publishes each
     * entry, onProgressUpdate shows it on the UI thread, and onPostExecute opens RamBooster.
     */
    public class ProcessLoadTask extends AsyncTask<String,Object,Object> {
        public LoadingActivity loadingActivity = LoadingActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            try{
                // onPreExecute runs on the UI thread before doInBackground, so each scan starts
                // from an empty list.
                processList.clear();
            } catch (Exception e) {
                Log.e("HomeScreen", "LongOperation onPreExecute() Exception: "  + e.getMessage());
            }
        }

        @Override
        public Object doInBackground(String[] params) {
            activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            packageManager = context.getPackageManager();

            scan:
            {
                // Android 5.0 and later
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

                    // Without a service list, skip the scan and the pause after it.
                    if (serviceList == null)
                        break scan;

                    for (int i = 0; i < serviceList.size(); i++) {
                        currentService = serviceList.get(i);
                        final AppSizeInfo appInfo = new AppSizeInfo();
                        PackageInfo packageInfo = null;
                        try {
                            // The service's process name is looked up as a package name; a process
                            // name that is not an installed package leaves packageInfo null and
                            // the service is skipped.
                            packageInfo = getPackageManager().getPackageInfo(currentService.process, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (packageInfo == null)
                            continue;
                        // Excludes this app's own process.
                        if (currentService.process.equalsIgnoreCase(getPackageName())) {
                            continue;
                        }
                        appInfo.packageName = currentService.process;
                        // pid is 0 for a service that is not running in a process, and 0 names
                        // no process to measure.
                        if(currentService.pid != 0) {
                            appInfo.pid = currentService.pid;
                        } else {
                            appInfo.pid = 0;
                        }
                        CharSequence processLabel = null;
                        try {
                            ApplicationInfo labelInfo = packageManager.getApplicationInfo(serviceList.get(i).process, PackageManager.GET_META_DATA);
                            processLabel = packageManager.getApplicationLabel(labelInfo);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // String.valueOf on a null label gives the text "null".
                        appInfo.label = String.valueOf(processLabel);
                        try {
                            ApplicationInfo iconInfo = packageManager.getApplicationInfo(serviceList.get(i).process, PackageManager.GET_META_DATA);
                            Drawable processIcon = packageManager.getApplicationIcon(iconInfo);
                            appInfo.icon = processIcon;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        List<AppSizeInfo> processItemList = processList;
                        String newlyProcessName = currentService.process;

                        // AppState.processState serves as a flag here: 1 means add, 2 means skip.
                        // The loop ends on 2 only when some listed packageName matches
                        // case-insensitively; e.g. with com.a listed, a second service in process
                        // com.a gets 2 and is not added again.
                        if (processItemList.size() == 0) {
                            AppState.processState = 1;
                        }

                        // 2 marks a process that is already listed.
                        for (int k = 0; k < processItemList.size(); k++) {
                            if (processItemList.get(k).packageName.equalsIgnoreCase(newlyProcessName)) {
                                AppState.processState = 2;
                                break;
                            } else {
                                AppState.processState = 1;
                            }
                        }

                        if (AppState.processState == 1) {
                            appInfo.checked = true;
                            processList.add(appInfo);
                            try {
                                // Spaces successive progress updates 100 ms apart; publishProgress
                                // hands the entry to onProgressUpdate on the UI thread.
                                Thread.sleep(100);
                                publishProgress(appInfo);
                            } catch (Exception x) {
                                Log.i("makemachine", x.getMessage());
                            }
                        }


                    }
                    // Runs on this background thread after the loop and fills each entry's count
                    // with its PSS.
                    refreshMemoryInfo();
                } else { // before Android 5.0
                    List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
                    // Counts every running process, including those filtered out below.
                    processCount = procInfos.size();
                    for (int i = 0; i < procInfos.size(); i++) {
                        try {
                            Thread.sleep(50);
                        }catch(Exception x){
                            Log.i("makemachine", x.getMessage());
                        }

                        ActivityManager.RunningAppProcessInfo lpi = procInfos.get(i);
                        final AppSizeInfo appInfo = new AppSizeInfo();
                        appInfo.packageName = lpi.processName;
                        appInfo.pid = lpi.pid;
                        appInfo.checked = true;
                        CharSequence processLabel = null;

                        try {
                            ApplicationInfo ai = packageManager.getApplicationInfo(procInfos.get(i).processName, PackageManager.GET_META_DATA);
                            processLabel = packageManager.getApplicationLabel(ai);
                        } catch (PackageManager.NameNotFoundException e) {
                        }

                        appInfo.label = ""+processLabel;
                        try {
                            ApplicationInfo ai = packageManager.getApplicationInfo(procInfos.get(i).processName, PackageManager.GET_META_DATA);
                            Drawable appIcon = packageManager.getApplicationIcon(ai);
                            appInfo.icon = appIcon;
                        } catch (PackageManager.NameNotFoundException e) {
                        }

                        // Excludes that one process name and any process whose label lookup
                        // failed. The entry is still published below even when it is not added.
                        if (!lpi.processName.equalsIgnoreCase("com.jaredrummler.android.animatedsvgview") && processLabel != null) {
                            processList.add(appInfo);
                        }

                        try {
                            Thread.sleep(100);
                            publishProgress(appInfo);
                        }catch(Exception x){
                            Log.i("makemachine", x.getMessage());
                        }
                    }
                    refreshMemoryInfo();
                }

                try {
                    Thread.sleep(1500);
                }catch(InterruptedException ie){
                    ie.printStackTrace();
                }
            }

            // Performs 101 - processCount sleeps of 30 ms: with processCount 0 (the Lollipop
            // branch) that is 101 steps, about 3 s; with 40 processes it is 61 steps, about 1.8 s;
            // above 100 the loop does nothing.
            for (int i = processCount; i <= 100; i++) {
                try {
                    Thread.sleep(30);
                }catch(Exception x){
                    Log.i("makemachine", x.getMessage());
                }
            }

            // onPostExecute does not read this value.
            return "COMPLETE!";
        }

        @Override
        public void onProgressUpdate(Object... items) {
            // Each publishProgress call passes exactly one AppSizeInfo, so items[0] is that entry.
            AppSizeInfo item = (AppSizeInfo) items[0];
            super.onProgressUpdate(items);
            try{
                if(item != null){
                    // Concatenation turns a null label into "null" instead of throwing.
                    appLabelText.setText(""+item.label);
                    appIconView.setBackgroundDrawable(item.icon);
                    // After each update a ClearLoadingRunnable holding this task is posted to run
                    // 200 ms later.
                    handler.postDelayed(new ClearLoadingRunnable(this), 200);
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Unlike the thread path, this opens RamBooster even when processList is empty.
         */
        @Override
        public void onPostExecute(Object items) {
            super.onPostExecute(items);
            try {
                startActivity(new Intent(context, RamBooster.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            } catch (Exception e) {
                Log.e("HomeScreen", "LongOperation onPostExecute Exception: "  + e.getMessage());
            }
        }
    }


}
