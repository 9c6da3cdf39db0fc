/*
 * On a pull-to-refresh gesture, waits two seconds, then posts a RetryLoaderRunnable through the
 * refresh view to reload the fragment's list.
 */
package com.draritro.appshortcutmaker;

import com.yalantis.phoenix.PullToRefreshView;

class SecondRefreshListener implements PullToRefreshView.OnRefreshListener{

	final ActivitiesListFragment fragment;
	
	SecondRefreshListener(ActivitiesListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		fragment.mPullToRefreshView.postDelayed(new RetryLoaderRunnable(this), 2000);
		
	}

}
