/*
 * Checks the write-to-external-storage permission for the given activity and asks for it only when
 * it is not yet granted; the user's answer arrives later in the activity, not here.
 */
package com.jallerix.apptexturesminecraft.utils.PermissionsV23;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

// Marshmallow and later: asks for the storage permission that installing packs needs
public class PermissionMarsWrite {

    /**
     * Request code handed back to the activity's onRequestPermissionsResult, where it identifies
     * this request.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    Activity activity;

    public PermissionMarsWrite(Activity activity) {
        this.activity = activity;
    }

    public void permissionWrite() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        }
    }
}
