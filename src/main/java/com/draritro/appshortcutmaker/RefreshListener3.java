package com.draritro.appshortcutmaker;

import com.yalantis.phoenix.PullToRefreshView;

class RefreshListener3 implements PullToRefreshView.OnRefreshListener {

    final AppListFragment2 fragment;

    RefreshListener3(AppListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The restart runs 2000 ms later, so the pull-to-refresh animation shows for at least two
        // seconds.
        fragment.refreshView.postDelayed(new LoaderRestarter(this), 2000);
    }
}
