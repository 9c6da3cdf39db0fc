/*
 * Restarts loader 1 for the fragment held by a PullRefreshListener, unless that fragment is no
 * longer attached to an activity.
 */
package com.draritro.appshortcutmaker;

class LoaderRestartTask implements Runnable {

    final PullRefreshListener listener;

    LoaderRestartTask(PullRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.fragment.getActivity() == null)
            return;
        listener.fragment.getActivity().getLoaderManager().restartLoader(1, null, listener.fragment);
    }
}
