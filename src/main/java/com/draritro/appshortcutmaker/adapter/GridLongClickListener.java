/*
 * Long-press handler for one AppsAdapter tile: it passes the bind-time position to the adapter's
 * listener and returns true, which marks the event as consumed.
 */
package com.draritro.appshortcutmaker.adapter;

import android.view.View;

class GridLongClickListener implements View.OnLongClickListener {
    final AppsAdapter adapter;
    final int position;

    GridLongClickListener(AppsAdapter appsAdapter, int i) {
        this.adapter = appsAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        this.adapter.listener.onItemLongClickListener(view, this.position);
        return true;
    }
}
