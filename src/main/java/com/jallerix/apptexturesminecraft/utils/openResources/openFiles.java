/*
 * After a download, offers to open the saved file with an app that handles the mcworld MIME type.
 * The location is fixed at construction as a directory, a base name and an extension; openFile
 * shows a yes/no dialog and, on yes, builds a file URI and a view intent. Any failure, including
 * no app for the type, shows an error toast.
 */
package com.jallerix.apptexturesminecraft.utils.openResources;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.utils.notifications.Toast;

import java.io.File;

public class openFiles {

    Context context;
    Activity activity;

    String fileName;
    String fileExt;
    String path;

    public openFiles(Activity activity, Context context, String path, String fileName, String fileExt) {
        this.activity = activity;
        this.context = context;
        this.path = path;
        this.fileName = fileName;
        this.fileExt = fileExt;
    }

    public void openFile(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final Toast toast = new Toast(activity, context);
        builder.setTitle(context.getString(R.string.download_dialog_success));
        builder.setMessage(context.getString(R.string.open_file));
        builder.setPositiveButton(context.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // The extension is appended directly to the name, so it must carry its dot:
                    // directory "/sdcard/Download", name "world" and extension ".mcworld" give
                    // "/sdcard/Download/world.mcworld".
                    File file = new File(path, fileName + fileExt);
                    // This local Uri shadows the path field for the rest of the handler; the File
                    // above still used the field.
                    Uri path = Uri.fromFile(file);

                    Intent openIntent = new Intent(Intent.ACTION_VIEW);
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // The MIME type is fixed, so fileExt only shapes the file name, not which app
                    // is picked.
                    openIntent.setDataAndType(path, "application/mcworld");

                    try {
                        // The inner catch covers no matching app; the outer catch reports every
                        // other failure with the same message.
                        activity.startActivity(openIntent);
                    } catch (ActivityNotFoundException ex) {
                        toast.addToast(context.getString(R.string.install_error));
                    }
                } catch (Throwable e) {
                    toast.addToast(context.getString(R.string.install_error));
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
