/*
 * Declares an activity that adds nothing to the inherited AppCompatActivity behaviour.
 */
package com.jallerix.apptexturesminecraft.activity;

import android.support.v7.app.AppCompatActivity;

public class MenuGalleryActivity extends AppCompatActivity {

}
