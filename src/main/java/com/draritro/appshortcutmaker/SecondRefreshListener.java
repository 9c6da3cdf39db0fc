package com.draritro.appshortcutmaker;

import com.yalantis.phoenix.PullToRefreshView;

class SecondRefreshListener implements PullToRefreshView.OnRefreshListener{

	final ActivitiesFragment fragment;
	
	SecondRefreshListener(ActivitiesFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		fragment.refreshView.postDelayed(new RetryLoaderRunnable(this), 2000);
		
	}

}
