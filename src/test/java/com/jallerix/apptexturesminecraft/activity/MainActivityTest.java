/*
 * Drives MainActivity under Robolectric through its purchase, search, ad and permission paths and
 * checks the views, stored preference values, toasts, dialogs and started activities that result.
 * Each test first calls Device.setUp, and the list it returns is kept in requests so the ad and
 * popup tests can check which addresses were fetched. Purchase state is read back through the
 * state helper. Several tests record a purchase on one MainActivity and then start a new one,
 * because the checks depend on the new instance reading the stored state when it starts.
 */
package com.jallerix.apptexturesminecraft.activity;

import static com.jallerix.apptexturesminecraft.Device.list;
import static com.jallerix.apptexturesminecraft.Device.names;
import static com.jallerix.apptexturesminecraft.Device.touch;
import static com.jallerix.apptexturesminecraft.Device.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jallerix.apptexturesminecraft.Device;
import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.activity.loading.MainLoadingActivity;
import com.jallerix.apptexturesminecraft.fragment.MainFragment;
import com.jallerix.apptexturesminecraft.fragment.pagesFragments.PageFragment02;
import com.jallerix.apptexturesminecraft.jsonOnline.MinecraftMap;
import com.jallerix.apptexturesminecraft.utils.shadesPreferences.ShadesPreferencesControl;
import com.jallerix.apptexturesminecraft.utils.textAds.TextAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Addresses requested during the test, as returned by Device.setUp; tests check it with
     * contains for the ad zone and popup calls.
     */
    private List<String> requests;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test gets its own list.
        requests = Device.setUp();
    }

    /**
     * Reads the int stored under field and valueId through ShadesPreferencesControl; the tests
     * expect 0 while nothing is bought and 1 after a purchase, so EstadoBanner/BannerComprado goes
     * from 0 to 1 after texture.noads.
     */
    private static int state(MainActivity main, String field, String valueId) {
        return new ShadesPreferencesControl(main).ShadesReadInt(field, valueId);
    }

    @Test
    public void everyPurchaseTypeGoesToTheBillingProcessorAndWithoutGooglePlayTheAppStaysUnpaid() {
        MainActivity main = Device.startMain();
        // All three purchase kinds are tried with the same product id; the processor never
        // initialises here, so no kind may record a purchase.
        for (String type : new String[]{"consumable", "non_consumable", "subscription"}) {
            main.buyProduct(type, "texture.fullversion");
        }
        assertFalse(main.billingProcessor.isInitialized());
        assertFalse(main.billingProcessor.isPurchased("texture.fullversion"));
        // Both stored flags stay 0, so neither the full version nor ad removal was granted.
        assertEquals(0, state(main, "EstadoFullVersion", "FullVersionComprado"));
        assertEquals(0, state(main, "EstadoBanner", "BannerComprado"));
    }

    @Test
    public void aPurchasedProductIsStoredAndTheAppRestarts() {
        MainActivity main = Device.startMain();
        // Clears the starts made during start-up so that getNextStartedActivity below returns the
        // restart caused by the purchase.
        Device.drainStarted(main);
        // texture.noads sets only the banner flag and the full-version flag stays 0 until
        // texture.fullversion is bought; each purchase shows its toast or restarts through
        // MainLoadingActivity.
        main.onProductPurchased("texture.noads", null);
        assertEquals(1, state(main, "EstadoBanner", "BannerComprado"));
        assertEquals(0, state(main, "EstadoFullVersion", "FullVersionComprado"));
        assertEquals(main.getString(R.string.avise_if_alreyady_remove_ads), ShadowToast.getTextOfLatestToast());
        assertEquals(MainLoadingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onProductPurchased("texture.fullversion", null);
        assertEquals(1, state(main, "EstadoFullVersion", "FullVersionComprado"));
        assertEquals(MainLoadingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchIsLockedWithoutTheFullVersion() {
        MainActivity main = Device.startMain();
        // Without the full version the search button only shows the upgrade alert, and the search
        // field stays hidden.
        touch(main.findViewById(R.id.ibtn_serach));
        assertEquals(main.getString(R.string.dialog_add_full_version),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, main.findViewById(R.id.et_search).getVisibility());
    }

    @Test
    public void withTheFullVersionSearchOpensFiltersShowsTagsAndCloses() {
        // The first activity stores the purchase and the second reads it at start, so its
        // delete-ads button is gone and search opens.
        Device.startMain().onProductPurchased("texture.fullversion", null);
        MainActivity main = Device.startMain();
        assertEquals(View.GONE, main.findViewById(R.id.btnDeletePubli).getVisibility());
        touch(main.findViewById(R.id.ibtn_serach));
        assertEquals(View.VISIBLE, main.findViewById(R.id.et_search).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tabLayout).getVisibility());

        // Text set on the shared static search field filters the online tab at once; only one of
        // the six served maps matches "pixel".
        MainFragment.etSerach.setText("pixel");
        assertEquals(Arrays.asList("Pixel Perfection"), names(list(main, PageFragment02.class)));
        // The tags button toggles the category list: the first touch shows it and the second hides
        // it.
        touch(main.findViewById(R.id.ibtn_tags));
        assertEquals(View.VISIBLE, PageFragment02.lvMenuCategorias.getVisibility());
        touch(main.findViewById(R.id.ibtn_tags));
        assertEquals(View.GONE, PageFragment02.lvMenuCategorias.getVisibility());

        // Closing search restores the tabs and the unfiltered list of all six maps.
        touch(main.findViewById(R.id.ibtn_search_close));
        assertEquals(View.GONE, main.findViewById(R.id.et_search).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(6, list(main, PageFragment02.class).getAdapter().getItemCount());
    }

    @Test
    public void theFirstMapsAdsKissPicksAdMobOrLantano() {
        MainActivity main = Device.startMain();
        // ads is set from the maps answer loaded at start, so the test waits for it; the value
        // "admob" shows the banner view and leaves StatusAds at 0.
        waitFor("the start-up's maps request", () -> main.ads != null);
        assertEquals("admob", main.ads);
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(0, state(main, "Ads", "StatusAds"));

        // A one-map answer whose map asks for lantano switches the choice: the banner view hides,
        // StatusAds becomes 1 and the Lantano zone is requested.
        MinecraftMap map = new MinecraftMap(7, "", "Lantano pack", "1", "lantano.zip", "16", "no", "", "7", 1);
        map.setAdsKiss("lantano");
        Map<Integer, MinecraftMap> maps = new LinkedHashMap<>();
        maps.put(7, map);
        main.onMapsLoadSuccess(maps);
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(1, state(main, "Ads", "StatusAds"));
        // Waits until the zone reports loaded, by which point the zone request must be in
        // requests.
        waitFor("the Lantano banner", () -> main.lantanoAd.isZoneLoaded());
        assertTrue(requests.contains("apps.adserver.example/sdk/service.php?id_zone=YOUR_LANTANO_ZONE_ID&company=&width=320"));
    }

    @Test
    public void theTextAdShowsThePopupServersMessageOnResumeAndGoesOnPause() {
        // setup runs create, start and resume, and resume is where the text ad is expected to
        // appear.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The popup answer arrives asynchronously; the latest dialog only counts once it has the
        // text-ad title view.
        waitFor("the text ad", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.findViewById(R.id.tv_title) != null;
        });
        Dialog textAd = ShadowDialog.getLatestDialog();
        assertEquals("New: Maps for Minecraft", ((TextView) textAd.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Try our new app with hundreds of maps.", ((TextView) textAd.findViewById(R.id.tv_description)).getText().toString());
        // The popup request carries the language and this package's id.
        assertTrue(requests.contains("popup.example/appop_android/popup.php?lang=en&id=com.jallerix.apptexturesminecraft"));
        // Pausing the activity must dismiss the text ad.
        controller.pause();
        assertFalse(textAd.isShowing());
    }

    @Test
    public void aPopupAnswerWithoutAlertsOrWithAnEmptyListDoesNotCrash() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Feeds two answers straight to the callback, one with no alert key and one with an empty
        // alert list; the test passes if neither throws.
        new TextAds(main).onRemoteCallComplete("{}");
        new TextAds(main).onRemoteCallComplete("{\"alert1\":[]}");
    }

    @Test
    public void theStoragePermissionIsAskedOnlyWhenNotGranted() {
        // On a fresh run the permission is not granted, so start-up asks for write access to
        // external storage.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        // Once the permission is granted through the application shadow, a new activity asks for
        // nothing, so its last requested permission is null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
