/*
 * Negative button of the rename dialog. Cancelling leaves appName and the shown name as they were,
 * so whatever was typed in the field is dropped.
 */
package com.draritro.appshortcutmaker;

import android.content.DialogInterface;

/**
 * Closes the rename dialog and keeps the name.
 */
class RenameCancelListener implements DialogInterface.OnClickListener {
    final AppActivity activity;

    RenameCancelListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
