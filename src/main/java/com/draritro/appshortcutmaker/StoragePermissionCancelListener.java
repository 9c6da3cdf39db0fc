package com.draritro.appshortcutmaker;

import android.content.DialogInterface;

/**
 * Closes the explanation without asking for the permission; the picker stays closed.
 */
class StoragePermissionCancelListener implements DialogInterface.OnClickListener {
    final AppActivity activity;

    StoragePermissionCancelListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
