/*
 * Receives the colour picker's result: the chosen colour is saved under prefKey, the shared layer
 * colour is reloaded, and the preview is redrawn by framing the base bitmap with the current layer
 * shape.
 */
package com.draritro.appshortcutmaker;

import yuku.ambilwarna.AmbilWarnaDialog;

class IconColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final AppActivity activity;
    final String prefKey;

    IconColorListener(AppActivity appActivity, String key) {
        activity = appActivity;
        prefKey = key;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int i) {
        AppShortcutsMaker.prefs.edit().putInt(prefKey, i).commit();
        AppShortcutsMaker.loadLayerColor();
        activity.appIcon.setImageBitmap(AppShortcutsMaker.iconPack.frameIcon(AppShortcutsMaker.baseBitmap, AppShortcutsMaker.layerShape));
    }
}
