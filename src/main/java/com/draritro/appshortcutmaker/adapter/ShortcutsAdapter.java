/*
 * Binds shortcut models into a RecyclerView of icons with optional labels, tracks selected
 * positions and filters the list by title. Taps and long taps go to the supplied
 * OnItemClickListener; while any position is selected, a tap becomes a long tap so the listener
 * can toggle selection. The filter keeps the unfiltered list in searchableList and swaps modelList
 * for each result, so counting and binding read whichever list was last published. insert(List)
 * clears searchableList so the next filter pass starts from the new data.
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

import com.draritro.appshortcutmaker.R;
import com.draritro.appshortcutmaker.apploader.AppsModel;
import com.draritro.appshortcutmaker.apploader.ShortcutsModel;
import com.draritro.appshortcutmaker.AppShortcutsMaker;

import java.util.ArrayList;
import java.util.List;

public class ShortcutsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * The caller's list is stored directly, so clearAll and insert change that same list in place.
     */
    private List<ShortcutsModel> modelList;
    private OnItemClickListener onClick;
    /**
     * Keyed by adapter position, not by model. Only selected positions are kept.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();
    private boolean isShowLabel = false;
    /**
     * Source list for filtering. It is taken from modelList on the first filter pass after each
     * load and kept until the next one.
     */
    private List<ShortcutsModel> searchableList;

    /**
     * The label preference is read once here and defaults to true when unset; a later change to it
     * needs a new adapter.
     */
    public ShortcutsAdapter(OnItemClickListener onClick, List<ShortcutsModel> modelList) {
        this.modelList = modelList;
        this.onClick = onClick;
        this.isShowLabel = AppShortcutsMaker.prefs.getBoolean("pref_showlabel", true);

    }

    public void clearAll() {
        modelList.clear();
        notifyDataSetChanged();

    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    public List<ShortcutsModel> getModelList() {
        return modelList;
    }

    /**
     * Notifies only the new last position; e.g. a list of 3 gets index 3 inserted.
     */
    public void insert(ShortcutsModel model) {
        modelList.add(model);
        notifyItemInserted(modelList.size() - 1);

    }

    /**
     * Replaces the contents in place and drops the filter source, so the next filter pass takes
     * this new list as its source.
     */
    public void insert(List<ShortcutsModel> m) {
        modelList.clear();
        modelList.addAll(m);
        searchableList = null;
        notifyDataSetChanged();

    }

    /**
     * SparseBooleanArray returns false for positions never set or already deleted.
     */
    public boolean isItemChecked(int position) {
        return selectedPositions.get(position);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AppsHolder h = (AppsHolder) holder;
        ShortcutsModel model = modelList.get(position);

        if (model != null) {
            h.appIcon.setImageDrawable(model.icon);


            h.iconHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While any position is selected, a tap acts as a long click and toggles
                    // selection instead of opening the item.
                    if (selectedPositions.size() == 0) {
                        onClick.onItemClickListener(v, position);
                    } else
                        h.iconHolder.performLongClick();

                }
            });
            h.iconHolder.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click follows it.
                    onClick.onItemLongClickListener(v, position);
                    return true;
                }
            });
            // When labels are off, the label view is left untouched, so its visibility comes from
            // the layout.
            if (isShowLabel) {
                h.txtAppLabel.setVisibility(View.VISIBLE);
                h.txtAppLabel.setText(model.title);
            }

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apps_list_items, parent, false);

        return new AppsHolder(view);

    }

    public void remove(AppsModel model) {
        modelList.remove(model);
        notifyDataSetChanged();

    }

    /**
     * Deselecting deletes the key rather than storing false, so selectedPositions.size() counts
     * only selected items, which the tap handler relies on. Every row is rebound because the
     * change can alter how every tap behaves.
     */
    public void setItemChecked(int position, boolean isSelected) {
        if (isSelected)
            selectedPositions.put(position, true);
        else
            selectedPositions.delete(position);
        notifyDataSetChanged();

    }

    static class AppsHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView txtAppLabel;
        LinearLayout iconHolder;

        AppsHolder(View view) {
            super(view);
            appIcon = (ImageView) view.findViewById(R.id.appIcon);
            txtAppLabel = (TextView) view.findViewById(R.id.txtAppLabel);
            iconHolder = (LinearLayout) view.findViewById(R.id.iconHolder);

        }
    }


    /**
     * Under the Android Filter contract, performFiltering runs on a worker thread and
     * publishResults on the UI thread.
     */
    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // searchableList is filled from modelList only when null, so later passes search that
            // full list rather than the last filtered result.
            List<ShortcutsModel> fillteredArray = new ArrayList<ShortcutsModel>();
            // perform your search heres
            if (searchableList == null)
                searchableList = modelList;

            // Titles are lowercased before the substring test, while the constraint is compared as
            // given; e.g. title "Camera" becomes "camera" and matches "cam".
            if (constraint != null) {
                if (searchableList != null && searchableList.size() > 0) {
                    for (ShortcutsModel s : searchableList) {
                        if (s.title.toLowerCase().contains(constraint.toString())) {
                            fillteredArray.add(s);
                        }
                    }
                }

                results.values = fillteredArray;
                results.count = fillteredArray.size();

            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // update your modelList
            modelList = (List<ShortcutsModel>) results.values;
            // modelList was just swapped for the filtered list, so every row is rebound; the full
            // list stays in searchableList.
            notifyDataSetChanged();
        }
    };
}
