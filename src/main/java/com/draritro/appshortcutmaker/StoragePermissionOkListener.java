package com.draritro.appshortcutmaker;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

/**
 * After the explanation, asks for the storage permission with request code 1243, which
 * onRequestPermissionsResult answers.
 */
class StoragePermissionOkListener implements DialogInterface.OnClickListener {
    final AppActivity activity;

    StoragePermissionOkListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1243);
        }
    }
}
