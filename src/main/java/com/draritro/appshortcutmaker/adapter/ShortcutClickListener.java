/*
 * Tap handler for one ShortcutListAdapter tile. With nothing in selectedPositions, it reports the
 * bind-time position through onItemClick; otherwise it fires the tile's long click, so the tap
 * takes the long-press path.
 */
package com.draritro.appshortcutmaker.adapter;

import android.view.View;

class ShortcutClickListener implements View.OnClickListener {
    final ShortcutListAdapter adapter;
    final int position;
    final ShortcutListAdapter.ViewHolder holder;

    ShortcutClickListener(ShortcutListAdapter shortcutListAdapter, int i, ShortcutListAdapter.ViewHolder viewHolder) {
        this.adapter = shortcutListAdapter;
        this.position = i;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.selectedPositions.size() == 0) {
            this.adapter.listener.onItemClick(view, this.position);
        } else {
            this.holder.container.performLongClick();
        }
    }
}
