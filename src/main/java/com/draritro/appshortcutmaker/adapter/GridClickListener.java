/*
 * Tap handler for one AppsAdapter tile. With no selection, it reports the bind-time position to
 * the adapter's listener. While selectedPositions holds entries, it fires the tile's long click
 * instead, so the tap follows the long-press path.
 */
package com.draritro.appshortcutmaker.adapter;

import android.view.View;

class GridClickListener implements View.OnClickListener {
    final AppsAdapter adapter;
    final int position;
    final AppsAdapter.ViewHolder holder;

    GridClickListener(AppsAdapter appsAdapter, int i, AppsAdapter.ViewHolder viewHolder) {
        this.adapter = appsAdapter;
        this.position = i;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.selectedPositions.size() == 0) {
            this.adapter.listener.onItemClickListener(view, this.position);
        } else {
            this.holder.container.performLongClick();
        }
    }
}
