package com.jallerix.apptexturesminecraft.activity;

import static com.jallerix.apptexturesminecraft.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jallerix.apptexturesminecraft.Device;
import com.jallerix.apptexturesminecraft.activity.loading.MainLoadingActivity;
import com.jallerix.apptexturesminecraft.fragment.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        Device.setUp();
    }

    @Test
    public void loadingScreenHandsOverToMainScreenWithOnlineTabSelected() {
        final MainLoadingActivity loading = Robolectric.buildActivity(MainLoadingActivity.class).setup().get();
        waitFor("MainActivity to start", () -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof MainFragment);
        assertEquals(2, MainFragment.tabLayout.getTabCount());
        assertEquals(1, MainFragment.tabLayout.getSelectedTabPosition());
    }
}
