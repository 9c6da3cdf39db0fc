/*
 * Long-press handler for one ShortcutListAdapter tile: it reports the bind-time position through
 * onItemLongPress and returns true, so the event is consumed.
 */
package com.draritro.appshortcutmaker.adapter;

import android.view.View;

class ShortcutLongClickListener implements View.OnLongClickListener {
    final ShortcutListAdapter adapter;
    final int position;

    ShortcutLongClickListener(ShortcutListAdapter shortcutListAdapter, int i) {
        this.adapter = shortcutListAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        this.adapter.listener.onItemLongPress(view, this.position);
        return true;
    }
}
