package com.draritro.appshortcutmaker.adapter;

import android.widget.Filter;

import com.draritro.appshortcutmaker.model.ActivityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the adapter's activity items by a substring of their label.
 */
class ActivityFilter extends Filter {
    final ActivityListAdapter adapter;

    ActivityFilter(ActivityListAdapter activityListAdapter) {
        this.adapter = activityListAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        List<ActivityItem> arrayList = new ArrayList<>();
        // The first run after a load keeps the full list in allItems, so later queries search every
        // item, not the last result.
        if (this.adapter.allItems == null) {
            this.adapter.allItems = this.adapter.displayItems;
        }
        if (charSequence != null) {
            if (!(this.adapter.allItems == null || this.adapter.allItems.size() <= 0)) {
                for (ActivityItem activityItem : this.adapter.allItems) {
                    // Label and query are both lower-cased, so "Mail" matches "mail".
                    if (activityItem.getLabel().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        arrayList.add(activityItem);
                    }
                }
            }
            filterResults.values = arrayList;
            filterResults.count = arrayList.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // displayItems is replaced rather than changed in place, so allItems keeps the full list.
        this.adapter.displayItems = (List<ActivityItem>) filterResults.values;
        this.adapter.notifyDataSetChanged();
    }
}
