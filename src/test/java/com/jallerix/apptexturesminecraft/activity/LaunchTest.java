/*
 * Two launch checks under Robolectric. The first follows the loading screen's intent into
 * MainActivity and checks that the main fragment fills the content area with two tabs, the second
 * of them selected. The second recreates MainActivity, as on a configuration change, and checks
 * that the restored fragment tree, walked through all child fragment managers, holds exactly one
 * page of each tab.
 */
package com.jallerix.apptexturesminecraft.activity;

import static com.jallerix.apptexturesminecraft.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.jallerix.apptexturesminecraft.Device;
import com.jallerix.apptexturesminecraft.activity.loading.MainLoadingActivity;
import com.jallerix.apptexturesminecraft.fragment.MainFragment;
import com.jallerix.apptexturesminecraft.fragment.pagesFragments.PageFragment01;
import com.jallerix.apptexturesminecraft.fragment.pagesFragments.PageFragment02;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts with no favourites, the same network
        // permissions and the servers running.
        Device.setUp();
    }

    @Test
    public void loadingScreenHandsOverToMainScreenWithOnlineTabSelected() {
        final MainLoadingActivity loading = Robolectric.buildActivity(MainLoadingActivity.class).setup().get();
        // Polls the main looper until the loading screen has fired its intent, for up to the 15 s
        // limit in waitFor.
        waitFor("MainActivity to start", () -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The loading screen must end itself once it has handed over.
        assertTrue(loading.isFinishing());

        // Built from the loading screen's own intent, so MainActivity gets whatever extras that
        // intent carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof MainFragment);
        // tabLayout is a static field of MainFragment. Position 1 is the second of the two tabs.
        assertEquals(2, MainFragment.tabLayout.getTabCount());
        assertEquals(1, MainFragment.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void aRecreatedMainScreenHoldsOnePageOfEachTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate destroys the activity and builds a new one from its saved state, so the
        // fragment manager restores the fragments. Idling lets the restore transactions finish.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> pages = new ArrayList<>();
        for (Fragment fragment : Device.fragments(controller.get().getSupportFragmentManager().getFragments())) {
            if (fragment instanceof PageFragment01 || fragment instanceof PageFragment02) {
                pages.add(fragment.getClass().getSimpleName());
            }
        }
        // Sorting makes the check independent of fragment order. A duplicate page would lengthen
        // the list and fail the comparison.
        Collections.sort(pages);
        assertEquals(Arrays.asList("PageFragment01", "PageFragment02"), pages);
    }
}
