/*
 * Builds the list of launchable apps on a background thread, optionally keeping only packages
 * marked favourite, and caches the result between starts. loadInBackground queries launcher
 * activities, sorts them by label and wraps each in an AppsModel that uses the shared icon cache.
 * deliverResult stores the list and passes it on while started, and onStartLoading either
 * redelivers the cache or forces a new load.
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

public class AppsLoader extends AsyncTaskLoader<List<AppsModel>> {
    private static final String TAG = "AppsLoader";
    private List<AppsModel> mApps;
    private final PackageManager mPm;
    private IconCache mIconCache;
    private  boolean isOnlyFavourites=false;
    /**
     * Constructor method
     *
     * @param context instance of {@link Context}
     */
    public AppsLoader(Context context,IconCache mIconCache,boolean isOnlyFavourites) {
        super(context);
        mPm = getContext().getPackageManager();
        this.mIconCache=mIconCache;
        this.isOnlyFavourites=isOnlyFavourites;

    }

    @Override
    public void deliverResult(List<AppsModel> apps) {
        // Results are stored unless the loader was reset, and they go to the callbacks only while
        // it is started.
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
     * Used to get installed applications of an device
     * this method will return installed items
     */
    @Override
    public List<AppsModel> loadInBackground() {
        // MAIN plus LAUNCHER matches the activities a home screen lists as launchable apps.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> apps = mPm.queryIntentActivities(mainIntent, 0);
        if (apps == null) {
            apps = new ArrayList<>();
        }
        // Sorting by display label gives an alphabetical list; e.g. labels Zoom, Alarm, Maps come
        // out as Alarm, Maps, Zoom.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(mPm));

        List<AppsModel> mAppsList = new ArrayList<>(apps.size());

        for (ResolveInfo resolveInfo : apps) {
            AppsModel model = new AppsModel(mPm, resolveInfo, mIconCache, null);
            // With the favourites flag set, a model is kept only if its package is marked
            // favourite in the settings.
            if(isOnlyFavourites)
            {
                if(SettingFragment.isAppFavorite(model.getPackageName()))
                    mAppsList.add(model);
            }
            else
                mAppsList.add(model);
            }


        return mAppsList;
    }

    @Override
    public void onCanceled(List<AppsModel> apps) {
        super.onCanceled(apps);

    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (mApps != null) {
            mApps = null;

        }


    }

    @Override
    protected void onStartLoading() {
        // Cached data is delivered immediately; a reload follows only on a content change or an
        // empty cache.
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
