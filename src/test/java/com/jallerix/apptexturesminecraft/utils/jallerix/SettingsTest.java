/*
 * Tests the settings and more-apps screens opened from MainActivity: the sound switch and its
 * stored value, the version label and upgrade rows for each purchase state, and the share,
 * privacy, feedback and store intents. openSettings clicks the tools button and returns the
 * SettingsFragment's view, so calling it again after a change gives a fresh view to read. Purchase
 * tests record a purchase and start a new MainActivity before reopening settings, so the labels
 * are read from the stored state.
 */
package com.jallerix.apptexturesminecraft.utils.jallerix;

import static com.jallerix.apptexturesminecraft.Device.click;
import static com.jallerix.apptexturesminecraft.Device.drainStarted;
import static com.jallerix.apptexturesminecraft.Device.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallerix.apptexturesminecraft.Device;
import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.activity.MainActivity;
import com.jallerix.apptexturesminecraft.fragment.MainFragment;
import com.jallerix.apptexturesminecraft.kissrater.KissRateFeedbackActivity;
import com.jallerix.apptexturesminecraft.utils.shadesPreferences.ShadesPreferencesControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        Device.setUp();
    }

    private static View openSettings(MainActivity main) {
        // If the click adds no SettingsFragment, fragment returns null and getView throws.
        click(main.findViewById(R.id.ibtn_tools));
        return fragment(main, SettingsFragment.class).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void soundRowTogglesTheStoredStateAndTheButton() {
        MainActivity main = Device.startMain();
        View settings = openSettings(main);
        Button sound = (Button) settings.findViewById(R.id.btn_sound_state);
        // With nothing stored, sound starts ON.
        assertEquals("ON", sound.getText().toString());

        // Clicking the row, not the button, flips the setting: the text turns OFF in the sound_off
        // colour and State is stored as 0.
        click(settings.findViewById(R.id.ll_sound_state));
        assertEquals("OFF", sound.getText().toString());
        assertEquals(main.getResources().getColor(R.color.sound_off), sound.getCurrentTextColor());
        assertEquals(0, new ShadesPreferencesControl(main).ShadesReadInt("SoundState", "State"));

        // back on the main screen by the arrow, its buttons follow the setting
        List<Object> played = new ArrayList<>();
        // Records each data source any MediaPlayer is given, reported as 10 seconds long with no
        // preparation delay, so the test can see whether a click sound played.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            played.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo(10000, 0);
        });
        // Going back and reopening settings with sound OFF must play nothing, so played stays
        // empty.
        click(settings.findViewById(R.id.ibtn_back));
        settings = openSettings(main);
        assertEquals(Collections.emptyList(), played);
        sound = (Button) settings.findViewById(R.id.btn_sound_state);

        // A second click turns sound back on and stores 1.
        click(settings.findViewById(R.id.ll_sound_state));
        assertEquals("ON", sound.getText().toString());
        assertEquals(1, new ShadesPreferencesControl(main).ShadesReadInt("SoundState", "State"));
    }

    @Test
    public void versionModeFollowsThePurchaseState() {
        MainActivity main = Device.startMain();
        View settings = openSettings(main);
        // Unpaid: the basic label and the delete-ads row are shown.
        assertEquals(main.getString(R.string.settings_title_basic), text(settings, R.id.tv_version_mode));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_delete_adds).getVisibility());

        // After texture.noads the label changes, the delete-ads row and btnDeletePubli hide, and
        // the full-version row is still offered.
        main.onProductPurchased("texture.noads", null);
        settings = openSettings(Device.startMain());
        assertEquals(main.getString(R.string.settings_title_noads), text(settings, R.id.tv_version_mode));
        assertEquals(View.GONE, settings.findViewById(R.id.ll_delete_adds).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_fullversion).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.btnDeletePubli).getVisibility());

        // After texture.fullversion the full label shows and the full-version row hides.
        main.onProductPurchased("texture.fullversion", null);
        settings = openSettings(Device.startMain());
        assertEquals(main.getString(R.string.settings_title_full), text(settings, R.id.tv_version_mode));
        assertEquals(View.GONE, settings.findViewById(R.id.ll_fullversion).getVisibility());
    }

    @Test
    public void shareFeedbackAndPrivacyStartTheirIntents() {
        MainActivity main = Device.startMain();
        View settings = openSettings(main);
        // Drops the starts made at start-up so each getNextStartedActivity below returns the
        // intent from the click just made.
        drainStarted(main);

        click(settings.findViewById(R.id.ll_share_state));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Share is wrapped in a chooser whose EXTRA_INTENT holds the ACTION_SEND intent, and its
        // text ends with this package's store page.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=com.jallerix.apptexturesminecraft"));

        click(settings.findViewById(R.id.ll_privacy));
        // Privacy starts an intent whose data is the privacy_policy_url string.
        assertEquals(main.getString(R.string.privacy_policy_url), shadowOf(main).getNextStartedActivity().getDataString());

        click(settings.findViewById(R.id.ll_feedback_state));
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(KissRateFeedbackActivity.class.getName(), feedback.getComponent().getClassName());

        // Builds the feedback form from the started intent; sending wraps a mailto intent for
        // feedback_email carrying the typed text and finishes the form.
        KissRateFeedbackActivity form = Robolectric.buildActivity(KissRateFeedbackActivity.class, feedback).setup().get();
        ((EditText) form.findViewById(R.id.et_feedback)).setText("More 16x packs, please");
        click(form.findViewById(R.id.btn_feedback_send));
        Intent mail = shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + form.getString(R.string.feedback_email), mail.getDataString());
        assertEquals("More 16x packs, please", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(form.isFinishing());
    }

    @Test
    public void moreAppsOpensItsPageWhichLinksTheStoreAndGoesBack() {
        MainActivity main = Device.startMain();
        drainStarted(main);
        // The more-apps button adds MoreAppsFragment; its store button opens more_apps_url and its
        // back button removes it, leaving MainFragment.
        click(main.findViewById(R.id.ibtn_more_apps));
        MoreAppsFragment moreApps = fragment(main, MoreAppsFragment.class);
        assertNotNull(moreApps);

        click(moreApps.getView().findViewById(R.id.btn_more_apps_store));
        assertEquals(main.getString(R.string.more_apps_url), shadowOf(main).getNextStartedActivity().getDataString());

        click(moreApps.getView().findViewById(R.id.ibtn_back));
        assertNull(fragment(main, MoreAppsFragment.class));
        assertNotNull(fragment(main, MainFragment.class));
    }
}
