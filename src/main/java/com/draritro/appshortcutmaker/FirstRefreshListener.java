package com.draritro.appshortcutmaker;

import com.yalantis.phoenix.PullToRefreshView;

class FirstRefreshListener implements PullToRefreshView.OnRefreshListener{
	final ActivitiesFragment fragment;
	
	FirstRefreshListener(ActivitiesFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refreshView.postDelayed(new RefreshLoaderRunnable(this), 2000);
		
	}

}
