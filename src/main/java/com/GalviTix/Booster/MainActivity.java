/*
 * Hosts a five-page guide pager and a button that opens LoadingActivity, and on API levels above
 * N_MR1 prepares the data that screen reads. onCreate builds AppState.appList from installed
 * packages through getInstalledApps, which sizes each APK with formatFileSize, then starts
 * IconLoadTask on that list and replaces AppState.appList with a size-sorted copy. IconLoadTask
 * fills the static iconCache by package name on a background thread, so the later sort does not
 * affect lookups. On older levels a NoOpMainRunnable is posted instead.
 */
package com.GalviTix.Booster;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.booster.ui.AdConfig.ActivityHelper;
import app.booster.ui.AppSizeInfo;
import app.booster.ui.AppState;
import app.booster.ui.GuideFragment;
import app.booster.ui.ItemSizeComparator;
import app.booster.ui.NoOpMainRunnable;

import com.github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;
import com.github.chenupt.multiplemodel.viewpager.PagerModelManager;

import github.chenupt.springindicator.SpringIndicator;
import github.chenupt.springindicator.viewpager.ScrollerViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

	public ImageView beginButton;

	public Handler handler = new Handler();
	/**
	 * IconLoadTask sets this to 1 when it finishes; a value of 2 at that moment makes it post
	 * NoOpMainRunnable first.
	 */
	public int loadState = 0;

	public Context context;
	public PackageInfo currentPackage;
	public ActivityHelper launcher;

    /**
     * Package name to launcher-activity icon; each IconLoadTask run replaces it with a new map,
     * and values can be null.
     */
    public static Map<String, Drawable> iconCache;

    public ScrollerViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		context = this;

		launcher = new ActivityHelper(this);

        viewPager = findViewById(R.id.view_pager);
        SpringIndicator springIndicator = findViewById(R.id.indicator);
		beginButton = findViewById(R.id.begin_button);

		// Each of the five GuideFragments gets its page number 1 to 5 as the "data" argument, with
		// matching titles for the indicator.
		PagerModelManager pagerData = new PagerModelManager();
		List<Integer> data = new ArrayList<Integer>();
		data.add(1);
		data.add(2);
		data.add(3);
		data.add(4);
		data.add(5);

		List<String> titles = new ArrayList<String>();
		titles.add("1");
		titles.add("2");
		titles.add("3");
		titles.add("4");
		titles.add("5");
		pagerData.titleList.addAll(titles);

		try {
			for (int i = 0; i < data.size(); i++) {
				Fragment fragment = GuideFragment.class.newInstance();
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", data.get(i));
				fragment.setArguments(bundle);
				pagerData.fragmentList.add(fragment);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

        ModelPagerAdapter adapter = new ModelPagerAdapter(getSupportFragmentManager(), pagerData);
        viewPager.setAdapter(adapter);
        viewPager.fixScrollSpeed();

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            try {
                // clear empties the old list object before the field is pointed at a new list, so
                // any holder of the old reference sees it empty.
                AppState.appList.clear();
                AppState.appList = getInstalledApps();
                IconLoadTask installedTask = new IconLoadTask();
                // The task receives an array snapshot taken before sorting; since iconCache is
                // keyed by package name, the order does not matter.
                installedTask.execute(AppState.appList.toArray(new AppSizeInfo[0]));
                AppState.appList = sortBySize(AppState.appList);
            } catch (NumberFormatException n) {
                n.printStackTrace();
            }catch(NullPointerException np){
                np.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
        } else {
            handler.postDelayed(new NoOpMainRunnable(this), 50);
        }

        springIndicator.setViewPager(viewPager);

		beginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent iStart = new Intent(context, LoadingActivity.class);
				launcher.launch(iStart);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
		});

	}

	/**
	 * Returns a new sorted list and leaves the argument's order unchanged; ArrayList.clone is
	 * shallow, so the AppSizeInfo objects are shared with the input.
	 */
	public static ArrayList<AppSizeInfo> sortBySize(ArrayList<AppSizeInfo> firstArrayList) {
		ArrayList<AppSizeInfo> sortedList = (ArrayList<AppSizeInfo>) firstArrayList.clone();
		Collections.sort(sortedList, new ItemSizeComparator());
		return (ArrayList<AppSizeInfo>) sortedList.clone();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

    /**
     * Reads the file length and picks a unit with strict greater-than tests: 1024 bytes stays
     * "1024 Bytes", 3000 bytes gives "3 KB", 1572864 bytes gives "1.5 MB". A missing file,
     * including the empty path, gives "0 Bytes". Locale.US keeps the decimal separator a dot on
     * every device.
     */
    public final String formatFileSize(String filePath){
        String formatSize = "Bytes";
        double sizeD = 0f;
        double displaySize = 0f;

        File file = new File(filePath);

        if(file.exists()) {
            sizeD = file.length();
            if(sizeD > 1073741824) {
                formatSize = "GB";
                displaySize = sizeD / 1073741824;
            } else if(sizeD > 1048576) {
                formatSize = "MB";
                displaySize = sizeD / 1048576;
            } else if(sizeD > 1024f) {
                formatSize = "KB";
                displaySize = sizeD / 1024;
            } else {
                formatSize = "Bytes";
                displaySize = sizeD;
            }
        }

        // One decimal place only for sizes above 1 MB.
        return String.format(Locale.US, sizeD > 1048576 ? "%.1f %s" : "%.0f %s",  displaySize, formatSize);
    }

    /**
     * Runs the icon lookups off the UI thread; onPostExecute runs on the UI thread and updates
     * loadState there.
     */
    public class IconLoadTask extends AsyncTask<AppSizeInfo,Object,Object> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Object doInBackground(AppSizeInfo... appItems) {
            iconCache = new HashMap<>();
            PackageManager pm = getApplicationContext().getPackageManager();

            for (AppSizeInfo appSizeInfo : appItems) {
                String packageName = appSizeInfo.packageName;

                Intent packageIntent = null;
                Drawable icon = null;
                try {
                    // Only packages with a launch intent get an icon; the rest are still stored,
                    // with a null value.
                    packageIntent = pm.getLaunchIntentForPackage(packageName);
                    if (packageIntent != null) {
                        icon = pm.getActivityIcon(packageIntent);
                    }
                } catch (PackageManager.NameNotFoundException numberE) {
                    Log.e("ERROR", "Unable to find icon for package '" + packageName + "': " + numberE.getMessage());
                }

                iconCache.put(appSizeInfo.packageName, icon);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object vo) {

            if(loadState == 2) {
                handler.postDelayed(new NoOpMainRunnable(MainActivity.this), 50);
            }
            loadState = 1;
        }
    }

    /**
     * Builds one AppSizeInfo per installed package except this app, holding label, package name,
     * APK path and the size parsed from formatFileSize output. Exceptions are caught inside the
     * loop, so a failing package does not stop the rest.
     */
    public final ArrayList<AppSizeInfo> getInstalledApps() {
        ArrayList<AppSizeInfo> res = new ArrayList<AppSizeInfo>();

        PackageManager packageManager = getPackageManager();

        List<PackageInfo> packs = packageManager.getInstalledPackages(0);

        // Kept across iterations: an entry that fails early re-adds the previous one.
        AppSizeInfo newInfo = null;

        for(int i = 0; i < packs.size(); i++) {

            try {

                currentPackage = packs.get(i);
                String sourceDirString = currentPackage.applicationInfo.sourceDir;
                // A null sourceDir becomes the empty path, which formatFileSize reports as 0
                // Bytes.
                if(sourceDirString == null)
                    sourceDirString = "";
                newInfo = new AppSizeInfo();
                newInfo.label = currentPackage.applicationInfo.loadLabel(packageManager).toString();
                newInfo.packageName = currentPackage.packageName;

                newInfo.sourceDir = sourceDirString;
                newInfo.parseSize(formatFileSize(sourceDirString));
                currentPackage.applicationInfo.loadDescription(packageManager);
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the try, so a package that failed part-way is still added: partly filled
            // if newInfo was already created, or null if the first package fails before that.
            if(!currentPackage.packageName.equals(this.getPackageName())){
                res.add(newInfo);
            }
        }
        return res;
    }
}
