/*
 * Filters AppsAdapter items by app name on Filter's background thread and swaps the adapter's
 * displayItems for the matches on the UI thread.
 */
package com.draritro.appshortcutmaker.adapter;

import android.widget.Filter;

import com.draritro.appshortcutmaker.apploader.AppsModel;

import java.util.ArrayList;
import java.util.List;

class GridFilter extends Filter {
    final AppsAdapter adapter;

    GridFilter(AppsAdapter appsAdapter) {
        this.adapter = appsAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        List<AppsModel> arrayList = new ArrayList<>();
        // The first run after a load keeps the full list in allItems, so later queries search every
        // app.
        if (this.adapter.allItems == null) {
            // Both fields then point at the same list; publishResults later gives displayItems a
            // new list, which leaves allItems as the full set.
            this.adapter.allItems = this.adapter.displayItems;
        }
        if (charSequence != null) {
            if (!(this.adapter.allItems == null || this.adapter.allItems.size() <= 0)) {
                for(AppsModel appInfo : this.adapter.allItems) {
                    // Each name is lower-cased before the substring test; an empty query is
                    // contained in every name, so it returns all items.
                    if (appInfo.getAppName().toLowerCase().contains(charSequence.toString())) {
                        arrayList.add(appInfo);
                    }
                }
            }
            // A null query skips this block, leaving values and count unset.
            filterResults.values = arrayList;
            filterResults.count = arrayList.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        this.adapter.displayItems = (List<AppsModel>) filterResults.values;
        this.adapter.notifyDataSetChanged();
    }
}
