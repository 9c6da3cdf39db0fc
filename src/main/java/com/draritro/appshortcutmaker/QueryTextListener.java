/*
 * Passes the search text to the fragment adapter's filter, lower-casing non-empty queries; an
 * empty query is passed on unchanged.
 */
package com.draritro.appshortcutmaker;

import android.support.v7.widget.SearchView;

class QueryTextListener implements SearchView.OnQueryTextListener{
	final ActivitiesListFragment fragment;
	
	QueryTextListener(ActivitiesListFragment owner){
		fragment = owner;
	}
	
	@Override
	public boolean onQueryTextChange(String newText) {
		if(newText.isEmpty())
			
			fragment.adapter.getFilter().filter("");
		else
			fragment.adapter.getFilter().filter(newText.toLowerCase());
		
		// Returning false leaves the SearchView's default handling in place, and submit is not
		// consumed either.
		return false;
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

}
