/*
 * Extends the action-bar drawer toggle so that state changes of the left drawer, seen while it is
 * fully hidden, refresh the activity's options menu. For any state other than idle, it also hides
 * the soft keyboard before the refresh.
 */
package com.draritro.appshortcutmaker;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

class MainDrawerToggle extends ActionBarDrawerToggle {

    final MainDrawerActivity activity;

    MainDrawerToggle(MainDrawerActivity activity, Activity host, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(host, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    private void onDrawerMoving() {
        activity.invalidateOptionsMenu();
    }

    private void onDrawerClosedState() {
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // The superclass call keeps the toggle's own indicator handling.
        super.onDrawerStateChanged(newState);
        boolean isDrawerOpen = activity.drawerLayout.isDrawerOpen(Gravity.LEFT);
        boolean isDrawerOpening = activity.drawerLayout.isDrawerVisible(Gravity.LEFT);
        // Both checks false means no part of the left drawer shows. Idle then means the drawer has
        // settled closed, and any other state means it has begun to move from closed.
        if (!isDrawerOpen && !isDrawerOpening) {
            if (newState == DrawerLayout.STATE_IDLE) {
                onDrawerClosedState();
            } else {
                // hide the keyboard while the drawer starts moving
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.drawerLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                onDrawerMoving();
            }
        }
    }
}
