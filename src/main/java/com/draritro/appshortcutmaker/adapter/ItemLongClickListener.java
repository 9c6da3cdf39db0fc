/*
 * Long-press handler for one ActivityListAdapter tile: it reports the bind-time position through
 * onItemLongPress and returns true, so the press counts as handled.
 */
package com.draritro.appshortcutmaker.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final ActivityListAdapter adapter;
    final int position;

    ItemLongClickListener(ActivityListAdapter activityListAdapter, int i) {
        this.adapter = activityListAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        this.adapter.listener.onItemLongPress(view, this.position);
        return true;
    }
}
