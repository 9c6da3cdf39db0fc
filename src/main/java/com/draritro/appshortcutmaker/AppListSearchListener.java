/*
 * Forwards each search-box edit to the filter of AppListFragment's adapter in lower case, while
 * submitting a query does nothing of its own.
 */
package com.draritro.appshortcutmaker;

import android.support.v7.widget.SearchView;

class AppListSearchListener implements SearchView.OnQueryTextListener {

    final AppListFragment fragment;

    AppListSearchListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.isEmpty()) {
            fragment.adapter.getFilter().filter("");
        } else {
            fragment.adapter.getFilter().filter(newText.toLowerCase());
        }
        // Returning false lets the SearchView carry on with its default behaviour after the filter
        // has been started.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }
}
