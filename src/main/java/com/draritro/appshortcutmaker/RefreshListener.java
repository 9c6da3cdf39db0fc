package com.draritro.appshortcutmaker;

import com.yalantis.phoenix.PullToRefreshView;

/**
 * The reload is posted 2000 ms later, so the refresh animation shows before the history reloads.
 */
class RefreshListener implements PullToRefreshView.OnRefreshListener {

    final HistoryFragment fragment;

    RefreshListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshLayout.postDelayed(new HistoryLoaderRestartTask(this), 2000);
    }
}
