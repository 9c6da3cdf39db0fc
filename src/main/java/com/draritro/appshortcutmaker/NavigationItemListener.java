/*
 * Passes each drawer menu selection to MainDrawerActivity.selectItem by item id, after marking the
 * item as checked.
 */
package com.draritro.appshortcutmaker;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;

class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {

    final MainDrawerActivity activity;

    NavigationItemListener(MainDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        menuItem.setChecked(true);
        activity.selectItem(menuItem.getItemId());
        // Returning true tells the NavigationView to show the item as the selected one.
        return true;
    }
}
