/*
 * Restarts the history fragment's loader 1, which RefreshListener posts 2000 ms after a pull.
 */
package com.draritro.appshortcutmaker;

class HistoryLoaderRestartTask implements Runnable {
    final RefreshListener listener;

    HistoryLoaderRestartTask(RefreshListener refreshListener) {
        this.listener = refreshListener;
    }

    @Override
    public void run() {
        // Does nothing if the fragment has left its activity during the delay.
        if (this.listener.fragment.getActivity() == null)
            return;
        this.listener.fragment.getActivity().getLoaderManager().restartLoader(1, null, this.listener.fragment);
    }
}
