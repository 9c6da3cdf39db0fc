/*
 * Shows activity items as icon tiles in a RecyclerView and filters them by label. Its lists and
 * selection state are shared with its filter and with the per-tile click listeners in the same
 * package. The filter reads allItems and swaps displayItems, and the listeners check
 * selectedPositions before calling the ItemActionListener. replaceItems resets allItems so that
 * the next filter run snapshots the new list.
 */
package com.draritro.appshortcutmaker.adapter;

import android.graphics.drawable.BitmapDrawable;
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

import com.draritro.appshortcutmaker.AppShortcutsMaker;
import com.draritro.appshortcutmaker.R;
import com.draritro.appshortcutmaker.model.ActivityItem;

import java.util.List;

/**
 * RecyclerView adapter for activity icons with label filtering; displayItems is what is shown, and
 * allItems is the full list from the first filtering after each load.
 */
public class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Null until a filter run snapshots displayItems as the full list; replaceItems sets it back
     * to null.
     */
    List<ActivityItem> allItems;
    List<ActivityItem> displayItems;
    private Filter filter = new ActivityFilter(this);
    ItemActionListener listener;
    /**
     * While this holds any entry, a tap on a tile is routed as a long press instead of a click.
     */
    SparseBooleanArray selectedPositions = new SparseBooleanArray();
    private boolean showLabel = false;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;
        LinearLayout container;

        ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.appIcon);
            label = (TextView) view.findViewById(R.id.txtAppLabel);
            container = (LinearLayout) view.findViewById(R.id.iconHolder);
        }
    }

    public ActivityListAdapter(ItemActionListener itemActionListener, List<ActivityItem> list) {
        this.displayItems = list;
        this.listener = itemActionListener;
        // Read once here, so a changed preference only takes effect in a new adapter.
        this.showLabel = AppShortcutsMaker.prefs.getBoolean("pref_showlabel", true);
    }

    @Override
    public int getItemCount() {
        return this.displayItems.size();
    }

    /**
     * Copies into the current displayItems list instead of replacing it, so the list given to the
     * constructor, or the last filter result, is modified in place.
     */
    public void replaceItems(List<ActivityItem> list) {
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
        ActivityItem activityItem = this.displayItems.get(i);
        if (activityItem != null) {
            viewHolder.icon.setImageDrawable(new BitmapDrawable(viewHolder.container.getResources(), activityItem.getIcon()));
            viewHolder.icon.setContentDescription(activityItem.getLabel());
            // The listeners keep the bind-time position i and pass it to the ItemActionListener.
            viewHolder.container.setOnClickListener(new ItemClickListener(this, i, viewHolder));
            viewHolder.container.setOnLongClickListener(new ItemLongClickListener(this, i));
            // The label is only ever made visible here, never hidden; showLabel is fixed per
            // adapter, so recycled holders stay consistent.
            if (this.showLabel) {
                viewHolder.label.setVisibility(View.VISIBLE);
                viewHolder.label.setText(activityItem.getLabel());
            }
        }
    }

    public void clearItems() {
        this.displayItems.clear();
        notifyDataSetChanged();
    }

    public List<ActivityItem> getItems() {
        return this.displayItems;
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }
}
