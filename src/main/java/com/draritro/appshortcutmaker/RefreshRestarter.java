package com.draritro.appshortcutmaker;

import com.yalantis.phoenix.PullToRefreshView;

/**
 * A pull restarts loader 1 after 2000 ms, so the refresh animation shows for about two seconds.
 */
class RefreshRestarter implements PullToRefreshView.OnRefreshListener, Runnable {

    final SearchableListFragment fragment;

    RefreshRestarter(SearchableListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshView.postDelayed(this, 2000);
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null)
            return;
        fragment.getActivity().getLoaderManager().restartLoader(1, null, fragment);
    }
}
