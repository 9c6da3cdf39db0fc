/*
 * Loads installed applications and their exported activities on a background thread, optionally
 * narrowed by PackageFilter, and returns them sorted by label. The last result is cached in
 * results. onStartLoading redelivers the cache and reloads only when content changed or nothing is
 * cached. deliverResult swaps the cache, and onReset and onCanceled pass discarded lists to
 * releaseResults.
 */
package com.draritro.appshortcutmaker.data;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.draritro.appshortcutmaker.PackageFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InstalledAppsLoader extends AsyncTaskLoader<List<InstalledApp>> {
    private boolean filterEnabled;
    final PackageManager packageManager;
    /**
     * The last delivered list; null before the first load and after a reset.
     */
    List<InstalledApp> results;

    public InstalledAppsLoader(Context context, boolean filterEnabled) {
        super(context);
        this.filterEnabled = filterEnabled;
        this.packageManager = getContext().getPackageManager();
    }

    @Override
    public void deliverResult(List<InstalledApp> installedApps) {
        List<InstalledApp> oldApps = this.results;
        // A result that arrives after a reset is passed to releaseResults straight away.
        if (isReset() && installedApps != null) {
            releaseResults(installedApps);
        }
        this.results = installedApps;
        // Only a started loader forwards the data to its callbacks; otherwise it is just cached
        // for the next onStartLoading.
        if (isStarted()) {
            super.deliverResult(installedApps);
        }
        // The previous list is released only after the new one is delivered, so the receiver never
        // holds a released list in between.
        if (oldApps != null) {
            releaseResults(oldApps);
        }
    }

    @Override
    public void onCanceled(List<InstalledApp> installedApps) {
        super.onCanceled(installedApps);
        releaseResults(installedApps);
    }

    protected void releaseResults(List<InstalledApp> installedApps) {
    }

    @Override
    public List<InstalledApp> loadInBackground() {
        List<ActivityEntry> entries;
        InstalledApp entry;
        // Also includes disabled components and packages uninstalled with their data kept.
        List<ApplicationInfo> list = this.packageManager.getInstalledApplications(PackageManager.GET_DISABLED_COMPONENTS
                | PackageManager.GET_UNINSTALLED_PACKAGES);
        if (list == null) {
            list = new ArrayList<>();
        }
        ArrayList<InstalledApp> installedApps = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            try {
                // With filterEnabled false, every package passes; otherwise PackageFilter decides
                // for each package name.
                if (!this.filterEnabled || PackageFilter.isFavouriteActivityPackage(list.get(i).packageName)) {
                    entry = new InstalledApp();
                    entry.processName = list.get(i).processName;
                    // The concatenation turns the CharSequence label into a String for sorting.
                    entry.label = "" + list.get(i).loadLabel(this.packageManager);
                    PackageInfo packageInfo;
                    try {
                        packageInfo = this.packageManager.getPackageInfo(list.get(i).packageName, PackageManager.GET_ACTIVITIES);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // A package that disappeared after the list was read is skipped, and its
                        // entry is not added.
                        continue;
                    }
                    ActivityInfo[] activityInfos = packageInfo.activities;
                    // An app with no activities is still added, with the empty default activity
                    // list.
                    if (activityInfos != null && activityInfos.length > 0) {
                        entries = new ArrayList<>(activityInfos.length);
                        for (int j = 0; j < activityInfos.length; j++) {
                            if (!this.filterEnabled || PackageFilter.isFavouriteActivity(activityInfos[j].name)) {
                                // Only exported activities are kept, each tagged with the app's
                                // label.
                                if (activityInfos[j].exported) {
                                    ActivityEntry activityEntry = new ActivityEntry();
                                    activityEntry.activityName = activityInfos[j].name;
                                    activityEntry.packageName = activityInfos[j].packageName;
                                    activityEntry.appLabel = entry.label;
                                    entries.add(activityEntry);
                                }
                            }
                        }
                        entry.activities = entries;
                    }
                    installedApps.add(entry);
                }
            } catch (Exception e) {
                // apps that fail to load are skipped
            }
        }

        // Sorting is case-sensitive, so uppercase labels come before lowercase ones, e.g. "Mail"
        // before "camera".
        Collections.sort(installedApps, new LabelComparator(this));
        return installedApps;
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancels any load in progress before dropping the cached list.
        onStopLoading();
        if (this.results != null) {
            releaseResults(this.results);
            this.results = null;
        }
    }

    @Override
    protected void onStartLoading() {
        if (this.results != null) {
            deliverResult(this.results);
        }
        // After a cached list is redelivered, a new load runs only if content changed or nothing
        // was cached.
        if (takeContentChanged() || this.results == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
