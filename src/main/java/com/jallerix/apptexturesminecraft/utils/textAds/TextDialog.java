/*
 * Popup dialog that fills its title, message and two buttons from JSON fetched by Request. The
 * JSON is parsed with Gson into PackageEntity in onCreate, and only the first Alert1 is used; each
 * text view is hidden when its value is absent. Tapping the ok area opens the stored link and
 * closes the dialog, while tapping cancel only closes it.
 */
package com.jallerix.apptexturesminecraft.utils.textAds;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jallerix.apptexturesminecraft.R;

public class TextDialog extends Dialog implements
        android.view.View.OnClickListener{

    TextView tvTitle;
    TextView tvDescription;
    TextView tvButtonOk;
    TextView tvButtonCancel;
    LinearLayout llOk;
    LinearLayout llCancel;
    String link;
    String json;

    public TextDialog(@NonNull Context context, @NonNull String jsonFromNet) {
        super(context);
        this.json = jsonFromNet;
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own background show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_text_ads);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        tvButtonOk = (TextView) findViewById(R.id.tv_button_ok);
        tvButtonCancel = (TextView) findViewById(R.id.tv_button_cancel);
        llOk = (LinearLayout) findViewById(R.id.ll_ok);
        llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        llOk.setOnClickListener(this);
        llCancel.setOnClickListener(this);

        // JSON DECODE VARIABLES
        Gson gson = new Gson();
        PackageEntity jobj = null;
        // Malformed JSON is swallowed, leaving jobj null so the views keep their layout defaults.
        try {
            jobj = gson.fromJson(json, PackageEntity.class);
        } catch (Exception e) {

        }

        // A missing or empty alert1 list skips every update, so the inflated layout shows as is
        // and link stays null.
        if (jobj != null && jobj.getAlert1() != null && !jobj.getAlert1().isEmpty()) {


            if (jobj.getAlert1().get(0).getTitulo() != null) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(jobj.getAlert1().get(0).getTitulo());
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (jobj.getAlert1().get(0).getMensaje() != null) {
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(jobj.getAlert1().get(0).getMensaje());
            } else {
                tvDescription.setVisibility(View.GONE);
            }

            // The cancel label comes from botonno and the ok label from botonsi; hiding a label
            // leaves its layout's click listener registered.
            if (jobj.getAlert1().get(0).getBotonno() != null) {
                tvButtonCancel.setVisibility(View.VISIBLE);
                tvButtonCancel.setText(jobj.getAlert1().get(0).getBotonno());
            } else {
                tvButtonCancel.setVisibility(View.GONE);
            }

            if (jobj.getAlert1().get(0).getBotonsi() != null) {
                tvButtonOk.setVisibility(View.VISIBLE);
                tvButtonOk.setText(jobj.getAlert1().get(0).getBotonsi());
            } else {
                tvButtonOk.setVisibility(View.GONE);
            }

            // Without a link, link stays null, Uri.parse throws inside the ok handler's try, and
            // the dialog just closes.
            if (jobj.getAlert1().get(0).getLink() != null) {
                link = jobj.getAlert1().get(0).getLink();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so only the two layouts registered in onCreate react.
        switch (v.getId()) {
            case R.id.ll_cancel:
                dismiss();
                break;
            case R.id.ll_ok:
                try {
                    // Any failure to open the link, such as no app for the URI, is ignored and the
                    // dialog still closes.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {

                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
