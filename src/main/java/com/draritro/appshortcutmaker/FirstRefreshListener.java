/*
 * On a pull-to-refresh gesture, waits two seconds, then posts a RefreshLoaderRunnable through the
 * refresh view to reload the fragment's list.
 */
package com.draritro.appshortcutmaker;

import com.yalantis.phoenix.PullToRefreshView;

class FirstRefreshListener implements PullToRefreshView.OnRefreshListener{
	final ActivitiesListFragment fragment;
	
	FirstRefreshListener(ActivitiesListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.mPullToRefreshView.postDelayed(new RefreshLoaderRunnable(this), 2000);
		
	}

}
