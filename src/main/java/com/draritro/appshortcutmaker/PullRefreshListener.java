/*
 * On pull-to-refresh, posts a LoaderRestartTask to the refresh view to run 2000 ms later, which
 * restarts the fragment's loader 1.
 */
package com.draritro.appshortcutmaker;

import com.yalantis.phoenix.PullToRefreshView;

class PullRefreshListener implements PullToRefreshView.OnRefreshListener {

    final ShortcutAppsFragment fragment;

    PullRefreshListener(ShortcutAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshLayout.postDelayed(new LoaderRestartTask(this), 2000);
    }

}
