package com.draritro.appshortcutmaker.adapter;

import android.view.View;

/**
 * Forwards long presses; returning true consumes the event, so no click follows.
 */
class GridLongClickListener implements View.OnLongClickListener {
    final AppInfoAdapter adapter;
    final int position;

    GridLongClickListener(AppInfoAdapter appInfoAdapter, int i) {
        this.adapter = appInfoAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        this.adapter.listener.onItemLongPress(view, this.position);
        return true;
    }
}
