/*
 * Forwards each search-box text change to the ShortcutAppsFragment adapter's filter, lowercasing
 * non-empty text; submitting does nothing extra.
 */
package com.draritro.appshortcutmaker;

import android.support.v7.widget.SearchView;

class AppSearchListener implements SearchView.OnQueryTextListener {

    final ShortcutAppsFragment fragment;

    AppSearchListener(ShortcutAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.isEmpty())
            fragment.adapter.getFilter().filter("");
        else
            fragment.adapter.getFilter().filter(newText.toLowerCase());
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
