/*
 * Tap handler for one ActivityListAdapter tile. With nothing in selectedPositions, it reports the
 * bind-time position through onItemClick; otherwise it triggers the tile's long click, so the tap
 * follows the long-press path.
 */
package com.draritro.appshortcutmaker.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ActivityListAdapter adapter;
    final int position;
    final ActivityListAdapter.ViewHolder holder;

    ItemClickListener(ActivityListAdapter activityListAdapter, int i, ActivityListAdapter.ViewHolder viewHolder) {
        this.adapter = activityListAdapter;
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
