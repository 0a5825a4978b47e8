/*
 * Loads and shows a remote text popup: showTextAd starts a Request with the device language and
 * this app's package name, and the Request calls back onRemoteCallComplete with the JSON. The
 * TextDialog built there is kept so dismissTextAd can close it.
 */
package com.jallerix.apptexturesminecraft.utils.textAds;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TextAds implements Request.GetJSONListener {

    Activity activity;
    TextDialog textDialog;

    public TextAds(Activity activity) {
        this.activity = activity;
    }

    public void showTextAd() {
        loadTextAds();
    }

    public void dismissTextAd(){
        if (textDialog != null) {
            textDialog.dismiss();
        }
    }

    private void loadTextAds() {

        Request asyncPoster = new Request(this);

        String lang;
        List<String> stringList = new ArrayList<>();
        // Only Spanish is passed through; every other locale asks for English.
        if (Locale.getDefault().getLanguage().equals("es")) {
            lang = "es";
            stringList.add(lang);
        } else {
            lang = "en";
            stringList.add(lang);
        }

        stringList.add(activity.getPackageName());

        asyncPoster.execute(stringList);

    }

    @Override
    public void onRemoteCallComplete(String jsonFromNet) {

        if (activity != null && jsonFromNet != null) {
            textDialog = new TextDialog(activity, jsonFromNet);
        }
        // If this fetch returned null, a dialog from an earlier successful call is shown again.
        if (textDialog != null) {
            textDialog.show();
        }


    }
}
