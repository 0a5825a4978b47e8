/*
 * Drives the ad SDK under Robolectric from one host Activity and checks what it does from outside:
 * the listener callbacks it fires, the views and screens it builds, the Activities it starts and
 * the requests it makes. Each test loads a zone by id, then uses waitFor to wait for an event or a
 * request before it asserts on the view tree or the request log. Callbacks from every LantanoAd a
 * test makes go through listener() into the one events list, so checks on its order and size count
 * all ads in that test. started() is how a test picks up a screen the SDK launched and builds it
 * from the launching Intent.
 */
package com.lantano.adsmobusi;

import static com.jallerix.apptexturesminecraft.Device.click;
import static com.jallerix.apptexturesminecraft.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallerix.apptexturesminecraft.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LantanoAdTest {

    /**
     * Returned by Device.setUp; the assertions read each entry as host followed by path and query,
     * with no scheme.
     */
    private List<String> requests;
    private Activity activity;
    /**
     * Synchronized so callbacks and the polling in waitFor can use it from different threads.
     * JUnit makes a new instance for each test, so events never carry over from one test to the
     * next.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        requests = Device.setUp();
        // A plain Activity brought through setup() is the parent of every ad view and the source
        // of the started Intents read with shadowOf.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Waits until the next Intent queued on the host Activity targets the given class, then takes
     * it off the queue, so a later call sees the Intent after it. Peeking first matters because
     * taking an Intent of another class would drop it.
     */
    private Intent started(Class<?> type) {
        waitFor(type.getSimpleName() + " to start", () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            // An Intent with no component never matches.
            return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aManualBannerZoneLoadsShowsItsImageAndReportsIt() {
        LantanoAd ad = new LantanoAd(activity);
        activity.setContentView(ad);
        ad.load("banner_manual", listener());
        // After the wait, the exact list shows that the load callback came first and that no error
        // or second show fired.
        waitFor("the banner", () -> events.contains("bannerShowed"));
        assertEquals(Arrays.asList("loaded BANNER banner_manual", "bannerShowed"), events);
        ImageView banner = (ImageView) ad.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // 320 is also the width the SDK sends to the service, as the bridge test's request shows.
        assertEquals(320, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
        assertTrue(ad.isZoneLoaded());
        // The pixel request may come after the show, so the test waits for it instead of asserting
        // at once.
        waitFor("the pixel", () -> requests.contains("apps.adserver.example/ping/pixel?zone=banner_manual"));

        // The click must start a view Intent for the store page on the host Activity and report
        // bannerClicked.
        click(banner);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(events.contains("bannerClicked"));
    }

    @Test
    public void anAutoInterstitialOpensItsScreenWhoseCloseButtonComesAfterItsDelay() {
        new LantanoAd(activity).load("interstitial_auto", listener());
        // The auto zone shows itself once it has loaded, so the test only waits for the screen it
        // launches.
        ActivityController<LantanoAdActivity> screen = Robolectric.buildActivity(LantanoAdActivity.class, started(LantanoAdActivity.class)).setup();
        assertTrue(events.contains("opened INTERSTITIAL"));
        ImageView close = screen.get().imageClose;
        // The close button starts hidden and must stay hidden for at least 2500 ms after setup.
        assertEquals(View.GONE, close.getVisibility());
        long shown = System.currentTimeMillis();
        waitFor("the close button", () -> close.getVisibility() == View.VISIBLE);
        assertTrue(System.currentTimeMillis() - shown >= 2500);

        click(close);
        assertTrue(screen.get().isFinishing());
        // Only after the screen is destroyed, not just finishing, is the closed callback checked.
        screen.pause().stop().destroy();
        assertTrue(events.contains("closed INTERSTITIAL"));

        // the screen made again once its ad is gone closes itself
        ActivityController<LantanoAdActivity> again = Robolectric.buildActivity(LantanoAdActivity.class).create();
        assertTrue(again.get().isFinishing());
        again.destroy();
    }

    @Test
    public void anInterstitialsCloseButtonStaysInItsCornerWhenTheScreenTurns() {
        // The screen is launched in landscape and then turned to portrait by a configuration
        // change, so the check applies to the layout after rotation.
        RuntimeEnvironment.setQualifiers("+land");
        LantanoAd ad = new LantanoAd(activity);
        ad.load("YOUR_LANTANO_INTERSTITIAL_ZONE_ID", listener());
        waitFor("the interstitial", ad::isZoneLoaded);
        // This zone doesn't show itself, so showInterstitial is called once the zone has loaded.
        ad.showInterstitial();
        ActivityController<LantanoAdActivity> screen = Robolectric.buildActivity(LantanoAdActivity.class, started(LantanoAdActivity.class)).setup();

        RuntimeEnvironment.setQualifiers("+port");
        screen.configurationChange();
        int width = screen.get().getResources().getDisplayMetrics().widthPixels;
        int height = screen.get().getResources().getDisplayMetrics().heightPixels;
        View decor = screen.get().getWindow().getDecorView();
        // The decor view is measured and laid out at the portrait size so that getLocationInWindow
        // gives the rotated position.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        int[] at = new int[2];
        screen.get().imageClose.getLocationInWindow(at);
        assertTrue(width < height);
        // The button must sit in the right half and inside the right edge. For a width of 480, x
        // must be over 240 and x plus the button's width at most 480.
        assertTrue(at[0] > width / 2 && at[0] + screen.get().imageClose.getWidth() <= width);
    }

    @Test
    public void aNativeAdWithOnlyALandscapeImageShowsItInPortraitManualAndAuto() {
        LantanoAd ad = new LantanoAd(activity);
        activity.setContentView(ad);
        ad.load("native_landscape_only", listener());
        // One native ad fills both the manual layout and the auto layout, so bannerShowed fires
        // twice.
        waitFor("both banners", () -> Collections.frequency(events, "bannerShowed") == 2);
        ImageView manual = (ImageView) ad.linearLayoutNativeBanner.getChildAt(0);
        assertEquals(320, ((BitmapDrawable) manual.getDrawable()).getBitmap().getWidth());
        // The auto layout wraps its image in one more ViewGroup, hence the two getChildAt calls.
        ImageView auto = (ImageView) ((ViewGroup) ad.layoutBannerAuto.getChildAt(0)).getChildAt(0);
        assertEquals(320, ((BitmapDrawable) auto.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theTrackingSuffixEndsTheAdsAValue() {
        // advertisingId is static, so it is reset in finally and other tests don't see it.
        AdvertisingIdHelper.advertisingId = "gaid";
        try {
            // The id is joined with a dot to the a parameter's value, whether or not another
            // parameter follows.
            assertEquals("https://t.example/c?z=1&a=zone.gaid&b=2", AdvertisingIdHelper.appendTrackingSuffix("https://t.example/c?z=1&a=zone&b=2"));
            assertEquals("https://t.example/c?z=1&a=zone.gaid", AdvertisingIdHelper.appendTrackingSuffix("https://t.example/c?z=1&a=zone"));
        } finally {
            AdvertisingIdHelper.advertisingId = "";
        }
    }

    @Test
    public void aKoAnswerReportsTheFailureAndAnEmptyZoneIdIsRefused() {
        LantanoAd ad = new LantanoAd(activity);
        // A zone the service has no data for gets a KO answer, which is reported only through
        // onAdReceiveFailed.
        ad.load("no_such_zone", listener());
        waitFor("the failure", () -> !events.isEmpty());
        assertEquals(Arrays.asList("receiveFailed"), events);
        assertFalse(ad.isZoneLoaded());

        // an ad type that this SDK doesn't know fails the same way
        new LantanoAd(activity).load("unknown_type", listener());
        // The wait is for size 2 because the list already holds the first failure.
        waitFor("the second failure", () -> events.size() == 2);
        assertEquals(Arrays.asList("receiveFailed", "receiveFailed"), events);

        // Blank or whitespace-only ids throw AdException at once.
        assertThrows(AdException.class, () -> ad.setZoneId("  "));
        assertThrows(AdException.class, () -> ad.load(""));
    }

    @Test
    public void aVastZonePlaysItsVideoAndPingsStartAndQuartiles() {
        LantanoAd ad = new LantanoAd(activity);
        ad.load("vast_video", listener());
        // Loading doesn't show the VAST ad; showVast launches the video screen.
        waitFor("the VAST ad", () -> events.contains("loaded VAST vast_video"));
        ad.showVast();
        ActivityController<LantanoVASTActivity> video = Robolectric.buildActivity(LantanoVASTActivity.class, started(LantanoVASTActivity.class)).setup();
        List<String> pings = Arrays.asList("impression", "start", "firstQuartile", "midpoint", "thirdQuartile");
        waitFor("the quartile pings", () -> {
            // The main looper is idled in 100 ms steps so that work posted to it during playback
            // can run and send each quartile ping.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (String event : pings) {
                if (!requests.contains("apps.adserver.example/ping/vast?event=" + event)) {
                    return false;
                }
            }
            return true;
        });
        assertTrue(events.contains("opened VAST"));
        // Closing from the screen fires closed VAST before this call returns, so no wait is
        // needed.
        video.get().closeClicked();
        assertTrue(events.contains("closed VAST"));
    }

    @Test
    public void theUnityBridgeLoadsRefreshesShowsAndClears() {
        // Both zones load through the bridge, but only the banner zone adds a view, so content
        // ends up with exactly one child.
        LantanoUnityBridge.load(activity, "banner_manual", 16);
        LantanoUnityBridge.load(activity, "YOUR_LANTANO_INTERSTITIAL_ZONE_ID", 16);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        waitFor("the bridge's banner", () -> content.getChildCount() == 1 && content.getChildAt(0) instanceof LantanoAd);
        LantanoAd banner = (LantanoAd) content.getChildAt(0);
        assertEquals("banner_manual", banner.getZoneID());

        LantanoUnityBridge.refresh("banner_manual");
        waitFor("the refresh", () -> Collections.frequency(requests,
                "apps.adserver.example/sdk/service.php?id_zone=banner_manual&company=&width=320") >= 2);
        waitFor("the interstitial zone", () -> {
            // adsList is searched for the interstitial zone's ad until that ad reports it has
            // loaded.
            for (LantanoAd ad : LantanoUnityBridge.adsList) {
                if ("YOUR_LANTANO_INTERSTITIAL_ZONE_ID".equals(ad.getZoneID()) && ad.isZoneLoaded()) {
                    return true;
                }
            }
            return false;
        });
        LantanoUnityBridge.showInterstitial("YOUR_LANTANO_INTERSTITIAL_ZONE_ID");
        started(LantanoAdActivity.class);

        // clear removes the bridge's banner from the content view before it returns.
        LantanoUnityBridge.clear(activity);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void theInstallReferrerSendsItsServiceAndHashToThePixel() {
        // The referrer arrives as an install-referrer broadcast, and its service and hash
        // parameters must appear unchanged in the pixel request.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "service=lantano&hash=ab12"));
        waitFor("the pixel", () -> requests.contains("pixel.tracker.example/pixel.php/?service=lantano&hash=ab12"));
    }

    /**
     * Each callback is stored as a short string, and the ones that take a type include it so tests
     * can tell banner, interstitial and VAST apart. Error messages are dropped, so tests check
     * only that a failure happened.
     */
    private LantanoAdListener listener() {
        return new LantanoAdListener() {
            public void onAdsLoaded(LantanoAdType type, String zoneId) {
                events.add("loaded " + type + " " + zoneId);
            }

            public void onAdError(LantanoAdType type, String errorMessage) {
                events.add("error " + type);
            }

            public void onAdReceiveFailed(String errorMessage) {
                events.add("receiveFailed");
            }

            public void onAdBannerShowed() {
                events.add("bannerShowed");
            }

            public void onAdBannerClosed() {
                events.add("bannerClosed");
            }

            public void onAdBannerClicked() {
                events.add("bannerClicked");
            }

            public void onAdScreenOpened(LantanoAdType type) {
                events.add("opened " + type);
            }

            public void onAdScreenClosed(LantanoAdType type) {
                events.add("closed " + type);
            }

            public void onAdScreenClicked(LantanoAdType type) {
                events.add("clicked " + type);
            }
        };
    }
}
