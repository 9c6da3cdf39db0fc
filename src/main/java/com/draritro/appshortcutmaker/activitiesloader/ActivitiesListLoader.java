package com.draritro.appshortcutmaker.activitiesloader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.draritro.appshortcutmaker.SettingFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads installed apps with their exported activities; in favourites mode both packages and
 * activities are filtered by the saved favourites.
 */
public class ActivitiesListLoader extends AsyncTaskLoader<List<ActivityModel>> {

	List<ActivityModel> mApps;
	private boolean isOnlyFavourites=false;
	final PackageManager mPm;

	public ActivitiesListLoader(Context context,boolean isFavoriteOnly) {
		super(context);
		this.isOnlyFavourites=isFavoriteOnly;
		mPm = getContext().getPackageManager();
	}

	/**
	 * This is where the bulk of our work is done. This function is called in a
	 * background thread and should generate a new set of data to be published
	 * by the loader
	 */
	@Override
	public List<ActivityModel> loadInBackground() {
		
		// Includes disabled components and packages uninstalled but with data kept.
		List<ApplicationInfo> apps = mPm
				.getInstalledApplications(PackageManager.GET_DISABLED_COMPONENTS
						| PackageManager.GET_UNINSTALLED_PACKAGES);
		if (apps == null) {
			apps = new ArrayList<ApplicationInfo>();
		}
		
		List<ActivityModel> activityModels = new ArrayList<ActivityModel>(
				apps.size());

		for (int i = 0; i < apps.size(); i++) {
			// An exception from one app drops only that app; the loop goes on with the next.
			try {
				
				// if only favourites case
				if (this.isOnlyFavourites) {

					if (!SettingFragment
							.isFavoriteActivityPackage(apps.get(i).packageName))
						continue;
				}

				 
				ActivityModel activityModel = new ActivityModel();
				
				activityModel.processname=apps.get(i).processName;
				// Appending "" turns the label into a String, so title is never null for the sort
				// below.
				activityModel.title = apps.get(i).loadLabel(mPm) + "";

				PackageInfo packageInfo;
				try {
					packageInfo = mPm.getPackageInfo(apps.get(i).packageName,
							PackageManager.GET_ACTIVITIES);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// A package gone since listing is skipped.
					continue;
				}

				ActivityInfo[] activitiesInfos = packageInfo.activities;
				/*
				 * ------child item---------------------
				 */

				if (activitiesInfos != null && activitiesInfos.length > 0) {
					List<ChildModel> childModels = new ArrayList<ChildModel>(
							activitiesInfos.length);

					for (int j = 0; j < activitiesInfos.length; j++) {
						

						
						if (isOnlyFavourites)
						{
							if (!SettingFragment.isActivityFavorite(activitiesInfos[j].name))
								continue;
						}
						/*Condition to check if the activity is not Exported*/
						
						if(!activitiesInfos[j].exported)
							continue;
						
						ChildModel childModel = new ChildModel();
						childModel.title = activitiesInfos[j].name;
						childModel.hint = activitiesInfos[j].packageName;
						childModel.parentTitle = activityModel.title;
						childModels.add(childModel);

					}
					activityModel.items = childModels;
				}

				activityModels.add(activityModel);
			} catch (Exception e) {
			}
		}

		// Sort the list.

		Collections.sort(activityModels, new Comparator<ActivityModel>() {
			@Override
			public int compare(ActivityModel object1, ActivityModel object2) {
				// Case-sensitive order by app label.
				return object1.title.compareTo(object2.title);
			}
		});

		return activityModels;

	}

	/**
	 * Called when there is new data to deliver to the client. The super class
	 * will take care of delivering it; the implementation here just adds a
	 * little more logic
	 */

	@Override
	public void deliverResult(List<ActivityModel> activityModels) {

		if (isReset()) {
			// The Loader has been reset; ignore the result and invalidate
			// the data
			if (activityModels != null) {
				onReleaseResources(activityModels);
			}
		}
		// The new list is stored before the old one is released, so the old list is freed only
		// after the new one is delivered.
		List<ActivityModel> oldApps = mApps;
		mApps = activityModels;

		if (isStarted()) {
			// If the Loader is currently started, we can immediately
			// deliver its results
			super.deliverResult(activityModels);
		}

		// At this point we can release the resources associated with
		// 'oldApps' if needed; now that the new result is delivered we
		// know that it is no longer in use.
		if (oldApps != null) {
			onReleaseResources(oldApps);
		}
	}

	/**
	 * Handles a request to start the Loader
	 */
	@Override
	protected void onStartLoading() {
		if (mApps != null) {
			// If we currently have a result available, deliver it
			// immediately
			deliverResult(mApps);
		}
		// A cached result is shown at once; a reload runs only if content changed or nothing is
		// cached.
		if (takeContentChanged() || mApps == null) {
			// If the data has changed since the last time it was loaded
			// or is not currently available, start a load
			forceLoad();
		}
	}

	/**
	 * Handles a request to stop the Loader.
	 */

	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible
		cancelLoad();
	}

	/**
	 * Handles a request to cancel a load
	 */

	@Override
	public void onCanceled(List<ActivityModel> activityModels) {
		super.onCanceled(activityModels);

		// At this point we can release the resources associated with 'apps'
		// if needed
		onReleaseResources(activityModels);
	}

	/**
	 * Handles a request to completely reset the Loader
	 */
	@Override
	protected void onReset() {
		super.onReset();
		// Ensure the loader is stopped
		onStopLoading();

		// At this point we can release the resources associated with 'apps'
		// if needed
		if (mApps != null) {
			onReleaseResources(mApps);
			mApps = null;
		}
	}

	/**
	 * Helper function to take care of releasing resources associated with an
	 * actively loaded data set
	 */

	protected void onReleaseResources(List<ActivityModel> apps) {

	}

}
