/*
 * Asks the user, through a yes/no dialog, whether to launch another installed app named by its
 * package, and launches it on yes. The package and display name are fixed at construction; openApp
 * builds and shows the dialog, and the positive handler resolves the launch intent through the
 * package manager. A failed launch shows an error toast.
 */
package com.jallerix.apptexturesminecraft.utils.openResources;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.utils.notifications.Toast;

public class openApps {

    Context context;
    Activity activity;

    String appPath;
    String appName;

    public openApps(Activity activity, Context context, String appPath, String appName) {
        this.activity = activity;
        this.context = context;
        this.appPath = appPath;
        this.appName = appName;
    }

    public void openApp(){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final Toast toast = new Toast(activity, context);

        // The title is the localized prompt, a space, the app name and a question mark.
        builder.setTitle(context.getString(R.string.open_app_tittle) + " " + appName + "?");
        builder.setMessage(context.getString(R.string.open_app));

        builder.setPositiveButton(context.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {

                    // getLaunchIntentForPackage returns null when no such package has a launcher
                    // activity; catching Throwable turns any resulting failure into the error
                    // toast.
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(appPath);
                    activity.startActivity(launchIntent);

                } catch (Throwable e) {
                    toast.addToast(context.getString(R.string.open_error));
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT <= 16){
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
