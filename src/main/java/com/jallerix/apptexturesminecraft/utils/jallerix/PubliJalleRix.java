/*
 * Shows a yes/no dialog inviting the user to see more apps, where yes opens the more_apps_url
 * string. The dialog is skipped when the stored full-version or banner purchase flag is 1.
 */
package com.jallerix.apptexturesminecraft.utils.jallerix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.utils.shadesPreferences.ShadesPreferencesControl;

// JalleRix's own publicity: a popup with the developer's other apps, for the basic version
public class PubliJalleRix {

    Activity activity;

    public PubliJalleRix(Activity activity) {
        this.activity = activity;
    }

    /**
     * Works on the activity passed in, not the field set by the constructor; the parameter is
     * final so the click listener can reach it.
     */
    public void openPopupInterstitial(final Activity activity) {
        ShadesPreferencesControl shadesPreferencesControl = new ShadesPreferencesControl(activity);
        // Either purchase flag at 1 is enough to skip; any other value lets the dialog show.
        if (shadesPreferencesControl.ShadesReadInt("EstadoFullVersion", "FullVersionComprado") == 1
                || shadesPreferencesControl.ShadesReadInt("EstadoBanner", "BannerComprado") == 1) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.more_apps));
        builder.setMessage(activity.getString(R.string.more_apps_text));
        builder.setPositiveButton(activity.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_apps_url))));
            }
        });
        // A null listener just dismisses the dialog.
        builder.setNegativeButton(activity.getString(R.string.dialog_no), null);
        builder.create().show();
    }
}
