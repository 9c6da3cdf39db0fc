/*
 * Shows saved shortcuts (HistoryMaster records) as icon tiles in a RecyclerView and filters them
 * by name. It shares allItems, displayItems and selectedPositions with ShortcutFilter and with the
 * per-tile click listeners. Icons are read from stored PNG files named after each record's id.
 */
package com.draritro.appshortcutmaker.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritro.appshortcutmaker.AppActivity;
import com.draritro.appshortcutmaker.AppShortcutsMaker;
import com.draritro.appshortcutmaker.R;
import com.draritro.appshortcutmaker.data.HistoryMaster;

import java.util.List;

/**
 * RecyclerView adapter for saved shortcuts with label filtering; displayItems is what is shown,
 * and allItems is the full list from the first filtering after each load.
 */
public class ShortcutListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Null until a filter run snapshots displayItems as the full list; replaceItems clears it so
     * that the next run snapshots the new data.
     */
    List<HistoryMaster> allItems;
    List<HistoryMaster> displayItems;
    private Filter filter = new ShortcutFilter(this);
    ItemActionListener listener;
    /**
     * Any entry here makes ShortcutClickListener turn a tap into a long press.
     */
    SparseBooleanArray selectedPositions = new SparseBooleanArray();
    private boolean showLabel = false;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;
        LinearLayout container;

        ViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.appIcon);
            this.label = (TextView) view.findViewById(R.id.txtAppLabel);
            this.container = (LinearLayout) view.findViewById(R.id.iconHolder);
        }
    }

    public ShortcutListAdapter(ItemActionListener itemActionListener, List<HistoryMaster> list) {
        this.displayItems = list;
        this.listener = itemActionListener;
        // Read once per adapter, so a changed preference needs a new adapter.
        this.showLabel = AppShortcutsMaker.prefs.getBoolean("pref_showlabel", true);
    }

    @Override
    public int getItemCount() {
        return this.displayItems.size();
    }

    /**
     * Refills the current displayItems list in place, which changes the list given to the
     * constructor or the last filter result, then drops the snapshot.
     */
    public void replaceItems(List<HistoryMaster> list) {
        this.displayItems.clear();
        this.displayItems.addAll(list);
        this.allItems = null;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.apps_list_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HistoryMaster shortcutInfo = this.displayItems.get(i);
        if (shortcutInfo != null) {
            Bitmap icon;
            // The category is compared ignoring case, so "Shortcut_Favorite" also takes the first
            // branch. Both branches build the same file name, e.g. id 7 gives
            // "icon_history_7.png"; they differ only in which AppActivity loader reads it.
            if(shortcutInfo.getKEY_CATEGORY().equalsIgnoreCase("shortcut_favorite"))
                icon = AppActivity.loadShortcutIcon("icon_history_" + shortcutInfo.getKEY_ID() + ".png");
            else
                icon = AppActivity.loadHistoryIcon("icon_history_" + shortcutInfo.getKEY_ID() + ".png");

            viewHolder.icon.setImageBitmap(icon);
            // The listeners capture position i at bind time and hand it to the ItemActionListener.
            viewHolder.container.setOnClickListener(new ShortcutClickListener(this, i, viewHolder));
            viewHolder.container.setOnLongClickListener(new ShortcutLongClickListener(this, i));
            // The label is only made visible here, never hidden; showLabel is fixed per adapter,
            // so recycled holders agree.
            if (this.showLabel) {
                viewHolder.label.setVisibility(View.VISIBLE);
                viewHolder.label.setText(shortcutInfo.getKEY_SHORTCUT_NAME());
            }
        }
    }

    public void clearItems() {
        this.displayItems.clear();
        notifyDataSetChanged();
    }

    public List<HistoryMaster> getItems() {
        return this.displayItems;
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }
}
