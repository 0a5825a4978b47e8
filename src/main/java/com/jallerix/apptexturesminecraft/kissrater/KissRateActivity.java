/*
 * Screen with two buttons, and both save the current time in private preferences and then close
 * the activity; the rate button first opens the store listing.
 */
package com.jallerix.apptexturesminecraft.kissrater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jallerix.apptexturesminecraft.R;

// Rate this app: "rate now" opens the app's store page, "later" closes; either answer is remembered for 5 days
public class KissRateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiss_rate);
        findViewById(R.id.btn_rate_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listing URL is built from this app's own package name, so it follows
                // whatever id the app is installed under.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                rememberAnswer();
            }
        });
        findViewById(R.id.btn_rate_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rememberAnswer();
            }
        });
    }

    // the time PageFragment02.alreadyRatedToday() counts the 5 days from
    private void rememberAnswer() {
        // Stores System.currentTimeMillis under the key KissRate in the preferences file of the
        // same name; apply writes to disk in the background, but reads in this process see the
        // value at once.
        getSharedPreferences("KissRate", Context.MODE_PRIVATE).edit().putLong("KissRate", System.currentTimeMillis()).apply();
        finish();
    }
}
