/*
 * Expands or collapses a tapped group with animation, checking the owning fragment's list view to
 * see whether the group is open.
 */
package com.draritro.appshortcutmaker;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener{
	final ActivitiesListFragment fragment;
	
	GroupClickListener(ActivitiesListFragment owner){
		fragment = owner;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		
        
        if (fragment.listView.isGroupExpanded(groupPosition)) {
            fragment.listView.collapseGroupWithAnimation(groupPosition);
        } else {
        	
        	    fragment.listView.expandGroupWithAnimation(groupPosition);
        }
        // Returning true consumes the click, so the list does not also run its own non-animated
        // toggle.
        return true;
 
	}

}
