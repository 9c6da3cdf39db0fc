/*
 * Applies the icon pack picked from a list dialog. The chosen pack's package name is saved as the
 * "iconpack" preference and the pack is reloaded. The drawable chooser then opens with that pack's
 * names, and the preview shows the pack's icon for the current package.
 */
package com.draritro.appshortcutmaker;

import android.content.DialogInterface;
import android.content.pm.ResolveInfo;

import java.util.List;

class IconPackListener implements DialogInterface.OnClickListener {
    final AppActivity activity;
    final List<ResolveInfo> iconPacks;

    IconPackListener(AppActivity activity, List<ResolveInfo> list) {
        this.activity = activity;
        this.iconPacks = list;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppShortcutsMaker.prefs.edit().putString("iconpack", this.iconPacks.get(i).activityInfo.packageName).commit();
        AppShortcutsMaker.loadIconPack();
        this.activity.showPackageChooser(AppShortcutsMaker.iconPack.getDrawableNames());
        // Re-reads the saved pack name; only a non-empty name shows the themed icon, otherwise the
        // plain base bitmap.
        if (AppShortcutsMaker.prefs.getString("iconpack", "").length() > 0) {
            this.activity.appIcon.setImageBitmap(AppShortcutsMaker.iconPack.getIconFor(this.activity.packageName, AppShortcutsMaker.baseBitmap));
        } else {
            this.activity.appIcon.setImageBitmap(AppShortcutsMaker.baseBitmap);
        }
    }
}
