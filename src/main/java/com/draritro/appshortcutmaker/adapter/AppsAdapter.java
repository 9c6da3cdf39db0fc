/*
 * RecyclerView adapter for the app grid. It binds each AppsModel's icon and optional label, and
 * hands clicks and long clicks to listeners built for each position. Filtering goes through
 * GridFilter, which is built with this adapter and so works on the two lists below. A load arrives
 * through insert, which replaces the shown list in place and resets allItems.
 */
package com.draritro.appshortcutmaker.adapter;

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
import com.draritro.appshortcutmaker.apploader.AppsModel;

import java.util.List;

/**
 * Installed-apps grid with label filtering; displayItems is what is shown, and allItems is the full
 * list from the first filtering after each load.
 */
public class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    List<AppsModel> allItems;
    List<AppsModel> displayItems;
    /**
     * One filter exists per adapter, and it is handed this adapter so it can reach both lists.
     */
    private Filter filter = new GridFilter(this);
    OnItemClickListener listener;
    /**
     * While this holds any entry, taps on items are treated as long presses.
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

    /**
     * The given list becomes displayItems itself, not a copy, so insert and clearAll also change
     * the caller's list.
     */
    public AppsAdapter(OnItemClickListener onItemClickListener, List<AppsModel> list) {
        this.displayItems = list;
        this.listener = onItemClickListener;
        // The label setting is read once, so a change only takes effect with a new adapter.
        this.showLabel = AppShortcutsMaker.prefs.getBoolean("pref_showlabel", true);
    }

    @Override
    public int getItemCount() {
        return this.displayItems.size();
    }

    /**
     * The contents are replaced but the reference is kept, so the list given to the constructor
     * stays the one shown. Nulling allItems makes the next filtering take its full list from this
     * load.
     */
    public void insert(List<AppsModel> list) {
        this.displayItems.clear();
        this.displayItems.addAll(list);
        this.allItems = null;
        notifyDataSetChanged();
    }

    /**
     * Only the shown list is emptied; allItems is left as it is.
     */
    public void clearAll() {
        this.displayItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live shown list, so after a filter it holds only the matching apps.
     */
    public List<AppsModel> getModelList() {
        return this.displayItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.apps_list_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AppsModel model = this.displayItems.get(i);
        viewHolder.icon.setImageDrawable(model.getIcon());
        // The listeners are built anew on each bind with position i, and the click listener also
        // gets the holder, so a recycled holder always acts for the item it now shows.
        viewHolder.container.setOnClickListener(new GridClickListener(this, i, viewHolder));
        viewHolder.container.setOnLongClickListener(new GridLongClickListener(this, i));
        // showLabel is fixed for the adapter's life, so a holder never needs its label hidden
        // again. With the setting off, the label keeps its layout visibility and gets no text.
        if (this.showLabel) {
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.label.setText(model.getAppName());
        }
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }
}
