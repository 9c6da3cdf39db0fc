/*
 * Positive button of the rename dialog. It copies the field's text into the activity's appName,
 * which the next pinned shortcut uses as its label, and shows it in the name view.
 */
package com.draritro.appshortcutmaker;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Takes the typed name as the shortcut's name.
 */
class RenameOkListener implements DialogInterface.OnClickListener {
    final AppActivity activity;
    final EditText input;

    RenameOkListener(AppActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The text is taken exactly as typed, so an empty field gives an empty name.
        activity.appName = input.getText().toString();
        activity.appNameText.setText(activity.appName);
    }
}
