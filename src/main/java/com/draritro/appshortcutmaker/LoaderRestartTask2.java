package com.draritro.appshortcutmaker;

/**
 * Restarts loader 1 with the fragment as callbacks, so the list reloads from scratch.
 */
class LoaderRestartTask2 implements Runnable {
    final RefreshListener fragment;

    LoaderRestartTask2(RefreshListener refreshListener) {
        this.fragment = refreshListener;
    }

    @Override
    public void run() {
        if (this.fragment.fragment.getActivity() == null)
            return;
        this.fragment.fragment.getActivity().getLoaderManager().restartLoader(1, null, this.fragment.fragment);
    }
}
