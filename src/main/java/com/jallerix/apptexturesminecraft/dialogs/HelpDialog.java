/*
 * Shows a help dialog built from the dialog_help layout, with a close icon that dismisses it.
 * helpCD builds and shows the dialog itself, not the fragment lifecycle, and it needs the Activity
 * given to the two-argument constructor for the builder and the inflater.
 */
package com.jallerix.apptexturesminecraft.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jallerix.apptexturesminecraft.R;

/**
 * Silences the lint check that flags fragments with non-default constructors.
 */
@SuppressLint("ValidFragment")
public class HelpDialog extends DialogFragment {

    Context context;
    Activity activity;
    ImageView ivClose;

    /**
     * Leaves activity and context null; helpCD reads activity.
     */
    public HelpDialog(){
        //EMPTY CONSTRUCTOR
    }

    public HelpDialog(Activity activity, Context context){
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void helpCD(){

        // create() builds the dialog without showing it, so the animation style and content view
        // can be set first; show() comes last.
        final AlertDialog builder = new AlertDialog.Builder(activity).create();
        builder.getWindow().getAttributes().windowAnimations = R.style.CustomDialog;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent because setView later places it inside the dialog's window.
        View dialog = inflater.inflate(R.layout.dialog_help, null);

        ivClose = (ImageView) dialog.findViewById(R.id.iv_help_close);

        // The listener closes over the final builder, so tapping the icon dismisses this same
        // dialog instance.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.setView(dialog);
        builder.show();
    }
}
