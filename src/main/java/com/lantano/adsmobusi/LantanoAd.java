/*
 * Hosts mobile ads for one zone inside a FrameLayout. Outside the layout editor it first checks
 * the manifest. It then fetches the zone's ads through AdLoadTask and shows them as in-place
 * banners, sliding overlay banners, interstitial activities or a VAST player. The public load
 * methods store the zone id and start an asynchronous fetch whose callback is constructed with
 * this view, and adInfos holds the fetched ads that isZoneLoaded, isZoneLoading, refresh and the
 * show methods read. In-place banners reuse child views built once in the constructor and switch
 * which one is visible, while each overlay banner is a fresh layout added to a root view, slid in,
 * and scheduled to slide out after the ad's timeout.
 */
package com.lantano.adsmobusi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public final class LantanoAd extends FrameLayout {

    /**
     * Backdrop behind 300x250 overlay banners: black at alpha 210 of 255, so the app stays faintly
     * visible behind it.
     */
    private static final int TRANSLUCENT_BACKGROUND_COLOR = Color.argb(210, 0, 0, 0);
    /**
     * Opaque light grey behind native banners, used for both the in-place row and the overlay
     * copy.
     */
    private static final int NATIVE_BACKGROUND_COLOR = Color.argb(255, 242, 242, 242);
    /**
     * Slide-in and slide-out lengths in milliseconds, as passed to Animation.setDuration; the
     * slide-in length is also added to the overlay's display delay.
     */
    private static final int DURATION_ANIMATION_IN = 500;
    private static final int DURATION_ANIMATION_OUT = 500;

    /**
     * Context given to the constructor; the overlay path casts it to Activity when no root layout
     * was set.
     */
    Context context;
    /**
     * Ads of the current zone; null until assigned outside this file, and read by every status and
     * show method.
     */
    AdInfo[] adInfos;
    /**
     * Handler and runnable pairs whose queued runnables pause() removes; each Handler binds to the
     * looper of the thread that constructs this view.
     */
    Runnable runnableInterstitial;
    final Handler handlerInterstitial = new Handler();
    Runnable runnableBanner;
    final Handler handlerBanner = new Handler();
    /**
     * Overlay banner most recently shown; each showAnimatedBanner call overwrites it, and the
     * slide-out checks it for null first.
     */
    FrameLayout layoutBannerAuto;
    LantanoVASTPlayer vastPlayer;

    /**
     * Parent for overlay banners; when null the activity's content view is used instead.
     */
    ViewGroup rootLayoutForAnimatedBanner;

    /**
     * One listener shared by the clickable parts of every ad view; those views carry the ad's link
     * URL in their tag.
     */
    private final View.OnClickListener adOnClickListener = new BannerClickListener(this);

    /**
     * In-place banner children built once in createLayout; inflateManualBanner hides all of them
     * and then shows one per ad.
     */
    private ImageView imageBanner;
    private AnimatedGifView gifView;

    LinearLayout linearLayoutNativeBanner;
    private ImageView imageNativeBanner;
    private TextView textNativeBanner;
    private ImageView imageStoreNativeBanner;
    /**
     * Close button of the in-place native row, kept so the next native ad can remove it before
     * adding its own.
     */
    private ImageView imageNativeClose;

    /**
     * Zone whose ads are fetched; set from the zone_id XML attribute, setZoneId or load(String).
     */
    String zoneId;
    /**
     * Optional callback target; every notification checks it for null first.
     */
    LantanoAdListener listener;

    /**
     * All three constructors delegate to init; this code-only one has no attributes, so its zone
     * id must come from setZoneId or load(String).
     */
    public LantanoAd(Context context) {
        super(context);
        init(context, null);
    }

    public LantanoAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LantanoAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Manifest checks throw AdException on the first missing entry, so a misconfigured app fails
     * when the view is built rather than when an ad is shown. The zone_id attribute is read from
     * the given namespace and kept only when it is non-blank, with no exception for a bad value.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        this.context = context;

        if (!isInEditMode()) {
            checkPermissions();

            checkIsActivityDeclared();
        }

        AdvertisingIdHelper.fetchAdvertisingId(context);
        layoutBannerAuto = null;

        if (attrs != null) {
            String zoneId = attrs.getAttributeValue("http://lantano.com/schema", "zone_id");

            if (isZoneIdOK(zoneId)) {
                this.zoneId = zoneId;
            }
        }
        // The child views must exist before any banner can be shown; the VAST player is created
        // last, with a listener bound to this view.
        createLayout();

        vastPlayer = new LantanoVASTPlayer(context, new VastPlayerListener(this));
    }

    /**
     * Each permission is checked for the calling process or this app; the first missing one
     * throws, so adding it may reveal the next.
     */
    private void checkPermissions() {
        if (context.checkCallingOrSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
            throw new AdException("Missing <uses-permission android:name=\"android.permission.INTERNET\" /> entry in the AndroidManifest.xml file");
        }
        if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED) {
            throw new AdException("Missing <uses-permission android:name=\"android.permission.ACCESS_NETWORK_STATE\" /> entry in the AndroidManifest.xml file");
        }
    }

    private void checkIsActivityDeclared() {
        Intent in = new Intent(context, LantanoAdActivity.class);

        // An explicit Intent only resolves when its activity is declared in the manifest, so an
        // empty result means the declaration is missing; both activities are required.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(in, PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfos.size() <= 0) {
            throw new AdException("Missing LantanoAdActivity declaration in the AndroidManifest.xml file");
        }

        in = new Intent(context, LantanoVASTActivity.class);

        resolveInfos = context.getPackageManager().queryIntentActivities(in, PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfos.size() <= 0) {
            throw new AdException("Missing LantanoVASTActivity declaration in the AndroidManifest.xml file");
        }
    }

    /**
     * Both image children start with height 0, so they take no space until inflateManualBanner
     * gives them real layout params; the native row is added last and so is drawn above them.
     */
    private void createLayout() {
        // ADD THE STATIC IMAGE BANNER
        imageBanner = new ImageView(context);
        imageBanner.setBackgroundColor(Color.TRANSPARENT);
        imageBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        imageBanner.setOnClickListener(adOnClickListener);
        LayoutParams imageBannerLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 0);
        imageBannerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(imageBanner, imageBannerLayoutParams);
        // ADD THE GIF BANNER
        gifView = new AnimatedGifView(context);
        gifView.setBackgroundColor(Color.TRANSPARENT);
        gifView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifView.setOnClickListener(adOnClickListener);
        LayoutParams gifViewLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 0);
        imageBannerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(gifView, gifViewLayoutParams);
        // ADD THE NATIVE BANNER
        createNativeLayout();
    }

    // =============================================================================================
    // NATIVE LAYOUT
    private void createNativeLayout() {
        // Also starts at height 0; the row holds the image, the text taking the spare width
        // through weight 1, and the store button.
        linearLayoutNativeBanner = new LinearLayout(context);
        linearLayoutNativeBanner.setBackgroundColor(NATIVE_BACKGROUND_COLOR);
        linearLayoutNativeBanner.setOnClickListener(adOnClickListener);
        linearLayoutNativeBanner.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams linearNativeLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 0);
        addView(linearLayoutNativeBanner, linearNativeLayoutParams);
        // ADD NATIVE IMAGE
        imageNativeBanner = new ImageView(context);
        imageNativeBanner.setBackgroundColor(Color.TRANSPARENT);
        imageNativeBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        imageNativeBanner.setOnClickListener(adOnClickListener);
        imageNativeBanner.setAdjustViewBounds(true);
        LinearLayout.LayoutParams imageNativeBannerLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, not dp, so the gaps look smaller on denser screens.
        imageNativeBannerLayoutParams.leftMargin = 10;
        imageNativeBannerLayoutParams.topMargin = 10;
        imageNativeBannerLayoutParams.rightMargin = 10;
        imageNativeBannerLayoutParams.bottomMargin = 10;
        linearLayoutNativeBanner.addView(imageNativeBanner, imageNativeBannerLayoutParams);
        // ADD NATIVE TEXT
        textNativeBanner = new TextView(context);
        textNativeBanner.setOnClickListener(adOnClickListener);
        // Two lines hold the title and description, which are joined with a newline when the row
        // is filled.
        textNativeBanner.setMaxLines(2);
        textNativeBanner.setGravity(Gravity.CENTER_VERTICAL);
        textNativeBanner.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams textNativeBannerLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        textNativeBannerLayoutParams.leftMargin = 10;
        textNativeBannerLayoutParams.topMargin = 10;
        textNativeBannerLayoutParams.rightMargin = 10;
        textNativeBannerLayoutParams.bottomMargin = 10;
        linearLayoutNativeBanner.addView(textNativeBanner, textNativeBannerLayoutParams);
        // ADD NATIVE STORE BUTTON
        imageStoreNativeBanner = new ImageView(context);
        imageStoreNativeBanner.setBackgroundColor(Color.TRANSPARENT);
        imageStoreNativeBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        imageStoreNativeBanner.setOnClickListener(adOnClickListener);
        imageStoreNativeBanner.setAdjustViewBounds(true);
        LinearLayout.LayoutParams imageStoreNativeBannerLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        imageStoreNativeBannerLayoutParams.rightMargin = 10;
        linearLayoutNativeBanner.addView(imageStoreNativeBanner,
                imageStoreNativeBannerLayoutParams);
        // The store button image is set once here; only its tag changes from ad to ad.
        imageStoreNativeBanner.setImageDrawable(AdImages.STORE_BUTTON.getDrawable(context));
    }

    /**
     * Banners always span their parent's width; the width used for scaling is the screen width
     * inside calculateBannerHeight.
     */
    private int calculateBannerWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * bannerWidth and bannerHeight are the image's own pixel size, not layout values. A 300x250 ad
     * takes a third of the screen height in portrait and two thirds in landscape, e.g. 1920 / 3 =
     * 640 on a 1080x1920 screen. Other sizes scale the image height to the screen width and cap it
     * at the image height read as dp, or at 70dp for native ads. A zero image width makes the
     * integer division throw ArithmeticException.
     */
    private int calculateBannerHeight(@NonNull AdInfo advert, int bannerWidth, int bannerHeight) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        int finalBannerHeight;
        if (advert.getBannerSize() == Constants.BannerSize.B300x250) {
            boolean isLand = widthPixels > heightPixels;
            finalBannerHeight = isLand ? heightPixels * 2 / 3 : heightPixels / 3;
        } else {
            Resources r = getResources();
            float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    advert.getBannerSize() == Constants.BannerSize.NATIVE ? 70 : bannerHeight, r.getDisplayMetrics());
            // Example: a 320x50 image on a 1080-wide screen of density 3 gives 50 * 1080 / 320 =
            // 168 after truncation, which is above the 150px cap (50dp), so the height becomes
            // 150.
            int localBannerHeightPx = bannerHeight * widthPixels / bannerWidth;
            if (localBannerHeightPx > heightPx) {
                localBannerHeightPx = (int) heightPx;
            }
            finalBannerHeight = localBannerHeightPx;
        }
        return finalBannerHeight;
    }
    // =============================================================================================

    // =============================================================================================
    // AUTO BANNER METHODS
    private byte[] getArrayImage(@NonNull AdInfo advert) {
        // Any orientation other than portrait, including undefined, takes the landscape-first
        // branch.
        int currentorientation = context.getResources().getConfiguration().orientation;
        byte[] currentImage;
        // an ad without an image for this orientation shows its other one, as LantanoAdActivity does
        if (currentorientation == Configuration.ORIENTATION_PORTRAIT) {
            currentImage = advert.getImgPortrait().length > 0 ? advert.getImgPortrait() : advert.getImgLandscape();
        } else {
            currentImage = advert.getImgLandscape().length > 0 ? advert.getImgLandscape() : advert.getImgPortrait();
        }
        return currentImage;
    }

    /**
     * Starts a fresh fetch of the whole zone and hands the callback the requested type; load and
     * refresh call this once per ad they refresh.
     */
    final void refreshAutoAd(LantanoAdType typeAdvertAndroid) {
        new AdLoadTask(context, zoneId, new RefreshAutoAdCallback(this, typeAdvertAndroid)).execute();
    }

    /**
     * This method and loadImagesTask both start an image fetch for one ad and differ only in the
     * callback they give the task, which receives this view and the ad.
     */
    final void refreshImagesTask(@NonNull AdInfo advert) {
        new ImageLoadTask(new RefreshImagesCallback(this, advert)).execute(advert);
    }

    final void loadImagesTask(@NonNull AdInfo advert) {
        new ImageLoadTask(new LoadImagesCallback(this, advert)).execute(advert);
    }
    // =============================================================================================

    private boolean isZoneIdOK(@NonNull String zoneId) {
        return zoneId != null && !TextUtils.isEmpty(zoneId.trim());
    }

    public void setListener(@Nullable LantanoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The cast means any View that is not a ViewGroup throws ClassCastException here, not when a
     * banner is shown.
     */
    public void setRootLayoutForAnimatedBanner(@NonNull View rootLayout) {
        setRootLayoutForAnimatedBanner((ViewGroup) rootLayout);
    }

    public void setRootLayoutForAnimatedBanner(@NonNull ViewGroup rootLayout) {
        this.rootLayoutForAnimatedBanner = rootLayout;
    }

    /**
     * Uses the same test as load(String); unlike the XML attribute path, which silently ignores a
     * bad id, this throws.
     */
    public void setZoneId(@NonNull String zoneId) {
        if (isZoneIdOK(zoneId)) {
            this.zoneId = zoneId;
        } else {
            throw new AdException("zoneId can't be either null or empty");
        }
    }

    public String getZoneID() {
        return zoneId;
    }

    /**
     * Cancels only the runnables queued on the two field Handlers; slide-out timers posted by
     * animateBannerLayoutIn use their own Handler and are not removed here.
     */
    public void pause() {
        handlerInterstitial.removeCallbacks(runnableInterstitial);
        handlerBanner.removeCallbacks(runnableBanner);
    }

    /**
     * Re-runs load with the stored zone, which refreshes already loaded ads and throws AdException
     * if no zone id was ever set.
     */
    public void resume() {
        load(zoneId);
    }

    /**
     * True once any image-based ad has bytes for at least one orientation or any VAST ad has a
     * link URL; null adInfos, or only other types, gives false. Since one ready entry is enough,
     * this can be true while isZoneLoading is also true.
     */
    public boolean isZoneLoaded() {
        if (adInfos == null) {
            return false;
        }
        for (AdInfo advertAndroid : adInfos) {
            if (advertAndroid.getTypeAdvert() == LantanoAdType.BANNER
                    || advertAndroid.getTypeAdvert() == LantanoAdType.INTERSTITIAL
                    || advertAndroid.getTypeAdvert() == LantanoAdType.VIDEO) {
                if (advertAndroid.getImgPortrait().length != 0 || advertAndroid.getImgLandscape().length != 0) {
                    return true;
                }
            } else if (advertAndroid.getTypeAdvert() == LantanoAdType.VAST) {
                if (!TextUtils.isEmpty(advertAndroid.getLinkUrl())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An image-based ad with no bytes in either orientation, or a VAST ad with an empty link,
     * counts as still being fetched; one such entry is enough, and null adInfos means not loading.
     */
    public boolean isZoneLoading() {
        if (adInfos != null) {
            for (AdInfo advertAndroid : adInfos) {
                if (advertAndroid.getTypeAdvert() == LantanoAdType.BANNER
                        || advertAndroid.getTypeAdvert() == LantanoAdType.INTERSTITIAL
                        || advertAndroid.getTypeAdvert() == LantanoAdType.VIDEO) {
                    if (advertAndroid.getImgPortrait().length == 0 && advertAndroid.getImgLandscape().length == 0) {
                        LantanoAdLog.d("LantanoAds is already fetching ads");
                        return true;
                    }
                } else if (advertAndroid.getTypeAdvert() == LantanoAdType.VAST) {
                    if (TextUtils.isEmpty(advertAndroid.getLinkUrl())) {
                        LantanoAdLog.d("LantanoAds is already fetching ads");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void load() {
        load(zoneId);
    }

    public void load(@NonNull LantanoAdListener listener) {
        setListener(listener);
        load(zoneId);
    }

    /**
     * For the same zone, compared ignoring case, with ads present, each ad is refreshed unless
     * some are still loading; there is one fetch per entry, so two ads of one type trigger two
     * fetches. Every other case, including the same zone before adInfos is set, starts a full
     * fetch.
     */
    public void load(@NonNull String zoneId) {
        if (context == null || !isZoneIdOK(zoneId)) {
            throw new AdException("zoneId can't be either null or empty");
        } else {
            if (this.zoneId != null && this.zoneId.equalsIgnoreCase(zoneId) && adInfos != null) {
                if (!isZoneLoading()) {
                    for (AdInfo advertAndroid : adInfos) {
                        refreshAutoAd(advertAndroid.getTypeAdvert());
                    }
                }
            } else {
                // The id is stored before the fetch completes, so calling again with the same zone
                // while adInfos is still null starts another fetch.
                this.zoneId = zoneId;
                new AdLoadTask(context, zoneId, new LoadAdInfoCallback(this, zoneId)).execute();
            }
        }
    }

    public void load(@NonNull String zoneId, @NonNull LantanoAdListener listener) {
        setListener(listener);
        load(zoneId);
    }

    /**
     * With no ads yet this falls back to load(), which throws if no zone id is set. Otherwise only
     * banners with auto display off are refreshed, and nothing happens while any ad is still
     * loading.
     */
    public void refresh() {
        if (adInfos == null) {
            LantanoAdLog.d("There is nothing to refresh. You must call load() method first");
            load();
        } else {
            if (!isZoneLoading()) {
                for (AdInfo advertAndroid : adInfos) {
                    boolean isBanner = advertAndroid.getTypeAdvert() == LantanoAdType.BANNER;
                    boolean isNativeOff = advertAndroid.getAuto() == Constants.AutoStates.AUTO_OFF;
                    if (isBanner && isNativeOff) {
                        refreshAutoAd(advertAndroid.getTypeAdvert());
                    }
                }
            }
        }
    }

    /**
     * Launches one activity per INTERSTITIAL or VIDEO entry, so a zone with two such ads starts
     * two; unlike showInterstitial(AdInfo), the auto state is not checked.
     */
    public void showInterstitial() {
        if (context == null || !isZoneIdOK(zoneId)) {
            throw new AdException("zoneId can't be either null or empty");
        } else {
            if (!isZoneLoading() && adInfos != null) {
                for (AdInfo advertAndroid : adInfos) {
                    if (advertAndroid.getTypeAdvert() == LantanoAdType.INTERSTITIAL || advertAndroid.getTypeAdvert() == LantanoAdType.VIDEO) {
                        launchInterstitialActivity(advertAndroid);
                    }
                }
            } else {
                LantanoAdLog.d("Did you call load() method? Maybe there was an error loading ads, or they are not loaded yet");
            }
        }
    }

    /**
     * Plays the one VAST player once for each VAST entry found; the entry itself is not passed to
     * the player.
     */
    public void showVast() {
        if (context == null || !isZoneIdOK(zoneId)) {
            throw new AdException("zoneId can't be either null or empty");
        } else {
            if (!isZoneLoading() && adInfos != null) {
                for (AdInfo advertAndroid : adInfos) {
                    if (advertAndroid.getTypeAdvert() == LantanoAdType.VAST) {
                        vastPlayer.play();
                    }
                }
            } else {
                LantanoAdLog.d("Did you call load() method? Maybe there was an error loading ads, or they are not loaded yet");
            }
        }
    }

    /**
     * This overload launches only auto-on ads; auto-off interstitials are shown through the public
     * showInterstitial().
     */
    final void showInterstitial(@NonNull AdInfo advert) {
        if (advert.getAuto() == Constants.AutoStates.AUTO_ON) {
            launchInterstitialActivity(advert);
        }
    }

    /**
     * The launch work runs on a new thread, not on the caller's.
     */
    final void launchInterstitialActivity(@NonNull AdInfo advert) {
        new Thread(new InterstitialLaunchRunnable(this, advert)).start();
    }

    /**
     * Opens the ad's link with ACTION_VIEW; any exception, such as no app able to handle the URI,
     * is caught and ignored, so the click then does nothing.
     */
    final void showClick(@NonNull Context context, @NonNull AdInfo advert) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(advert.getLinkUrl())));
        } catch (Exception e) {
        }
    }

    /**
     * Auto-on ads become a sliding overlay attached to a root view; all other ads are drawn inside
     * this view.
     */
    final void showBanner(@NonNull AdInfo advert) {
        if (advert.getAuto() == Constants.AutoStates.AUTO_ON) {
            showAnimatedBanner(advert);
        } else {
            showManualBanner(advert);
        }
    }

    /**
     * Each call builds a new overlay and overwrites layoutBannerAuto, so only the latest overlay
     * can be slid out through that field.
     */
    final void showAnimatedBanner(@NonNull AdInfo advert) {
        byte[] currentImage = getArrayImage(advert);
        layoutBannerAuto = createAnimatedBannerLayout(advert, currentImage);
        FrameLayout.LayoutParams bannerAutoLayoutParams
                = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Only TOP docks the overlay at the top; every other position docks it at the bottom.
        if (advert.getPosition() == Constants.BannerAutoPosition.TOP) {
            bannerAutoLayoutParams.gravity = Gravity.TOP;
        } else {
            bannerAutoLayoutParams.gravity = Gravity.BOTTOM;
        }
        // Without an explicit root the context must be an Activity, or this cast throws
        // ClassCastException.
        ViewGroup rootLayout = rootLayoutForAnimatedBanner != null ? rootLayoutForAnimatedBanner : (ViewGroup) ((Activity) context)
                .getWindow()
                .getDecorView()
                .findViewById(android.R.id.content);
        rootLayout.addView(layoutBannerAuto, bannerAutoLayoutParams);
        animateBannerLayoutIn(advert);
        // The impression pixel is pinged and the listener told only after the overlay is attached
        // and its slide-in has started.
        new UrlPingTask(advert.getPixelUrl()).execute();
        LantanoAdLog.d("Banner has been displayed");
        if (listener != null) {
            listener.onAdBannerShowed();
        }
    }

    @NonNull
    private FrameLayout createAnimatedBannerLayout(@NonNull AdInfo advert, byte[] currentImage) {
        FrameLayout autoBannerLayout = new FrameLayout(context);
        if (advert.getBannerSize() == Constants.BannerSize.B300x250) {
            autoBannerLayout.setBackgroundColor(TRANSLUCENT_BACKGROUND_COLOR);
        } else {
            autoBannerLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        if (advert.getBannerSize() == Constants.BannerSize.NATIVE) {
            // LINEAR NATIVE LAYOUT
            LinearLayout linearNativeLayout = new LinearLayout(context);
            linearNativeLayout.setBackgroundColor(NATIVE_BACKGROUND_COLOR);
            linearNativeLayout.setOnClickListener(adOnClickListener);
            linearNativeLayout.setOrientation(LinearLayout.HORIZONTAL);
            autoBannerLayout.addView(linearNativeLayout);
            // IMAGE
            ImageView imageNativeBanner = new ImageView(context);
            imageNativeBanner.setBackgroundColor(Color.TRANSPARENT);
            imageNativeBanner.setScaleType(ImageView.ScaleType.FIT_XY);
            imageNativeBanner.setOnClickListener(adOnClickListener);
            imageNativeBanner.setAdjustViewBounds(true);
            LinearLayout.LayoutParams imageNativeBannerLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageNativeBannerLayoutParams.leftMargin = 10;
            imageNativeBannerLayoutParams.topMargin = 10;
            imageNativeBannerLayoutParams.rightMargin = 10;
            imageNativeBannerLayoutParams.bottomMargin = 10;
            linearNativeLayout.addView(imageNativeBanner, imageNativeBannerLayoutParams);
            // TEXT
            TextView textNativeBanner = new TextView(context);
            textNativeBanner.setOnClickListener(adOnClickListener);
            textNativeBanner.setMaxLines(2);
            textNativeBanner.setGravity(Gravity.CENTER_VERTICAL);
            textNativeBanner.setTextColor(Color.BLACK);
            LinearLayout.LayoutParams textNativeBannerLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
            textNativeBannerLayoutParams.leftMargin = 10;
            textNativeBannerLayoutParams.topMargin = 10;
            textNativeBannerLayoutParams.rightMargin = 10;
            textNativeBannerLayoutParams.bottomMargin = 10;
            linearNativeLayout.addView(textNativeBanner, textNativeBannerLayoutParams);
            // BUTTON
            ImageView imageStoreNativeBanner = new ImageView(context);
            imageStoreNativeBanner.setBackgroundColor(Color.TRANSPARENT);
            imageStoreNativeBanner.setScaleType(ImageView.ScaleType.FIT_XY);
            imageStoreNativeBanner.setOnClickListener(adOnClickListener);
            imageStoreNativeBanner.setAdjustViewBounds(true);
            LinearLayout.LayoutParams imageStoreNativeBannerLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            imageStoreNativeBannerLayoutParams.rightMargin = 10;
            linearNativeLayout.addView(imageStoreNativeBanner, imageStoreNativeBannerLayoutParams);
            imageStoreNativeBanner.setImageDrawable(AdImages.STORE_BUTTON.getDrawable(context));
            // CLOSE BUTTON
            int closeButtonPixelSize = DimensionUtils.dpToPx(context, 35);
            ImageView imageNativeCloseButton = new ImageView(context);
            imageNativeCloseButton.setBackgroundColor(Color.TRANSPARENT);
            imageNativeCloseButton.setImageDrawable(AdImages.CLOSE_BUTTON.getDrawable(context));
            imageNativeCloseButton.setOnClickListener(new AnimatedBannerCloseListener(this, imageNativeCloseButton, advert));
            // Visibility 0 hides the close button and leaves it out of the row; position 0 puts it
            // first, and any other value puts it last.
            if (advert.getBannerCloseVisibility() == 0) {
                imageNativeCloseButton.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams imageNativeCloseLayoutParams = new LinearLayout.LayoutParams(
                        closeButtonPixelSize, closeButtonPixelSize);
                if (advert.getBannerClosePosition() == 0) {
                    linearNativeLayout.addView(imageNativeCloseButton, 0, imageNativeCloseLayoutParams);
                } else {
                    linearNativeLayout.addView(imageNativeCloseButton, imageNativeCloseLayoutParams);
                }
            }
            // END CLOSE BUTTON
            // FILL VALUES
            Bitmap imageNativeBitmap = BitmapFactory.decodeByteArray(currentImage, 0, currentImage.length);
            imageNativeBanner.setImageDrawable(new BitmapDrawable(context.getResources(), imageNativeBitmap));
            imageNativeBanner.setTag(advert.getLinkUrl());
            textNativeBanner.setText(advert.getTitle() + "\n" + advert.getDescription());
            textNativeBanner.setTag(advert.getLinkUrl());
            imageStoreNativeBanner.setTag(advert.getLinkUrl());
            int bannerWidth = calculateBannerWidth();
            int bannerHeight = calculateBannerHeight(advert, imageNativeBitmap.getWidth(), imageNativeBitmap.getHeight());
            FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
            linearNativeLayout.setLayoutParams(linearLayoutParams);
            linearNativeLayout.setTag(advert.getLinkUrl());
            linearNativeLayout.setVisibility(View.VISIBLE);
        } else if (advert.getImgUrlPortrait().toLowerCase().contains(".gif")
                || advert.getImgUrlLandscape().toLowerCase().contains(".gif")) {
            AnimatedGifView gifView = new AnimatedGifView(context);
            gifView.setBackgroundColor(Color.TRANSPARENT);
            gifView.setScaleType(ImageView.ScaleType.FIT_XY);
            gifView.setOnClickListener(adOnClickListener);
            // Any failure while decoding or sizing is caught and leaves the overlay without an
            // image view, showing only its background.
            try {
                gifView.setGifData(currentImage);
                int bannerWidth = calculateBannerWidth();
                int bannerHeight = calculateBannerHeight(advert, gifView.getGifWidth(), gifView.getGifHeight());
                FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
                flParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                gifView.setTag(advert.getLinkUrl());
                gifView.setAdjustViewBounds(true);
                gifView.start();
                autoBannerLayout.addView(gifView, flParams);
            } catch (Exception e) {
            }

        } else {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(adOnClickListener);
            try {
                // Undecodable bytes give a null bitmap, and the exception from getWidth is caught,
                // so no image view is added.
                Bitmap bitmap = BitmapFactory.decodeByteArray(currentImage, 0, currentImage.length);
                imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                int bannerWidth = calculateBannerWidth();
                int bannerHeight = calculateBannerHeight(advert, bitmap.getWidth(), bitmap.getHeight());
                FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
                flParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                imageView.setTag(advert.getLinkUrl());
                imageView.setAdjustViewBounds(true);
                autoBannerLayout.addView(imageView, flParams);
            } catch (Exception e) {
            }
        }
        // CLOSE BUTTON
        boolean is300x250 = advert.getBannerSize() == Constants.BannerSize.B300x250;
        boolean isVisibilityOn = advert.getBannerCloseVisibility() == 1;
        if (is300x250 && isVisibilityOn) {
            final ImageView bannerCloseButton = new ImageView(context);
            bannerCloseButton.setBackgroundColor(Color.TRANSPARENT);
            Drawable bannerAutoCloseDrawable = AdImages.CLOSE_BUTTON.getDrawable(context);
            bannerCloseButton.setImageDrawable(bannerAutoCloseDrawable);
            bannerCloseButton.setOnClickListener(new StaticBannerCloseListener(this, bannerCloseButton, advert));
            int buttonSize = DimensionUtils.dpToPx(context, 35);
            int padding = DimensionUtils.dpToPx(context, 2);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
            // Position 0 pins the button to the left; any other value moves it near the screen's
            // right edge, e.g. 1080 - 105 - 6 = 969 if dpToPx gives 105 and 6.
            layoutParams.leftMargin = advert.getBannerClosePosition() == 0 ? padding : displayMetrics.widthPixels - buttonSize - padding;
            layoutParams.topMargin = padding;
            layoutParams.rightMargin = padding;
            layoutParams.bottomMargin = padding;
            autoBannerLayout.addView(bannerCloseButton, layoutParams);
        }
        return autoBannerLayout;
    }

    /**
     * Slides the overlay in from one of its own heights beyond its docked edge, then schedules the
     * slide-out after the slide-in plus the ad's timeout in seconds: a timeout of 5 gives 500 +
     * 5000 = 5500 ms. The new Handler binds to the calling thread's looper.
     */
    private void animateBannerLayoutIn(@NonNull AdInfo advert) {
        Constants.BannerAutoPosition position = advert.getPosition();
        TranslateAnimation bannerLayoutAnim = position == Constants.BannerAutoPosition.BOTTOM
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        bannerLayoutAnim.setDuration(DURATION_ANIMATION_IN);
        layoutBannerAuto.startAnimation(bannerLayoutAnim);
        new Handler().postDelayed(new AnimateBannerOutRunnable(this, position, advert), DURATION_ANIMATION_IN + advert.getTimeout() * 1000);
    }

    /**
     * Reverses the slide-in toward the docked edge and gives BannerAnimationListener the ad and
     * the callback flag; does nothing if no overlay was ever shown.
     */
    final void animateBannerLayoutOut(Constants.BannerAutoPosition position, @NonNull AdInfo advert, boolean shouldCallCallback) {
        if (layoutBannerAuto != null) {
            TranslateAnimation bannerLayoutAnim = position == Constants.BannerAutoPosition.BOTTOM
                    ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f)
                    : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            bannerLayoutAnim.setDuration(DURATION_ANIMATION_OUT);
            bannerLayoutAnim.setAnimationListener(new BannerAnimationListener(this, advert, shouldCallCallback));
            layoutBannerAuto.startAnimation(bannerLayoutAnim);
        }
    }

    /**
     * Posts the removal instead of running it directly, so it runs from the calling thread's
     * message queue after the current call returns.
     */
    final void removeAnimatedBannerLayout(@NonNull AdInfo advert, boolean shouldCallCallback) {
        new Handler().post(new RemoveAutoBannerRunnable(this, shouldCallCallback, advert));
    }
    // =============================================================================================

    // =============================================================================================
    // STATIC BANNER METHODS
    final void showManualBanner(@NonNull AdInfo advert) {
        inflateManualBanner(advert, getArrayImage(advert));
        new UrlPingTask(advert.getPixelUrl()).execute();
        LantanoAdLog.d("Banner has been displayed");
        if (listener != null) {
            listener.onAdBannerShowed();
        }
    }

    /**
     * Reuses the children built in the constructor; currentImage holds the bytes chosen by
     * getArrayImage.
     */
    private void inflateManualBanner(@NonNull AdInfo advert, @NonNull byte[] currentImage) {
        // We always hide every layout before showing the desired one.
        gifView.setVisibility(View.GONE);
        imageBanner.setVisibility(View.GONE);
        linearLayoutNativeBanner.setVisibility(View.GONE);
        // Now start loading the desired banner depending on the type (NATIVE|BANNER)
        if (advert.getBannerSize() == Constants.BannerSize.NATIVE) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(currentImage, 0, currentImage.length);
            imageNativeBanner.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
            imageNativeBanner.setTag(advert.getLinkUrl());
            textNativeBanner.setText(advert.getTitle() + "\n" + advert.getDescription());
            textNativeBanner.setTag(advert.getLinkUrl());
            imageStoreNativeBanner.setTag(advert.getLinkUrl());
            // Removing the previous close button first keeps repeated native ads from stacking
            // buttons in the row.
            if (imageNativeClose != null) {
                linearLayoutNativeBanner.removeView(imageNativeClose);
            }
            // Here only visibility 1 adds a close button, whereas the overlay row leaves it out
            // only for 0.
            if (advert.getBannerCloseVisibility() == 1) {
                int closeButtonPixelSize = DimensionUtils.dpToPx(context, 35);
                imageNativeClose = new ImageView(context);
                imageNativeClose.setBackgroundColor(Color.TRANSPARENT);
                imageNativeClose.setImageDrawable(AdImages.CLOSE_BUTTON.getDrawable(context));
                imageNativeClose.setOnClickListener(new BannerCloseListener(this));
                LinearLayout.LayoutParams imageNativeCloseLayoutParams = new LinearLayout.LayoutParams(
                        closeButtonPixelSize, closeButtonPixelSize);
                if (advert.getBannerClosePosition() == 0) {
                    linearLayoutNativeBanner.addView(imageNativeClose, 0, imageNativeCloseLayoutParams);
                } else {
                    linearLayoutNativeBanner.addView(imageNativeClose, imageNativeCloseLayoutParams);
                }
            }
            // This height replaces the 0 set in createLayout, while the width stays MATCH_PARENT.
            int bannerWidth = calculateBannerWidth();
            int bannerHeight = calculateBannerHeight(advert, bitmap.getWidth(), bitmap.getHeight());
            FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
            linearLayoutNativeBanner.setLayoutParams(linearLayoutParams);
            linearLayoutNativeBanner.setTag(advert.getLinkUrl());
            linearLayoutNativeBanner.setVisibility(View.VISIBLE);
        } else if (advert.getImgUrlPortrait().toLowerCase().contains(".gif")
                || advert.getImgUrlLandscape().toLowerCase().contains(".gif")) {
            // Failures are caught and the GIF view stays hidden, because every child was set to
            // GONE above.
            try {
                gifView.setGifData(currentImage);
                int bannerWidth = calculateBannerWidth();
                int bannerHeight = calculateBannerHeight(advert, gifView.getGifWidth(), gifView.getGifHeight());
                FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
                flParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                gifView.setVisibility(View.VISIBLE);
                gifView.setLayoutParams(flParams);
                gifView.setAdjustViewBounds(true);
                gifView.setTag(advert.getLinkUrl());
                gifView.start();
            } catch (Exception e) {
            }
        } else {
            // Undecodable bytes throw at getWidth before the view is made visible, so the
            // exception is caught and imageBanner stays hidden.
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(currentImage, 0, currentImage.length);
                imageBanner.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                int bannerWidth = calculateBannerWidth();
                int bannerHeight = calculateBannerHeight(advert, bitmap.getWidth(), bitmap.getHeight());
                FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
                flParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                imageBanner.setVisibility(View.VISIBLE);
                imageBanner.setLayoutParams(flParams);
                imageBanner.setAdjustViewBounds(true);
                imageBanner.setTag(advert.getLinkUrl());
            } catch (Exception e) {
            }
        }
    }
    // =============================================================================================
}
