/*
 * Handles a tap in the icon grid dialog: the activity's preview icon is set from the tapped entry,
 * then the dialog is closed. Entry 0 means the pack's own icon for the current package, and any
 * higher index means a drawable loaded by its name.
 */
package com.draritro.appshortcutmaker;

import android.view.View;
import android.widget.AdapterView;

class IconChoiceListener implements AdapterView.OnItemClickListener {
    final AppActivity activity;
    final String[] iconNames;

    IconChoiceListener(AppActivity appActivity, String[] names) {
        this.activity = appActivity;
        this.iconNames = names;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position > 0) {
            this.activity.appIcon.setImageBitmap(AppShortcutsMaker.iconPack.loadBitmap(this.iconNames[position]));
        } else if (position == 0) {
            // first entry stands for the icon the pack assigns to the package
            this.activity.appIcon.setImageBitmap(AppShortcutsMaker.iconPack.getIconFor(this.activity.packageName, AppShortcutsMaker.baseBitmap));
        } else {
            // A negative position falls back to the unthemed base bitmap.
            this.activity.appIcon.setImageBitmap(AppShortcutsMaker.baseBitmap);
        }
        this.activity.iconPackDialog.dismiss();
    }
}
