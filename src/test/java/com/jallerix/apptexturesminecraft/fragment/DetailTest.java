/*
 * Exercises the detail screens of single maps: toggling favourites through FavManager, installing
 * a pack into the game's resource_packs folder, installing an addon as an .mcworld file after the
 * full-version purchase, and the help dialog. Install tests first create or delete the game's
 * worlds folder on external storage, which decides whether the app treats the game as present.
 * Downloads and unpacking finish off the main thread, so tests wait with waitFor or poll the file
 * system, and requests holds the fetched addresses.
 */
package com.jallerix.apptexturesminecraft.fragment;

import static com.jallerix.apptexturesminecraft.Device.click;
import static com.jallerix.apptexturesminecraft.Device.clickRow;
import static com.jallerix.apptexturesminecraft.Device.fragment;
import static com.jallerix.apptexturesminecraft.Device.list;
import static com.jallerix.apptexturesminecraft.Device.names;
import static com.jallerix.apptexturesminecraft.Device.openDetail;
import static com.jallerix.apptexturesminecraft.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.jallerix.apptexturesminecraft.Device;
import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.activity.MainActivity;
import com.jallerix.apptexturesminecraft.fragment.pagesFragments.PageFragment01;
import com.jallerix.apptexturesminecraft.jsonInternal.FavManager;
import com.jallerix.apptexturesminecraft.utils.shadesPreferences.ShadesPreferencesControl;
import com.lantano.adsmobusi.LantanoAdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Addresses fetched during the test, from Device.setUp; checked for the pack download.
     */
    private List<String> requests;

    @Before
    public void setUp() throws Exception {
        requests = Device.setUp();
    }

    /** The download's progress dialog has given way to the dialog that follows it. */
    private static boolean aDialogAfterTheProgressShows() {
        // getLatestAlertDialog also returns a ProgressDialog, so the instanceof check skips it,
        // and isShowing rules out a dialog already dismissed.
        return ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) && ShadowAlertDialog.getLatestAlertDialog().isShowing();
    }

    private static File minecraftWorlds() {
        // The worlds folder that install tests create or delete so the app sees the game as
        // installed or not.
        return new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");
    }

    @Test
    public void favouriteToggleSavesListsAndDeletesTheMap() {
        MainActivity main = Device.startMain();
        // Toggling map 103 stores it; the stored name keeps the &#8217; entity, so it is replaced
        // before comparing.
        click(openDetail(main, 103).getView().findViewById(R.id.iv_fav_check));
        assertEquals("John Smith's Legacy", new FavManager(main, main).loadAddonIDJSON(103).get(103).getName().replace("&#8217;", "'"));

        // A new activity reads the favourite back, so the favourites tab lists the map and its row
        // opens DetailFavFragment rather than DetailFragment.
        MainActivity again = Device.startMain();
        assertEquals(Arrays.asList("John Smith's Legacy"), names(list(again, PageFragment01.class)));
        clickRow(list(again, PageFragment01.class), 0);
        DetailFavFragment favourite = fragment(again, DetailFavFragment.class);
        assertEquals(DetailFavFragment.class, favourite.getClass());
        assertEquals("John Smith's Legacy", ((TextView) favourite.getView().findViewById(R.id.tv_name)).getText().toString());

        // Toggling again on that screen deletes the stored entry, leaving the created list empty.
        click(favourite.getView().findViewById(R.id.iv_fav_check));
        assertTrue(new FavManager(again, again).loadAddonCreatedJSON().isEmpty());
    }

    @Test
    public void installUnpacksThePackIntoResourcePacksRemovesTheZipAndShowsTheAd() {
        minecraftWorlds().mkdirs();
        MainActivity main = Device.startMain();
        // StatusAds 1 selects the Lantano ads, which the end of the test expects after the
        // install.
        new ShadesPreferencesControl(main).ShadesWrite("Ads", "StatusAds", 1);
        click(openDetail(main, 101).getView().findViewById(R.id.btn_install_map));
        File packs = Environment.getExternalStoragePublicDirectory("games/com.mojang/resource_packs");
        waitFor("the open Minecraft dialog", DetailTest::aDialogAfterTheProgressShows);
        // The zip is unpacked into a folder named after it with a nested folder of the same name
        // holding manifest.json, and the zip is then removed.
        assertTrue(new File(packs, "faithful/faithful/manifest.json").isFile());
        assertFalse(new File(packs, "faithful.zip").exists());
        assertEquals(main.getString(R.string.open_app_tittle) + " Minecraft PE?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(requests.contains("mcpebox.com/wp-content/uploads/dlm_uploads/2016/06/faithful.zip"));

        // unpaid, with the Lantano ads choice: the Lantano interstitial follows
        waitFor("the interstitial", () -> {
            // getNextStartedActivity removes each intent it returns, so the loop passes over
            // earlier starts until the interstitial appears.
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && LantanoAdActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void thePackIsUnpackedOffTheMainThread() throws Exception {
        minecraftWorlds().mkdirs();
        MainActivity main = Device.startMain();
        File manifest = new File(Environment.getExternalStoragePublicDirectory("games/com.mojang/resource_packs"), "faithful/faithful/manifest.json");
        assertFalse(manifest.exists());
        openDetail(main, 101).getView().findViewById(R.id.btn_install_map).performClick();
        // the main looper stays still from here: only the download's own thread can unpack the pack
        for (int i = 0; i < 750 && !manifest.isFile(); i++) {
            Thread.sleep(20);
        }
        assertTrue(manifest.isFile());
    }

    @Test
    public void installWithoutMinecraftShowsTheNotInstalledToast() {
        // Without the worlds folder the install button shows the not-installed toast instead of
        // downloading.
        minecraftWorlds().delete();
        MainActivity main = Device.startMain();
        click(openDetail(main, 101).getView().findViewById(R.id.btn_install_map));
        assertEquals(main.getString(R.string.minecraft_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addonNeedsTheFullVersionAndThenBecomesAnMcworld() {
        minecraftWorlds().mkdirs();
        MainActivity main = Device.startMain();
        // Without the full version the addon button only shows the upgrade alert.
        click(openDetail(main, 102).getView().findViewById(R.id.btn_install_addon));
        assertEquals(main.getString(R.string.dialog_add_full_version),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The purchase is stored and a new activity reads it; the addon then downloads into
        // Downloads as sphax.mcworld and the dialog offers to open the file.
        main.onProductPurchased("texture.fullversion", null);
        MainActivity paid = Device.startMain();
        click(openDetail(paid, 102).getView().findViewById(R.id.btn_install_addon));
        File world = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "sphax.mcworld");
        waitFor("the open file dialog", DetailTest::aDialogAfterTheProgressShows);
        assertTrue(world.isFile());
        assertEquals(paid.getString(R.string.open_file), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void helpButtonOpensTheHelpDialogAndItsCloseButtonDismissesIt() {
        MainActivity main = Device.startMain();
        click(openDetail(main, 101).getView().findViewById(R.id.ibtn_help));
        // The click opened the help dialog, so it is the latest; its close image must dismiss it.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        click(help.findViewById(R.id.iv_help_close));
        assertFalse(help.isShowing());
    }
}
