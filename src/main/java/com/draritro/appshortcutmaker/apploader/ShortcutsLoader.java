/*
 * Collects the activities that can create shortcuts on a background thread, optionally limited to
 * packages marked favourite, and caches the result between starts. Each match becomes a
 * ShortcutsModel with its icon, label, package and class name, in label order. deliverResult
 * stores the list and forwards it while started; onStartLoading redelivers the cache and reloads
 * only when content changed or no list is cached.
 */
package com.draritro.appshortcutmaker.apploader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.draritro.appshortcutmaker.SettingFragment;
import com.draritro.appshortcutmaker.apploader.cache.IconCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShortcutsLoader extends AsyncTaskLoader<List<ShortcutsModel>> {
    private static final String TAG = "ShortcutsLoader";
    private List<ShortcutsModel> mApps;
    private final PackageManager mPm;
    private IconCache mIconCache;
    private  boolean isOnlyFavourites=false;
    /**
     * Constructor method
     *
     * @param context instance of {@link Context}
     */
    public ShortcutsLoader(Context context, IconCache mIconCache, boolean isOnlyFavourites) {
        super(context);
        mPm = getContext().getPackageManager();
        this.mIconCache=mIconCache;
        this.isOnlyFavourites=isOnlyFavourites;

    }

    @Override
    public void deliverResult(List<ShortcutsModel> apps) {
        // Stores the result unless the loader was reset, and forwards it only while the loader is
        // started.
        if (!isReset() || apps == null) {
            mApps = apps;

            if (isStarted()) {
                super.deliverResult(apps);

            }
        }

    }

    @Override
    public void forceLoad() {

        super.forceLoad();

    }

    /**
     * Used to get installed shortcuts of an device
     * this method will return installed items
     */
    @Override
    public List<ShortcutsModel> loadInBackground() {

        // ACTION_CREATE_SHORTCUT matches activities that offer to build a shortcut.
        Intent mainIntent = new Intent( Intent.ACTION_CREATE_SHORTCUT);
        List<ResolveInfo> apps = mPm.queryIntentActivities(mainIntent, 0);
        if (apps == null) {
            apps = new ArrayList<>();
        }
        // Sorting by label orders the list alphabetically before the models are built.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(mPm));

        List<ShortcutsModel> mAppsList = new ArrayList<>(apps.size());

        for (ResolveInfo resolveInfo : apps) {
            final ShortcutsModel shortcut = new ShortcutsModel();
            // Each icon is loaded straight from the package manager.
            shortcut.icon = resolveInfo.loadIcon(mPm);
            shortcut.packagename = resolveInfo.activityInfo.packageName;
            // Appending an empty string turns the CharSequence label into a String.
            shortcut.title = resolveInfo.loadLabel(mPm) + "";
            shortcut.activityname = resolveInfo.activityInfo.name;
            // With the favourites flag set, only entries whose package is marked favourite in the
            // settings are kept.
            if(isOnlyFavourites)
            {
                if(SettingFragment.isAppFavorite(shortcut.packagename))
                    mAppsList.add(shortcut);
            }
            else
                mAppsList.add(shortcut);
        }

        return mAppsList;
    }

    @Override
    public void onCanceled(List<ShortcutsModel> apps) {
        super.onCanceled(apps);

    }

    @Override
    protected void onReset() {
        // Cancels a running load and drops the cache, so the next start queries again.
        onStopLoading();
        if (mApps != null) {
            mApps = null;

        }


    }

    @Override
    protected void onStartLoading() {
        if (mApps != null) {
            deliverResult(mApps);

        }
        if (takeContentChanged()) {
            forceLoad();

        } else if (mApps == null) {
            forceLoad();

        }

    }

    @Override
    protected void onStopLoading() {
        cancelLoad();

    }
}
