/*
 * Shows the RAM boost screen. It lists the processes in LoadingActivity.processList, each toggled
 * by a tap, next to used and free memory figures and an arc that count toward new values. One
 * second after onCreate, a delayed runnable reads total memory from /proc/meminfo and free memory
 * from ActivityManager. It then picks the counting direction for the used-RAM text and the arc,
 * and starts three java.util.Timer instances, each with its own background thread. The step
 * runnables cancel their own timer once they pass their target. The battery layout opens
 * SaverMode; from API 23 the boost button opens BoostActivity only with permission to write system
 * settings.
 */
package com.GalviTix.Booster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GalviTix.Booster.Utiils.MYApplication;

import app.booster.ui.AdConfig.ActivityHelper;
import app.booster.ui.AppSizeInfo;
import app.booster.ui.BoosterRefreshTask;
import app.booster.ui.BoosterScanTask;
import app.booster.ui.BoosterUpdateTask;
import app.booster.ui.NoOpDialogListener;
import app.booster.ui.WriteSettingsClickListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class RamBooster extends AppCompatActivity implements View.OnClickListener {


    /**
     * Each animated value has a previous, current and target value plus a timer. The ram* fields
     * drive the free-RAM text, usedRam* the used-RAM text and progress* the arc.
     */
    public int ramPrevious;
    public int ramCount = 0;
    public long ramTarget;
    public Timer ramTimer;
    public int usedRamPrevious;
    public int usedRamCount = 0;
    public long usedRamTarget;
    public Timer usedRamTimer;
    public int progressTarget = 0;
    public int progressValue = 0;
    public Timer progressTimer;
    public RecyclerView runningList;
    public TextView runningAppsCount, usedByAppsText, usedRamText, freeRamText, noItemText;
    public ArcProgress arcProgress;
    public Button boostButton;
    /**
     * Total RAM in MB from /proc/meminfo. It stays 0 until the one-second delayed read runs.
     */
    public int totalMemory;
    /**
     * Positions whose sizes getSelectedCount adds up. onCreate fills it with every position, and
     * taps add or remove entries.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    public RamAdapter adapter;
    public Animation bottomTopAnimation;
    public Animation growAnimation;
    public ImageView appImage1, appImage2, appImage3, appImage4;
    /**
     * Created in onCreate on the main thread. It carries the memory read and the two entrance
     * animations, which are posted with 1000 and 2000 ms delays.
     */
    public Handler handler;
    public RelativeLayout bottomHeader, appLayout, batteryBoostLayout;
    public SharedPreferences preferences;
    public ActivityHelper activityHelper;
    public static final int zeroValue = 0;
    public Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rambooster);
        context = RamBooster.this;


        // Holds the last battery boost time that onClick compares against the two-minute window.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        activityHelper = new ActivityHelper(this);
        /*************************  Initialize Ui Components  ****************************************/

        handler = new Handler();
        runningAppsCount = (TextView) findViewById(R.id.running_apps_count);
        usedByAppsText = (TextView) findViewById(R.id.ram_used_by_apps);
        usedRamText = (TextView) findViewById(R.id.ram_used);
        noItemText = (TextView) findViewById(R.id.noItemTxt);
        noItemText.setVisibility(View.GONE);
        bottomHeader = (RelativeLayout) findViewById(R.id.bottomHeader);
        arcProgress = (ArcProgress) findViewById(R.id.ram_progress);
        freeRamText = (TextView) findViewById(R.id.ram_free);
        batteryBoostLayout = findViewById(R.id.batteryBoostLay);
        batteryBoostLayout.setOnClickListener(this);
        appLayout = findViewById(R.id.appLay);
        // With fewer than four processes, get throws at the first missing index. The catch logs
        // it, and the images set before that point keep their icons.
        try {
            appImage1 = (ImageView) findViewById(R.id.appImg1);
            appImage2 = (ImageView) findViewById(R.id.appImg2);
            appImage3 = (ImageView) findViewById(R.id.appImg3);
            appImage4 = (ImageView) findViewById(R.id.appImg4);
            appImage1.setImageDrawable(LoadingActivity.processList.get(0).icon);
            appImage2.setImageDrawable(LoadingActivity.processList.get(1).icon);
            appImage3.setImageDrawable(LoadingActivity.processList.get(2).icon);
            appImage4.setImageDrawable(LoadingActivity.processList.get(3).icon);
        } catch (Exception e) {
            Log.d("RamBooster", "Set AppLay Images Exception: " + e.getMessage());
        }
        boostButton = (Button) findViewById(R.id.btn_boost_now);
        boostButton.setTypeface(MYApplication.regularTypeface);
        boostButton.setOnClickListener(this);


        /*************************  Initialize Ui Components  ****************************************/

        /*************************  Initialize the items list  ****************************************/

        runningList = (RecyclerView) findViewById(R.id.runningList);
        // A vertical list, not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        runningList.setLayoutManager(linearLayoutManager);

        adapter = new RamAdapter(this);
        runningList.setAdapter(adapter);
        // RamTouchListener turns a touch point into an adapter position and calls back here. The
        // long-press callback is left empty.
        runningList.addOnItemTouchListener(new RamTouchListener(this, runningList, new RamItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // Flips the tapped process and keeps selectedPositions in step with it.
                // notifyDataSetChanged then rebinds every row so the check box shows the new
                // state.
                AppSizeInfo processInfo = LoadingActivity.processList.get(position);
                processInfo.checked = !processInfo.checked;
                if (processInfo.checked) {
                    selectedPositions.add(position);
                } else {
                    // The cast selects remove(Object), which deletes the entry equal to position.
                    // A plain int would call remove(int) and drop whatever sits at that index.
                    selectedPositions.remove((Integer) position);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onLongItemClick(View view, int position) {
            }

        }));


        // setElevation exists only from API 21, so older devices skip the shadow.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            bottomHeader.setElevation(10.0f);
        }

        // Every process starts out selected, so the saving figure below first covers the whole
        // list.
        for (int c2 = 0; c2 < LoadingActivity.processList.size(); c2++) {
            selectedPositions.add(c2);
        }
        runningAppsCount.setText(String.valueOf(LoadingActivity.processList.size()));
        // With an empty list the sum is skipped and 0 is formatted, giving 0 KB.
        usedByAppsText.setText(formatSize(selectedPositions.size() > 0 ? getSelectedCount() : 0) + " " + getResources().getString(R.string.can_save));
        /*************************  Initialize the items list  ****************************************/

        /*************************  Get RamUsed, RamFree Values  ****************************************/

        handler.postDelayed(new Runnable() {
            public void run() {
                // stays -1 when /proc/meminfo cannot be read
                long totalRam = -1L;
                try {
                    // The first line of /proc/meminfo is MemTotal in kB, for example "MemTotal:
                    // 3882524 kB". Splitting on whitespace puts the number in str[1], and 3882524
                    // / 1024 gives 3791 MB.
                    BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
                    String[] str = br.readLine().split("\\s+");
                    totalMemory = Integer.valueOf(str[1]) / 1024;
                    br.close();
                    totalRam = totalMemory;
                } catch (IOException e) {
                    // nothing
                }

                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(mi);
                // availMem is in bytes, and dividing by 1048576 (1024 * 1024) gives MB. For
                // example, 1610612736 bytes gives 1536.
                ramTarget = mi.availMem / 1048576L;
                usedRamTarget = totalRam - ramTarget;
                usedRamText.setText(usedRamTarget + "");
                freeRamText.setText(ramTarget + "");
                // The multiply and divide are done in long arithmetic, so the percent is truncated
                // before Math.round sees it. For example, 2000 MB used of 3791 gives 200000 / 3791
                // = 52.
                progressTarget = Math.round(((usedRamTarget * 100) / totalMemory));

                // The direction is chosen once per refresh. usedRamPrevious is 0 on the first run,
                // so the used-RAM counter first counts up from 0.
                if (usedRamPrevious < usedRamTarget) {
                    usedRamStep = usedRamCountUp;
                } else {
                    usedRamStep = usedRamCountDown;
                }

                // The target is compared with the arc's current progress rather than with a stored
                // previous value, so the arc steps from whatever it shows now.
                if (progressTarget > arcProgress.getProgress()) {
                    progressStep = progressUp;
                } else {
                    progressStep = progressDown;
                }

                progressTimer = new Timer();
                // The arc ticks every 50 ms after a 100 ms wait. Both memory counters tick every 5
                // ms after 10 ms, so the numbers move ten times as often as the arc. Each Timer
                // runs its task on its own background thread.
                progressTimer.schedule(new BoosterUpdateTask(RamBooster.this), 100, 50);

                usedRamTimer = new Timer();
                usedRamTimer.schedule(new BoosterRefreshTask(RamBooster.this), 10, 5);

                ramTimer = new Timer();
                ramTimer.schedule(new BoosterScanTask(RamBooster.this), 10, 5);

            }
        }, 1000);
        /*************************  Get RamUsed, RamFree Values  ****************************************/

        /*************************  Settings Animations  ****************************************/

        bottomTopAnimation = AnimationUtils.loadAnimation(this, R.anim.bottomtop);
        growAnimation = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
        AnimationUtils.loadAnimation(this, R.anim.pulse);

        usedRamText.setTypeface(MYApplication.regularTypeface);
        noItemText.setTypeface(MYApplication.regularTypeface);
        freeRamText.setTypeface(MYApplication.regularTypeface);
        runningAppsCount.setTypeface(MYApplication.regularTypeface);
        usedByAppsText.setTypeface(MYApplication.regularTypeface);

        ((TextView) findViewById(R.id.ram_used_label)).setTypeface(MYApplication.regularTypeface);
        ((TextView) findViewById(R.id.ram_free_label)).setTypeface(MYApplication.regularTypeface);
        ((TextView) findViewById(R.id.running_apps_count_label)).setTypeface(MYApplication.regularTypeface);
        ((TextView) findViewById(R.id.insText)).setTypeface(MYApplication.regularTypeface);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At 2000 ms the boost button slides in with bottomTopAnimation and becomes
                // visible.
                boostButton.setAnimation(bottomTopAnimation);
                boostButton.startAnimation(bottomTopAnimation);
                boostButton.setVisibility(View.VISIBLE);
            }
        }, 2000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // This is posted after the memory read with the same 1000 ms delay, so on that
                // tick it runs second. The process icon row then grows in from its middle.
                appLayout.setAnimation(growAnimation);
                appLayout.startAnimation(growAnimation);
                appLayout.setVisibility(View.VISIBLE);
            }
        }, 1000);

        /*************************  Settings Animations  ****************************************/
    }

    /**
     * Adds up the count of each selected process, in the KB unit that formatSize assumes. A
     * selected index missing from processList throws inside the loop and is logged, so the sum
     * covers only the entries that resolve.
     */
    private float getSelectedCount() {
        float selectedCount = zeroValue;
        for (int i = 0; i < selectedPositions.size(); i++) {
            try {
                selectedCount += LoadingActivity.processList.get(selectedPositions.get(i)).count;
            } catch (Exception e) {
                Log.e("", "" + e.getMessage());
            }
        }
        return selectedCount;
    }

    /**
     * Treats size as KB and divides by 1024 at most twice, truncating to whole units. So 500 gives
     * "500 KB", 1536 gives "1 MB" and 2097152 gives "2 GB". Locale.US keeps the digits ASCII
     * whatever the device locale.
     */
    public final String formatSize(float size) {
        String suffix = "KB";

        if (size >= 1024) {
            suffix = "MB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "GB";
                size /= 1024;
            }
        }

        return String.format(Locale.US, "%d %s", (int) size, suffix);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.batteryBoostLay: {
                // oldTime is a two-minute span, not a timestamp. The check passes when at least
                // 120000 ms have gone since the stored time, and a missing key reads as 0, so a
                // first boost passes.
                long nowTime = System.currentTimeMillis();
                long oldTime = TimeUnit.MINUTES.toMillis(2);
                if (nowTime - oldTime >= preferences.getLong("CheckStateOfAlreadyBatteryBoost", 0)) {
                    Intent intent = new Intent(this, SaverMode.class);
                    activityHelper.launch( intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                } else {
                    Toast.makeText(context, getString(R.string.batteryAlreadyBoosted), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.btn_boost_now:
                // Below API 23 there is no runtime grant for writing system settings, so
                // BoostActivity opens directly. From API 23, canWrite must be true; otherwise a
                // themed dialog offers WriteSettingsClickListener on ok and NoOpDialogListener on
                // cancel.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                    Intent intent = new Intent(this, BoostActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    if (Settings.System.canWrite(context)) {
                        Intent intent = new Intent(this, BoostActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.CustomDialog));
                        builder.setTitle(getString(R.string.settingPermission));
                        builder.setMessage(getString(R.string.settingPermissionTxt));
                        builder.setPositiveButton("ok", new WriteSettingsClickListener(this));
                        builder.setNegativeButton(getString(R.string.cancel), new NoOpDialogListener(this));
                        builder.create().show();
                    }
                }
                break;
        }
    }

    /*************************  RamItemClickListener  ****************************************/

    public interface RamItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    /**
     * Turns taps on rows into onItemClick and long presses into onLongItemClick through one
     * GestureDetector. It never takes over the touch stream.
     */
    public static class RamTouchListener implements RecyclerView.OnItemTouchListener {

        public final GestureDetector gestureDetector;
        public final RamItemClickListener listener;

        public RamTouchListener(Context context, final RecyclerView recyclerView, final RamItemClickListener listener) {
            this.listener = listener;

            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true for the up
                    // event of a tap. onInterceptTouchEvent uses that as its signal to fire
                    // onItemClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the row under the press point. A press on empty space finds no child
                    // and calls nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            try {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // Because && stops at the first false, the event reaches the detector only when a
                // row lies under it and a listener exists.
                if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                    listener.onItemClick(child, rv.getChildAdapterPosition(child));
                }
            } catch (Exception ex) {
                Log.e("", "RamBoosterActivity onInterceptTouchEvent Exception: " + ex.getMessage());
            }
            // Returning false never claims the gesture, so RecyclerView still scrolls and its
            // children still get their touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /*************************  RamItemClickListener  ****************************************/

    /*************************  RamAdapter  ****************************************/

    public class RamAdapter extends RecyclerView.Adapter<RamAdapter.RamItemHolder> {

        public LayoutInflater inflater;

        /**
         * Rows read LoadingActivity.processList directly and the adapter keeps no copy, so changes
         * to that list appear after notifyDataSetChanged.
         */
        public RamAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RamItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout parameters on the row's root are not
            // resolved against the RecyclerView.
            View contentView = inflater.inflate(R.layout.ramitem, null);
            return new RamItemHolder(contentView);
        }

        @Override
        public void onBindViewHolder(RamItemHolder itemHolder, int position) {
            AppSizeInfo processInfo = LoadingActivity.processList.get(position);
            itemHolder.titleText.setText(processInfo.label);
            itemHolder.sizeText.setText(formatSize(processInfo.count));
            itemHolder.iconImage.setBackgroundDrawable(processInfo.icon);
            // The stored state is reapplied on every bind, so a recycled row never keeps the box
            // of another process.
            itemHolder.checkBox.setChecked(processInfo.checked);
        }

        @Override
        public int getItemCount() {
            return LoadingActivity.processList.size();
        }

        public class RamItemHolder extends RecyclerView.ViewHolder {

            public final TextView titleText;
            public final ImageView iconImage;
            public final TextView sizeText;
            public final CheckBox checkBox;

            public RamItemHolder(View view) {
                super(view);
                this.titleText = (TextView) view.findViewById(R.id.app_title);
                this.iconImage = (ImageView) view.findViewById(R.id.app_icon);
                this.sizeText = (TextView) view.findViewById(R.id.app_size);
                this.checkBox = (CheckBox) view.findViewById(R.id.check_box);
                titleText.setTypeface(MYApplication.regularTypeface);
                sizeText.setTypeface(MYApplication.regularTypeface);
            }
        }
    }

    /*************************  RamAdapter  ****************************************/

    public Runnable ramCountDown = new Runnable() {
        @Override
        public void run() {
            // Each tick shows one less than ramPrevious. Once that value falls below ramTarget,
            // the timer stops and ramPrevious becomes the target for a later run.
            ramCount = ramPrevious - 1;
            if (ramCount >= ramTarget) {
                freeRamText.setText(String.valueOf(ramCount));
            } else {
                ramTimer.cancel();
                ramPrevious = (int) ramTarget;
            }
        }
    };

    public Runnable ramCountUp = new Runnable() {
        @Override
        public void run() {
            // With no earlier value, ramCount itself climbs by one per tick from 0. For example,
            // target 3 shows 1, 2 and 3, and the fourth tick reaches 4 and cancels the timer.
            if (ramPrevious == 0) {
                ramCount += 1;
            } else {
                ramCount = ramPrevious + 1;
            }

            if (ramCount <= ramTarget) {
                freeRamText.setText(String.valueOf(ramCount));
            } else {
                ramTimer.cancel();
                ramPrevious = (int) ramTarget;
            }
        }
    };

    public final Runnable progressDown = new Runnable() {
        @Override
        public void run() {
            // Reads the arc itself, so each tick moves one step from what is shown. For example,
            // at 55 with target 52 it shows 54, 53 and 52, and the next value, 51, cancels the
            // timer.
            progressValue = arcProgress.getProgress() - 1;
            if (progressValue >= progressTarget) {
                arcProgress.setProgress(progressValue);
            } else {
                progressTimer.cancel();
            }
        }
    };

    public final Runnable progressUp = new Runnable() {
        @Override
        public void run() {
            // For example, at 48 with target 50 it shows 49 and then 50, and the next value, 51,
            // cancels the timer.
            progressValue = arcProgress.getProgress() + 1;
            if (progressValue <= progressTarget) {
                arcProgress.setProgress(progressValue);
            } else {
                progressTimer.cancel();
            }
        }
    };

    /**
     * Assigned in the delayed memory read to the up or down runnable, before any timer is created.
     */
    public Runnable usedRamStep;
    public Runnable progressStep;

    public Runnable usedRamCountDown = new Runnable() {
        @Override
        public void run() {
            // Same countdown as ramCountDown, applied to the used-RAM text and its own timer.
            usedRamCount = usedRamPrevious - 1;
            if (usedRamCount >= usedRamTarget) {
                usedRamText.setText(String.valueOf(usedRamCount));
            } else {
                usedRamTimer.cancel();
                usedRamPrevious = (int) usedRamTarget;
            }
        }
    };

    public Runnable usedRamCountUp = new Runnable() {
        @Override
        public void run() {
            // On the first run usedRamPrevious is 0, so usedRamCount rises by one per tick. A
            // target of 2000 shows 1 through 2000, and tick 2001 cancels the timer and stores
            // 2000.
            if (usedRamPrevious == 0) {
                usedRamCount += 1;
            } else {
                usedRamCount = usedRamPrevious + 1;
            }

            if (usedRamCount <= usedRamTarget) {
                usedRamText.setText(String.valueOf(usedRamCount));
            } else {
                usedRamTimer.cancel();
                usedRamPrevious = (int) usedRamTarget;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // All three timers are created together in the one-second delayed read. Leaving before
            // that read runs finds them null, and the catch absorbs the NullPointerException.
            progressTimer.cancel();
            usedRamTimer.cancel();
            ramTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
