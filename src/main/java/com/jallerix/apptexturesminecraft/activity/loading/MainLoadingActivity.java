/*
 * Shows a full-screen splash with its toolbar hidden while a background task waits briefly, then
 * opens MainActivity and closes itself. MainActivity also starts this screen after a purchase, so
 * the new MainActivity rereads the stored purchase flags.
 */
package com.jallerix.apptexturesminecraft.activity.loading;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.activity.MainActivity;

import io.fabric.sdk.android.Fabric;

public class MainLoadingActivity extends AppCompatActivity {

    TareaAsincrona t1;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_loading);

        // Fabric
        loadFabric();

        // Fullscreen
        fullScreen();

        // Toolbar
        configToolbar();

        // The AsyncTask is created and executed once per onCreate.
        t1 = new TareaAsincrona();
        t1.execute();
    }


    private void loadFabric() {
        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers(), new Crashlytics());
    }

    private void configToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
    }

    private void fullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private class TareaAsincrona extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            publishProgress(0);
            // One hundred steps of 3 ms each give a delay of at least about 0.3 s; the progress
            // values go to an empty onProgressUpdate.
            for (int i = 0; i < 100; i++) {
                dormir();
                publishProgress(i);
                // If the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute,
                // so MainActivity is not opened.
                if(isCancelled()){
                    break;
                }
            }
            return true;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            // Finishing after the start removes the splash from the back stack, so Back does not
            // return to it.
            if(true){
                Intent i = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(i);
                finish();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
        }

    }
    public void dormir() {
        // An interrupt is swallowed, and the loop simply moves on to its next step.
        try {Thread.sleep(3);} catch ( InterruptedException e) { }
    }

}
