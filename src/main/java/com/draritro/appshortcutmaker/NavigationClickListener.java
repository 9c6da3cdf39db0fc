package com.draritro.appshortcutmaker;

import android.view.View;

/**
 * The toolbar's back arrow leaves the app screen, as the back key does.
 */
class NavigationClickListener implements View.OnClickListener {
    final AppActivity activity;

    NavigationClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
