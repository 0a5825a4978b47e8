/*
 * Collects a feedback text and hands it to an e-mail app, addressed to the feedback_email string
 * with the app name as subject.
 */
package com.jallerix.apptexturesminecraft.kissrater;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.jallerix.apptexturesminecraft.R;

// Feedback: the user's message goes out by e-mail
public class KissRateFeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiss_rate_feedback);
        final EditText etFeedback = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the choice to apps that handle e-mail
                // addresses.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The text is read at click time, so an empty field sends an empty body.
                intent.putExtra(Intent.EXTRA_TEXT, etFeedback.getText().toString());
                startActivity(Intent.createChooser(intent, getString(R.string.feedback_send)));
                // The activity closes as soon as the chooser is launched, even if the user then
                // cancels it.
                finish();
            }
        });
    }
}
