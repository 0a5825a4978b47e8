/*
 * Checks the catalogue pages of MainFragment: the online tab's list of served maps, the tag and
 * text filters, the toast shown when loading fails, the rate screen that can come before the
 * detail view, and the premium and favourite marks on rows. The tests reach views through the
 * static fields PageFragment02.lvMenuCategorias, MainFragment.etSerach and MainFragment.tabLayout,
 * so each filter step acts on the fragment of the latest start. Six maps are expected online, and
 * several are picked by their ids 101 to 105.
 */
package com.jallerix.apptexturesminecraft.fragment;

import static com.jallerix.apptexturesminecraft.Device.click;
import static com.jallerix.apptexturesminecraft.Device.clickRow;
import static com.jallerix.apptexturesminecraft.Device.fragment;
import static com.jallerix.apptexturesminecraft.Device.list;
import static com.jallerix.apptexturesminecraft.Device.names;
import static com.jallerix.apptexturesminecraft.Device.openDetail;
import static com.jallerix.apptexturesminecraft.Device.positionOf;
import static com.jallerix.apptexturesminecraft.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallerix.apptexturesminecraft.Device;
import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.activity.MainActivity;
import com.jallerix.apptexturesminecraft.adapter.CategoriasAdapter;
import com.jallerix.apptexturesminecraft.fragment.pagesFragments.PageFragment01;
import com.jallerix.apptexturesminecraft.fragment.pagesFragments.PageFragment02;
import com.jallerix.apptexturesminecraft.kissrater.KissRateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the returned request list is not needed here.
        Device.setUp();
    }

    @Test
    public void onlineTabListsTheServersMapsWithCleanNamesAndTheUpdateHour() {
        MainActivity main = Device.startMain();
        // Names are compared as sets, so the order of the online list is not tested; the expected
        // names hold plain punctuation, so the list must show names decoded.
        RecyclerView list = list(main, PageFragment02.class);
        assertEquals(new HashSet<>(Arrays.asList("Faithful-PE 32x", "Sphax PureBDCraft", "John Smith's Legacy",
                "Default HD", "Shaders & Water", "Pixel Perfection")), new HashSet<>(names(list)));
        String hour = ((TextView) fragment(main, PageFragment02.class).getView().findViewById(R.id.tv_hour_update)).getText().toString();
        // The label must read "Updated at", one or more spaces, then a whole hour of one or two
        // digits, such as "Updated at 9:00".
        assertTrue(hour, hour.matches("Updated at +\\d{1,2}:00"));
    }

    @Test
    public void tagsListFiltersByTagAndSearchFiltersByNameAndDescription() {
        MainActivity main = Device.startMain();
        RecyclerView list = list(main, PageFragment02.class);
        // Clicking the tags row found by its label filters the list to maps with that tag; "32px"
        // keeps two of the six.
        PageFragment02.lvMenuCategorias.performItemClick(null, tagPosition("32px"), 0);
        assertEquals(new HashSet<>(Arrays.asList("Faithful-PE 32x", "John Smith's Legacy")), new HashSet<>(names(list)));

        // Each search text then leaves exactly one map, the test name saying a match may come from
        // the name or the description.
        MainFragment.etSerach.setText("water");
        assertEquals(Arrays.asList("Shaders & Water"), names(list));
        MainFragment.etSerach.setText("medieval");
        assertEquals(Arrays.asList("John Smith's Legacy"), names(list));
    }

    @Test
    public void failedLoadShowsTheNoConnectionToast() {
        // The test expects this property, set before the activity starts, to make the catalogue
        // request fail.
        System.setProperty("standin.offline", "true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toast comes from a failure that arrives asynchronously, so the test waits for it;
        // after the failure the online list has no adapter.
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertNull(list(main, PageFragment02.class).getAdapter());
    }

    @Test
    public void clickOpensTheMapsDetailAndFromPositionFiveTheRateScreenComesFirst() {
        MainActivity main = Device.startMain();
        RecyclerView list = list(main, PageFragment02.class);
        // A click at position five starts KissRateActivity instead of adding a DetailFragment.
        clickRow(list, 5);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(KissRateActivity.class.getName(), rate.getComponent().getClassName());
        assertNull(fragment(main, DetailFragment.class));

        // rated just now: the same click opens the detail
        int faithful = positionOf(list, 101);
        // positionOf finds the row bound to map 101, so the click lands on that map whatever order
        // the list has.
        clickRow(list, faithful);
        DetailFragment detail = fragment(main, DetailFragment.class);
        // The description is shown with its » character as served.
        assertEquals("Faithful-PE 32x", ((TextView) detail.getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Faithful textures at 32x32 » sharper, same style.",
                ((TextView) detail.getView().findViewById(R.id.txt_description)).getText().toString());
    }

    @Test
    public void fiveDaysAfterTheLastAnswerTheRateScreenReturnsAndAnAnswerOpensTheDetailAgain() {
        MainActivity main = Device.startMain();
        // Backdates the stored KissRate time by six days (6 × 86,400,000 ms), past five days, so
        // position five shows the rate screen again.
        main.getSharedPreferences("KissRate", Context.MODE_PRIVATE).edit().putLong("KissRate", System.currentTimeMillis() - 6 * 86400000L).commit();
        RecyclerView list = list(main, PageFragment02.class);
        clickRow(list, 5);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(KissRateActivity.class.getName(), rate.getComponent().getClassName());

        // Builds the rate activity from the started intent; "rate later" finishes it and counts as
        // an answer, so the next click at position five opens the detail.
        KissRateActivity kissRate = Robolectric.buildActivity(KissRateActivity.class, rate).setup().get();
        click(kissRate.findViewById(R.id.btn_rate_later));
        assertTrue(kissRate.isFinishing());
        clickRow(list, 5);
        assertNotNull(fragment(main, DetailFragment.class));
    }

    @Test
    public void rowsShowTheirOwnMarksAfterATagFilterAndSearchIgnoresCapitalsOnBothTabs() {
        MainActivity main = Device.startMain();
        // Marks maps 103 and 105 as favourites from their detail pages, popping back after each so
        // the next openDetail starts from the list.
        for (int id : new int[] {103, 105}) {
            click(openDetail(main, id).getView().findViewById(R.id.iv_fav_check));
            main.getSupportFragmentManager().popBackStackImmediate();
        }
        // A new activity reads the favourites back from storage.
        MainActivity again = Device.startMain();
        RecyclerView online = list(again, PageFragment02.class);
        PageFragment02.lvMenuCategorias.performItemClick(null, tagPosition("16px"), 0);
        assertRowMarks(online, 2);
        MainFragment.etSerach.setText("Textures");
        // The search leaves three maps where the tag filter left two, so the search result is not
        // limited by the earlier tag, and "Textures" with a capital still matches.
        assertEquals(new HashSet<>(Arrays.asList("Faithful-PE 32x", "Sphax PureBDCraft", "John Smith's Legacy")), new HashSet<>(names(online)));
        assertRowMarks(online, 3);

        // Clearing the search and selecting tab 0 shows the favourites list, which must hold both
        // marked maps.
        MainFragment.etSerach.setText("");
        MainFragment.tabLayout.getTabAt(0).select();
        RecyclerView favourites = list(again, PageFragment01.class);
        assertRowMarks(favourites, 2);
        // "Smith" matches one of the two favourites.
        MainFragment.etSerach.setText("Smith");
        assertEquals(Arrays.asList("John Smith's Legacy"), names(favourites));
    }

    /** The position of that label in the tags list. */
    private static int tagPosition(String label) {
        // Reads the static tags list, so a MainActivity must already be started.
        return ((CategoriasAdapter) PageFragment02.lvMenuCategorias.getAdapter()).getPosition(label);
    }

    /** One row bound to each listed map in turn, twice round as the list reuses it: premium 102 and 105, favourites 103 and 105. */
    @SuppressWarnings("unchecked")
    private static void assertRowMarks(RecyclerView list, int count) {
        // Binds one created holder to each index i % count, going round twice, so a mark left over
        // from a previous bind would show on the wrong map; for count 2 the indexes run 0, 1, 0,
        // 1.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        assertEquals(count, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        for (int i = 0; i < 2 * count; i++) {
            adapter.onBindViewHolder(row, i % count);
            // Item ids are the map ids, which decide the expected premium and favourite marks.
            long id = adapter.getItemId(i % count);
            assertEquals("premium mark of " + id, id == 102 || id == 105,
                    row.itemView.findViewById(R.id.iv_premium_check).getVisibility() == View.VISIBLE);
            int favourite = id == 103 || id == 105 ? R.drawable.ic_fav_add : R.drawable.ic_fav_noadd;
            // Constant states are compared because two loads of one drawable give different
            // objects that share their constant state.
            assertEquals("favourite mark of " + id, list.getResources().getDrawable(favourite).getConstantState(),
                    row.itemView.findViewById(R.id.iv_fav_check).getBackground().getConstantState());
        }
    }
}
