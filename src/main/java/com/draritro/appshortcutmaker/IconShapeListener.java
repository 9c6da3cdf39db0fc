/*
 * Applies a layer shape picked from a dialog: the index is saved, the shape is reloaded and the
 * preview is reframed, and then the colour picker opens so a colour is chosen next.
 */
package com.draritro.appshortcutmaker;

import android.content.DialogInterface;
import android.graphics.Bitmap;

class IconShapeListener implements DialogInterface.OnClickListener {
    final AppActivity activity;

    IconShapeListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Bitmap finalIcon;
        AppShortcutsMaker.prefs.edit().putInt("iconlayershape", i).commit();
        AppShortcutsMaker.loadLayerShape();
        finalIcon = AppShortcutsMaker.iconPack.frameIcon(AppShortcutsMaker.baseBitmap, AppShortcutsMaker.layerShape);
        this.activity.appIcon.setImageBitmap(finalIcon);
        // The picker starts from the saved layer colour, or from colorAccent when none is saved.
        this.activity.chooseColor(AppShortcutsMaker.prefs.getInt("iconlayercolor", activity.getResources().getColor(R.color.colorAccent)), "iconlayercolor");
    }
}
