/*
 * Filters a ShortcutListAdapter's saved shortcuts by name in the background and publishes the
 * matches as the adapter's new displayItems.
 */
package com.draritro.appshortcutmaker.adapter;

import android.widget.Filter;

import com.draritro.appshortcutmaker.data.HistoryMaster;

import java.util.ArrayList;
import java.util.List;

class ShortcutFilter extends Filter {
    final ShortcutListAdapter adapter;

    ShortcutFilter(ShortcutListAdapter shortcutListAdapter) {
        this.adapter = shortcutListAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        List<HistoryMaster> shortcutArrayList = new ArrayList<>();
        // The first run after a load keeps the full list in allItems, so later queries search every
        // shortcut, not the last result.
        if (this.adapter.allItems == null) {
            // Both fields then share one list until publishResults assigns a new result list to
            // displayItems.
            this.adapter.allItems = this.adapter.displayItems;
        }
        if (charSequence != null) {
            if (!(this.adapter.allItems == null || this.adapter.allItems.size() <= 0)) {
                for(HistoryMaster item : this.adapter.allItems) {
                    // The shortcut name is lower-cased and searched for the query as a substring;
                    // an empty query matches every shortcut, e.g. "" is found in "my mail".
                    if (item.getKEY_SHORTCUT_NAME().toLowerCase().contains(charSequence.toString())) {
                        shortcutArrayList.add(item);
                    }
                }
            }
            // Only set for a non-null query; a null query returns results with no values and a
            // count of 0.
            filterResults.values = shortcutArrayList;
            filterResults.count = shortcutArrayList.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        this.adapter.displayItems = (List<HistoryMaster>) filterResults.values;
        this.adapter.notifyDataSetChanged();
    }
}
