package com.jallerix.apptexturesminecraft;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jallerix.apptexturesminecraft.activity.MainActivity;
import com.jallerix.apptexturesminecraft.fragment.DetailFragment;
import com.jallerix.apptexturesminecraft.fragment.pagesFragments.PageFragment02;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test setup: the stand-in servers, the phone's app data dir, and waiting for background work. */
public final class Device {

    /**
     * The app's data directory, named after its package.
     */
    public static final File APP_DATA = new File("/data/data/com.jallerix.apptexturesminecraft");

    private Device() {
    }

    /** Starts the stand-in server (once a JVM), makes the app data dir without favourites; returns the request log. */
    public static List<String> setUp() throws Exception {
        // mkdirs is a no-op when the directory already exists.
        APP_DATA.mkdirs();
        // installed apps have their normal permissions; the dangerous ones are asked for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // a click of an earlier test whose re-enabling never ran must not swallow this test's clicks
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so it is set with a null target. It lives for the whole JVM, across
        // tests.
        enabled.setBoolean(null, true);
        // Each test starts with no favourites; delete does nothing if the file is absent.
        new File(APP_DATA, "favs.json").delete();
        // Each test starts with the standin.offline switch unset, whatever an earlier test left.
        System.clearProperty("standin.offline");
        // the phone plays any sound or video: each lasts 10 s
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        return StandInServer.start();
    }

    /** Runs the main looper until the condition holds, while background tasks and the server work. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 15 s, polling every 20 ms. The main looper is idled each round, so
        // results posted from background threads, such as onPostExecute, are delivered.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** MainActivity, once the online tab shows the server's maps. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter is set once the online page has received the maps.
        waitFor("the online catalogue", () -> list(main, PageFragment02.class).getAdapter() != null);
        return main;
    }

    /** The fragment of that class on screen (the last one added), the pages of MainFragment's tabs included. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : fragments(activity.getSupportFragmentManager().getFragments())) {
            if (type.isInstance(fragment)) {
                // The last match wins, so a fragment added later replaces an earlier one of the
                // same class.
                found = type.cast(fragment);
            }
        }
        return found;
    }

    /** These fragments, each followed by its own child fragments. */
    public static List<Fragment> fragments(List<Fragment> added) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment fragment : added) {
            all.add(fragment);
            // Depth first: each parent comes right before its own children.
            all.addAll(fragments(fragment.getChildFragmentManager().getFragments()));
        }
        return all;
    }

    public static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> page) {
        // Throws if no fragment of that page class is added or it has no view yet.
        return (RecyclerView) fragment(activity, page).getView().findViewById(R.id.rv_fragment02);
    }

    /** The names that the list's rows show, in the list's order. */
    @SuppressWarnings("unchecked")
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is bound into a fresh holder of view type 0, so off-screen rows are read
            // too. Every row must have an R.id.name TextView.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** Clicks the list's row at that position, as the user would after scrolling to it. */
    public static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Without a layout the RecyclerView creates no holders, and
        // findViewHolderForAdapterPosition returns null. 480 x 800 gives it a phone-sized area.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The position of the map with that ID in the list. */
    public static int positionOf(RecyclerView list, int id) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Matches the adapter's item ID against the map ID, so the adapter must report map IDs
            // as item IDs.
            if (list.getAdapter().getItemId(i) == id) {
                return i;
            }
        }
        throw new AssertionError("map " + id + " not listed");
    }

    /** Opens the online map's detail page from the list (the user has rated the app just now). */
    public static DetailFragment openDetail(MainActivity main, int id) {
        // commit, not apply, so the value is written before the click below reads it.
        main.getSharedPreferences("KissRate", Context.MODE_PRIVATE).edit().putLong("KissRate", System.currentTimeMillis()).commit();
        RecyclerView list = list(main, PageFragment02.class);
        clickRow(list, positionOf(list, id));
        return fragment(main, DetailFragment.class);
    }

    /** Clicks a view and lets the click's follow-ups run. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets the activities started so far (the start-up's permission request). */
    public static void drainStarted(Activity activity) {
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Touches a view (its touch listeners act on ACTION_DOWN). */
    public static void touch(View view) {
        // Only ACTION_DOWN is sent, at 10,10, which must lie inside the view; no UP follows.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
