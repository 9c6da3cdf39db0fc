/*
 * Loads all stored histories on a background thread and keeps the last list, so restarting the
 * loader redelivers it instead of reading again.
 */
package com.draritro.appshortcutmaker.apploader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.draritro.appshortcutmaker.data.HistoryMaster;

import java.util.List;

public class HistoryLoader extends AsyncTaskLoader<List<HistoryMaster>>  {
    private List<HistoryMaster> mApps;

    public HistoryLoader(Context context) {
        super(context);


    }

    @Override
    public void deliverResult(List<HistoryMaster> apps) {
        // Results are kept unless the loader was reset, and they are passed on only while it is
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
     * Used to get histories
     * this method will return all histories
     */
    @Override
    public List<HistoryMaster> loadInBackground() {

       return HistoryMaster.getAllHistories();

    }

    @Override
    public void onCanceled(List<HistoryMaster> apps) {
        super.onCanceled(apps);

    }

    @Override
    protected void onReset() {
        // Cancels any pending load before dropping the cache, so the next start reads the
        // histories again.
        onStopLoading();
        if (mApps != null) {
            mApps = null;

        }


    }

    @Override
    protected void onStartLoading() {
        // Cached histories are delivered first; a new read follows on a content change or when
        // nothing is cached.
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
