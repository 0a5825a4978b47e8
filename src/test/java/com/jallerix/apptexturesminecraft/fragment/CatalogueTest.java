package com.jallerix.apptexturesminecraft.fragment;

import static com.jallerix.apptexturesminecraft.Device.clickRow;
import static com.jallerix.apptexturesminecraft.Device.fragment;
import static com.jallerix.apptexturesminecraft.Device.list;
import static com.jallerix.apptexturesminecraft.Device.names;
import static com.jallerix.apptexturesminecraft.Device.positionOf;
import static com.jallerix.apptexturesminecraft.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerix.apptexturesminecraft.Device;
import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.activity.MainActivity;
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
        Device.setUp();
    }

    @Test
    public void onlineTabListsTheServersMapsWithCleanNamesAndTheUpdateHour() {
        MainActivity main = Device.startMain();
        RecyclerView list = list(main, PageFragment02.class);
        assertEquals(new HashSet<>(Arrays.asList("Faithful-PE 32x", "Sphax PureBDCraft", "John Smith's Legacy",
                "Default HD", "Shaders & Water", "Pixel Perfection")), new HashSet<>(names(list)));
        String hour = ((TextView) fragment(main, PageFragment02.class).getView().findViewById(R.id.tv_hour_update)).getText().toString();
        assertTrue(hour, hour.matches("Updated at +\\d{1,2}:00"));
    }

    @Test
    public void tagsListFiltersByTagAndSearchFiltersByNameAndDescription() {
        MainActivity main = Device.startMain();
        RecyclerView list = list(main, PageFragment02.class);
        ListView tags = PageFragment02.lvMenuCategorias;
        int position = -1;
        for (int i = 0; i < tags.getAdapter().getCount(); i++) {
            if ("32px".equals(tags.getAdapter().getItem(i))) {
                position = i;
            }
        }
        tags.performItemClick(null, position, position);
        assertEquals(new HashSet<>(Arrays.asList("Faithful-PE 32x", "John Smith's Legacy")), new HashSet<>(names(list)));

        MainFragment.etSerach.setText("water");
        assertEquals(Arrays.asList("Shaders & Water"), names(list));
        MainFragment.etSerach.setText("medieval");
        assertEquals(Arrays.asList("John Smith's Legacy"), names(list));
    }

    @Test
    public void failedLoadShowsTheNoConnectionToast() {
        System.setProperty("standin.offline", "true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertNull(list(main, PageFragment02.class).getAdapter());
    }

    @Test
    public void clickOpensTheMapsDetailAndFromPositionFiveTheRateScreenComesFirst() {
        MainActivity main = Device.startMain();
        RecyclerView list = list(main, PageFragment02.class);
        clickRow(list, 5);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(KissRateActivity.class.getName(), rate.getComponent().getClassName());
        assertNull(fragment(main, DetailFragment.class));

        // rated just now: the same click opens the detail
        int faithful = positionOf(list, 101);
        clickRow(list, faithful);
        DetailFragment detail = fragment(main, DetailFragment.class);
        assertEquals("Faithful-PE 32x", ((TextView) detail.getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Faithful textures at 32x32 » sharper, same style.",
                ((TextView) detail.getView().findViewById(R.id.txt_description)).getText().toString());
    }
}
