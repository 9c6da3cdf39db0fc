/*
 * Extends the action bar drawer toggle for MainDrawerActivity so that left-drawer state changes
 * rebuild the activity's options menu. When the drawer starts moving out of the fully hidden
 * state, the soft keyboard is also hidden. Both private helpers only invalidate the menu, and the
 * open and closed cases differ only in that keyboard step.
 */
package com.draritro.appshortcutmaker;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

class DrawerToggle extends ActionBarDrawerToggle {

    final MainDrawerActivity activity;

    DrawerToggle(MainDrawerActivity activity, Activity hostActivity, DrawerLayout layout, Toolbar toolbar, int openRes, int closeRes) {
        super(hostActivity, layout, toolbar, openRes, closeRes);
        this.activity = activity;
    }

    private void onDrawerOpened() {
        activity.invalidateOptionsMenu();
    }

    private void onDrawerClosed() {
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        // isDrawerOpen is true only when the drawer is fully open, while isDrawerVisible is true
        // for any visible part. Work below happens only while the drawer is entirely off screen,
        // so an open or partly open drawer gets nothing beyond the base toggle handling.
        boolean isDrawerOpen = activity.drawerLayout.isDrawerOpen(Gravity.LEFT);
        boolean isDrawerOpening = activity.drawerLayout.isDrawerVisible(Gravity.LEFT);
        if (!isDrawerOpen && !isDrawerOpening)
            if (newState == DrawerLayout.STATE_IDLE) {
                this.onDrawerClosed();
            } else {
                // The keyboard is dismissed from the drawer layout's window before the menu
                // rebuild, so a search field typed into before opening the drawer does not keep
                // the keyboard up over it.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.drawerLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                this.onDrawerOpened();
            }
    }

}
