/*
 * Focus listener for the rename dialog's text field. When the field gains focus, it tells the
 * dialog's window to keep the soft keyboard visible.
 */
package com.draritro.appshortcutmaker;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows the keyboard while the rename field has the focus.
 */
class RenameFocusListener implements View.OnFocusChangeListener {
    final AppActivity activity;
    final AlertDialog dialog;

    RenameFocusListener(AppActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The call is skipped when the dialog has no window. Losing focus changes nothing.
        if (hasFocus && dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
