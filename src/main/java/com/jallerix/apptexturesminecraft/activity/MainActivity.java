/*
 * Hosts the app's main screen and wires its crash reporting, analytics, rating prompt, write
 * permission, in-app billing and ads around a single MainFragment. onCreate reads two purchase
 * flags from preferences, and only when both are 0 does it ask the map repository for data. The
 * first map entry then picks either an AdMob banner or a Lantano banner. Purchases start in
 * buyProduct and finish in the BillingProcessor callbacks, which write the same preference flags
 * back and open the loading screen. That screen starts a new MainActivity, whose onCreate reads
 * the updated flags. Text ads are shown in onResume and dismissed in onPause.
 */
package com.jallerix.apptexturesminecraft.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.activity.loading.MainLoadingActivity;
import com.jallerix.apptexturesminecraft.fragment.MainFragment;
import com.jallerix.apptexturesminecraft.inter.InApp;
import com.jallerix.apptexturesminecraft.jsonOnline.MapsRepository;
import com.jallerix.apptexturesminecraft.jsonOnline.MapsRepositoryImpl;
import com.jallerix.apptexturesminecraft.jsonOnline.MinecraftMap;
import com.jallerix.apptexturesminecraft.utils.PermissionsV23.PermissionMarsWrite;
import com.jallerix.apptexturesminecraft.utils.adService.AbMod;
import com.jallerix.apptexturesminecraft.utils.appiRater.AppiRater;
import com.jallerix.apptexturesminecraft.utils.jallerix.PubliJalleRix;
import com.jallerix.apptexturesminecraft.utils.shadesPreferences.ShadesPreferencesControl;
import com.jallerix.apptexturesminecraft.utils.textAds.TextAds;
import com.lantano.adsmobusi.LantanoAd;
import com.lantano.adsmobusi.LantanoAdListener;
import com.lantano.adsmobusi.LantanoAdType;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements four callback roles so that the Lantano ad, the repository, the billing library and
 * callers of InApp all report back to this one activity.
 */
public class MainActivity extends AppCompatActivity  implements LantanoAdListener, MapsRepository.Callback,BillingProcessor.IBillingHandler, InApp {


    private AdView bannerAdView;

    private AbMod interstitial;

    private AbMod banner;

    /**
     * buyProduct maps its type string through valueOf, so callers must pass these names exactly,
     * for example "non_consumable".
     */
    private enum typeSelect{consumable,non_consumable,subscription};


    private ProgressDialog pDialog;

    // estado compras
    int statusFull;
    /**
     * Read once in onCreate together with statusFull; the purchase handlers write 1 to the same
     * keys, so a change only takes effect in a later onCreate.
     */
    int statusNoAds;
    ShadesPreferencesControl shadesPreferencesControl;

    // Text Ads
    TextAds textAds;

    public TextView name;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Crashlytics
        Fabric.with(this, new Crashlytics());

        // JalleRix Publi
        openPubliJalleRix();


        Fabric.with(this, new Answers());
        // Obtain the Firebase Analytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // read status of shadesPreferencesControl
        shadesPreferencesControl = new ShadesPreferencesControl(getApplicationContext());
        statusFull = shadesPreferencesControl.ShadesReadInt("EstadoFullVersion", "FullVersionComprado");
        statusNoAds = shadesPreferencesControl.ShadesReadInt("EstadoBanner", "BannerComprado");

        // Fabric debuggable active
        fabricDebuggableActive();


        // AppiRater
        loadAppirater();

        // marsMallow Permission Write
        loadPermissionMars();

        // load Fragment first
        loadFirstFragment();

        // inApp
        initializeInApp();

        // text ads
        textAds = new TextAds(this);

        // With either purchase recorded, repository stays null and no banner is loaded through
        // showMaps.
        if(statusFull == 0 && statusNoAds == 0) {
            // repository
            configRepository();
            // call Server API
            loadMaps();
        }

        // checking first run
        firstRun();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // textAds is created in onCreate, which always runs before onResume, so it is set here.
        textAds.showTextAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        textAds.dismissTextAd();
    }


    // globals
    String LICENSE_KEY;
    String MERCHANT_KEY;
    String fullversionPurchase;
    String noadsPurchase;
    BillingProcessor billingProcessor;
    /**
     * Must run before any billing callback, because onProductPurchased and
     * onPurchaseHistoryRestored compare against the product ids read here; this activity is passed
     * as the handler.
     */
    public void initializeInApp() {

        LICENSE_KEY = this.getResources().getString(R.string.LICENSE_KEY);
        MERCHANT_KEY = this.getResources().getString(R.string.MERCHANT_KEY);
        fullversionPurchase = this.getResources().getString(R.string.fullversion_purchase);
        noadsPurchase = this.getResources().getString(R.string.noads_purchase);

        billingProcessor = new  BillingProcessor(this, LICENSE_KEY,MERCHANT_KEY, this);

    }


    // globally
    LantanoAd lantanoAd;
    /**
     * Every LantanoAdListener method in this class is empty, so load results and errors are not
     * acted on.
     */
    private void lantanoBanner() {
        lantanoAd = new LantanoAd(this);
        lantanoAd.setZoneId("YOUR_LANTANO_ZONE_ID");
        lantanoAd.setListener(this);
        lantanoAd.load();
    }

    // defino LinearLayout para definir background


    LinearLayout linearLayoutAd;

    /**
     * Reads the no-ads flag directly through SharedPreferences with a default of 0, rather than
     * through shadesPreferencesControl.
     */
    private void loadBanner() {

        linearLayoutAd = (LinearLayout) findViewById(R.id.layout_ad);

        bannerAdView = (AdView) findViewById(R.id.adView);

        // estado
        SharedPreferences preferences = this.getSharedPreferences("EstadoBanner", MODE_PRIVATE);
        int state = preferences.getInt("BannerComprado", 0);

        // When no-ads has not been bought, the backgrounds are made transparent and the listener
        // is attached before the request starts; otherwise the whole ad container is removed from
        // layout.
        if(state == 0) {
            linearLayoutAd.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            bannerAdView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // launch request
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Posts requestLayout to the UI thread so the container re-measures around the
                    // banner once it has loaded.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayoutAd.requestLayout();

                        }
                    });
                }
            });
            banner = new AbMod(this);
            banner.launchBanner(bannerAdView);
        } else {
            linearLayoutAd.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    // Server API Gathering Data
    MapsRepository repository;
    /**
     * Takes the shared repository instance with the application context, which outlives this
     * activity.
     */
    private void configRepository() {
        repository = MapsRepositoryImpl.getInstance(getApplicationContext());
    }
    /**
     * Uses cached maps when present; otherwise the request is asynchronous and reaches showMaps
     * through onMapsLoadSuccess.
     */
    private void loadMaps() {
        if (repository.hasMaps()) {
            showMaps(repository.getMaps());
        } else {
            repository.requestMaps(this);
        }
    }
    String ads;
    @Override
    public void onMapsLoadSuccess(Map<Integer, MinecraftMap> listMaps) {
        showMaps(listMaps);
    }

    @Override
    public void onMapsLoadError(String error) {

    }
    // the first map's adsKiss value selects the ad network
    private void showMaps(Map<Integer, MinecraftMap> maps) {

        AdView adView = (AdView) findViewById(R.id.adView);

        // The list follows keySet iteration order, so "first" means first in the map's own
        // ordering.
        List<Integer> orderedObjects = new ArrayList<Integer>(maps.keySet());
        for (int position : orderedObjects) {
            // The loop only looks up each entry and keeps no result.
            MinecraftMap map = maps.get(position);
        }

        // Needs at least one entry: with an empty map, get(0) throws IndexOutOfBoundsException.
        MinecraftMap map = maps.get(orderedObjects.get(0));
        map.getAdsKiss();
        ads = map.getAdsKiss();

        // Example: null or "admob" loads the AdMob banner and stores 0; "lantano" hides the
        // AdView, loads Lantano and stores 1; any other value, such as "other", changes nothing
        // and stores nothing.
        if (ads != null && !ads.equals("admob")) {
            if (ads.equals("lantano")) {
                adView.setVisibility(View.GONE);

                lantanoBanner();
                // save shadesPreferenceControl Ads Variant
                shadesPreferencesControl.ShadesWrite("Ads", "StatusAds",1);
            }
        } else {
            adView.setVisibility(View.VISIBLE);

            loadBanner();
            // save shadesPreferenceControl Ads Variant
            shadesPreferencesControl.ShadesWrite("Ads", "StatusAds", 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Pops the framework fragment manager's back stack if it has entries, otherwise falls back
        // to the default back behaviour.
        if (getFragmentManager().getBackStackEntryCount() > 0) {

            getFragmentManager().popBackStack();

        } else {

            super.onBackPressed();
        }
    }

    /**
     * Only while noFirstRun reads 0 is the sound state set to 1, so later runs leave the user's
     * sound setting untouched.
     */
    private void firstRun() {
        int state = shadesPreferencesControl.ShadesReadInt("FirstRun", "noFirstRun");
        if (state == 0) {
            shadesPreferencesControl.ShadesWrite("FirstRun", "noFirstRun", 1);
            shadesPreferencesControl.ShadesWrite("SoundState", "State", 1);
        }
    }
    private void openPubliJalleRix () {
        PubliJalleRix publiJalleRix = new PubliJalleRix(this);
        publiJalleRix.openPopupInterstitial(this);
    }
    private void loadAppirater() {
        AppiRater appiRater = new AppiRater(this);
        appiRater.contentAppirater();
    }
    @Override
    public void onAdsLoaded(LantanoAdType lantanoAdType, String s) {

    }

    @Override
    public void onAdError(LantanoAdType lantanoAdType, String s) {

    }

    @Override
    public void onAdBannerShowed() {

    }

    @Override
    public void onAdBannerClicked() {

    }

    @Override
    public void onAdBannerClosed() {

    }

    @Override
    public void onAdReceiveFailed(String s) {

    }

    @Override
    public void onAdScreenOpened(LantanoAdType lantanoAdType) {

    }

    @Override
    public void onAdScreenClicked(LantanoAdType lantanoAdType) {

    }

    @Override
    public void onAdScreenClosed(LantanoAdType lantanoAdType) {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

        // Matching uses contains and tests no-ads first, so a product id containing both ids
        // counts as no-ads. This activity is not finished before the loading screen opens.
        if (productId.contains(noadsPurchase)) {

            shadesPreferencesControl.ShadesWrite("EstadoBanner", "BannerComprado", 1);

            Toast.makeText(this,this.getResources().getString(R.string.avise_if_alreyady_remove_ads),Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(this, MainLoadingActivity.class);
            this.startActivity(intent);

        } else if(productId.contains(fullversionPurchase)) {

            shadesPreferencesControl.ShadesWrite("EstadoFullVersion", "FullVersionComprado", 1);

            Toast.makeText(this,this.getResources().getString(R.string.avise_if_alreyady_remove_ads),Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(this, MainLoadingActivity.class);
            this.startActivity(intent);

        }

    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Uses exact equality, unlike onProductPurchased, and only ever sets flags to 1, never
        // clearing them.
        for(String sku : billingProcessor.listOwnedProducts()) {
            if (sku.equals(fullversionPurchase)){
                shadesPreferencesControl.ShadesWrite("EstadoFullVersion", "FullVersionComprado", 1);
            }else if(sku.equals(noadsPurchase)){
                shadesPreferencesControl.ShadesWrite("EstadoBanner", "BannerComprado", 1);
            }
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void buyProduct(String type, String id) {
        // valueOf throws IllegalArgumentException for any other string, for example "consumables".
        // A consumable is consumed right after the purchase call.
        switch(typeSelect.valueOf(type)){
            case consumable:
                billingProcessor.purchase(this, id);
                billingProcessor.consumePurchase(id);
                break;
            case non_consumable:
                billingProcessor.purchase(this, id);
                break;
            case subscription:
                billingProcessor.subscribe(this, id);
                break;
            default:
                break;
        }
    }

    private void fabricDebuggableActive() {
        // Starts Fabric with a debuggable Crashlytics kit, after the plain Fabric.with calls made
        // earlier in onCreate.
        Fabric fabric = new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build();
        Fabric.with(fabric);
    }
    private void loadPermissionMars() {
        PermissionMarsWrite permissionMarsWrite = new PermissionMarsWrite(this);
        permissionMarsWrite.permissionWrite();
    }

    private void loadFirstFragment() {
        MainFragment mainFragment = new MainFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // android.R.id.content is the activity's root content view, so MainFragment replaces
        // everything inside it.
        fragmentTransaction.replace(android.R.id.content, mainFragment);
        fragmentTransaction.commit();
    }


}
