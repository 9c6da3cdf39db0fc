/*
 * Filters the list fragment's adapter each time the query text changes, lower-casing non-empty
 * queries; submitting adds nothing.
 */
package com.draritro.appshortcutmaker;

import android.support.v7.widget.SearchView;

class SearchFilterListener implements SearchView.OnQueryTextListener {

    final SearchableListFragment fragment;

    SearchFilterListener(SearchableListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.isEmpty())
            fragment.adapter.getFilter().filter("");
        else
            fragment.adapter.getFilter().filter(newText.toLowerCase());
        // Returning false lets the SearchView also run its default action.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
