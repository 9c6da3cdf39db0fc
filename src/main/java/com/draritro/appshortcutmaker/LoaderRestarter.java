/*
 * Runs once the refresh delay has passed and restarts loader 1 on the host activity's
 * LoaderManager, with AppListFragment as its callbacks.
 */
package com.draritro.appshortcutmaker;

class LoaderRestarter implements Runnable {

    final AppListRefreshListener owner;

    LoaderRestarter(AppListRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The fragment may have been detached during the delay, and then there is no activity to
        // get a LoaderManager from.
        if (owner.fragment.getActivity() == null)
            return;
        owner.fragment.getActivity().getLoaderManager().restartLoader(1, null, owner.fragment);
    }
}
