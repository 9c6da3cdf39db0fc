/*
 * Handles a pull-to-refresh gesture on AppListFragment by posting a LoaderRestarter on the pull
 * view, which restarts the fragment's loader two seconds later.
 */
package com.draritro.appshortcutmaker;

import com.yalantis.phoenix.PullToRefreshView;

class AppListRefreshListener implements PullToRefreshView.OnRefreshListener {

    final AppListFragment fragment;

    AppListRefreshListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.mPullToRefreshView.postDelayed(new LoaderRestarter(this), 2000);
    }
}
