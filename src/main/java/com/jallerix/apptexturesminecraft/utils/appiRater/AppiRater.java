/*
 * Counts app launches in shared preferences. Once the count reaches the limit, each call to
 * contentAppirater shows a rating dialog, until the user picks rate or never. The dialog's answers
 * write back to the same two keys under AppiRater. DontShowAgain stops the counting altogether,
 * and LaunchCount restarts from zero after "later".
 */
package com.jallerix.apptexturesminecraft.utils.appiRater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.utils.shadesPreferences.ShadesPreferencesControl;

// Asks for a rating once the app has been launched LAUNCHES_UNTIL_PROMPT times
public class AppiRater {

    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    Activity activity;
    ShadesPreferencesControl shadesPreferencesControl;

    public AppiRater(Activity activity) {
        this.activity = activity;
        this.shadesPreferencesControl = new ShadesPreferencesControl(activity);
    }

    public void contentAppirater() {
        // A stored 1 means the user already rated or refused, so this launch is neither counted
        // nor prompted.
        if (shadesPreferencesControl.ShadesReadInt("AppiRater", "DontShowAgain") == 1) {
            return;
        }
        // This launch is counted first: a stored 4 becomes 5, which is saved and reaches the
        // limit, so the dialog shows.
        int launches = shadesPreferencesControl.ShadesReadInt("AppiRater", "LaunchCount") + 1;
        shadesPreferencesControl.ShadesWrite("AppiRater", "LaunchCount", launches);
        // The test is >= rather than ==, so if the dialog is dismissed without a button the count
        // keeps rising and the dialog returns on every later launch.
        if (launches >= LAUNCHES_UNTIL_PROMPT) {
            showRateDialog();
        }
    }

    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.appirater_title));
        builder.setMessage(activity.getString(R.string.appirater_message));
        builder.setPositiveButton(activity.getString(R.string.appirater_rate), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                shadesPreferencesControl.ShadesWrite("AppiRater", "DontShowAgain", 1);
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        });
        builder.setNeutralButton(activity.getString(R.string.appirater_later), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Resetting to 0 means the prompt comes back after five more launches.
                shadesPreferencesControl.ShadesWrite("AppiRater", "LaunchCount", 0);
            }
        });
        builder.setNegativeButton(activity.getString(R.string.appirater_never), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                shadesPreferencesControl.ShadesWrite("AppiRater", "DontShowAgain", 1);
            }
        });
        builder.create().show();
    }
}
