/*
 * Shows one favourite item in detail and lets the user install it, toggle it as a favourite, or
 * start a purchase. onCreateView inflates the layout, sets up the toolbar and helpers, binds the
 * views and reads purchase and ad flags from preferences. loadMaps then fetches the items for the
 * id in the arguments, and showMap fills the views and builds the FavManager that the favourite
 * handler relies on. The click handlers therefore depend on onCreateView having finished, and the
 * install handlers check for the game's worlds folder on external storage before downloading.
 */
package com.jallerix.apptexturesminecraft.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.dialogs.HelpDialog;
import com.jallerix.apptexturesminecraft.inter.InApp;
import com.jallerix.apptexturesminecraft.jsonInternal.FavManager;
import com.jallerix.apptexturesminecraft.jsonInternal.FavMap;
import com.jallerix.apptexturesminecraft.utils.adService.AbMod;
import com.jallerix.apptexturesminecraft.utils.adService.Lantano;
import com.jallerix.apptexturesminecraft.utils.customComponents.TextViewPlus;
import com.jallerix.apptexturesminecraft.utils.notifications.SnackBar;
import com.jallerix.apptexturesminecraft.utils.notifications.Toast;
import com.jallerix.apptexturesminecraft.utils.shadesPreferences.ShadesPreferencesControl;
import com.jallerix.apptexturesminecraft.utils.zipManager.ZipDownloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DetailFavFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class DetailFavFragment extends Fragment{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static String TAG = DetailFragment.class.getSimpleName();
    private static final int REQUEST_WRITE_STORAGE = 112;
    private static final String URL_RUTA_IMAGE = "https://maps-host.example/MapsMC/android/images/";
    private static final String URL_RUTA_IMAGE_DEFAULT = "img_default.png";
    public static final String ID_MAP = "id_map";
    public static final String DIRECTORY_MAP = "MapsMinecraft";

    FavManager favManager;

    Toast toast;
    SnackBar snackBar;

    private FirebaseAnalytics mFirebaseAnalytics;

    FavMap map;

    Toolbar toolbar;
    ShadesPreferencesControl shadesPreferencesControl;
    View rootView;
    /**
     * Flags read from preferences in onCreateView. stateFull or stateNoAds equal to 1 hides the
     * remove-ads button; stateFull equal to 1 also skips interstitials and unlocks the add-on
     * install; ads selects the ad provider, and only the values 0 and 1 show an ad.
     */
    int stateNoAds, stateFull, ads;
    Lantano lantano;
    AbMod abMod;
    HelpDialog helpDialog;
    /**
     * Whether the shown item is stored as a favourite; compFav refreshes it before each toggle.
     */
    private boolean isFav = false;
    /**
     * Zip path of the shown item, set by showMap; both download helpers use only its last path
     * segment.
     */
    private String downloadFilename;

    @Bind(R.id.img_main)
    ImageView imgMain;
    @Bind(R.id.tv_name)
    TextViewPlus txtName;
    @Bind(R.id.txt_description)
    TextViewPlus txtDescription;
    @Bind(R.id.btn_install_map)
    ImageButton btnInstallMap;
    @Bind(R.id.btnDeletePubli)
    ImageButton btnDeletePubli;
    @Bind(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @Bind(R.id.iv_fav_check)
    ImageView iBtnFavAdd;
    @Bind(R.id.iv_premium_check)
    ImageView iBtnPremiumAdd;

    private String mParam1;
    private String mParam2;
    /**
     * Items loaded for the current id, keyed by Integer; only one of them is displayed.
     */
    private Map<Integer, FavMap> maps;
    private ProgressDialog pDialog;

    public DetailFavFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DetailFavFragment.
     */
    public static DetailFavFragment newInstance(String param1, String param2) {
        // This factory stores only the two string params and not ID_MAP, so unless the caller adds
        // that int, getIdFromExtras yields -1.
        DetailFavFragment fragment = new DetailFavFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_detail, container, false);
        // configToolbar and injectView both read rootView, so they must follow inflation, and the
        // bound fields used below stay null until injectView has run.
        configToolbar();
        injectView();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        shadesPreferencesControl = new ShadesPreferencesControl(getContext());

        stateNoAds = shadesPreferencesControl.ShadesReadInt("EstadoBanner", "BannerComprado");
        stateFull = shadesPreferencesControl.ShadesReadInt("EstadoFullVersion", "FullVersionComprado");
        ads = shadesPreferencesControl.ShadesReadInt("Ads", "StatusAds");

        // When either purchase flag is 1, the remove-ads button is hidden and the coordinator
        // layout gets full-width, wrap-height params with zero margins.
        if (stateFull == 1 || stateNoAds == 1) {
            btnDeletePubli.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(0, 0, 0, 0);
            coordinatorLayout.setLayoutParams(layoutParams);
        }

        snackBar = new SnackBar(getActivity(), getContext(), rootView);
        toast = new Toast(getActivity(), getContext());
        // The id comes from the arguments and is -1 when none was stored.
        int id = getIdFromExtras();
        loadMaps(id);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Loads the items for the id, shuffles their keys and shows the item under the first key, so
     * when several items share the id a random one is displayed. An empty result makes keys.get(0)
     * throw, so the id must match at least one stored item.
     */
    void loadMaps(int id) {
        FavManager adMan = new FavManager(getActivity(), getContext());
        maps = adMan.loadAddonIDJSON(id);
        List<Integer> keys = new ArrayList<>(maps.keySet());
        Collections.shuffle(keys);

        for (Integer item : keys) {
            FavMap simulation = maps.get(item);
        }
        map = maps.get(keys.get(0));
        showMap(map);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onBackPressed() {
        // Pops the top back stack entry, which returns to the previous screen only if this
        // fragment was added with addToBackStack.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.popBackStack();
    }

    /**
     * Removes tabs and replaces three HTML entities with the dash, apostrophe and ampersand they
     * encode; for example "A &#8211; B\t" becomes "A - B". Other entities are left as they are.
     */
    private String loadNameMap(FavMap map) {
        String nameClean = map.getName();
        String nameCleanAmpersan;
        String nameMain;
        nameCleanAmpersan = nameClean.replace("\t", "");
        nameCleanAmpersan = nameCleanAmpersan.replace("&#8211;", "-");
        nameCleanAmpersan = nameCleanAmpersan.replace("&#8217;", "'");
        nameCleanAmpersan = nameCleanAmpersan.replace("&#038;", "&");
        nameMain = nameCleanAmpersan;
        return nameMain;
    }

    /**
     * Only "&raquo;" is turned into » and tabs are removed; the caller trims the result.
     */
    private String loadDescriptionMap(FavMap map) {
        String descriptionMCPE = map.getDescription();
        descriptionMCPE = descriptionMCPE.replace("&raquo;", "»");
        descriptionMCPE = descriptionMCPE.replace("\t", "");
        return descriptionMCPE;
    }

    void showMap(FavMap map) {
        // Picasso loads the icon asynchronously and shows the placeholder until it arrives.
        Picasso.with(getContext())
                .load(map.getIcon())
                .placeholder(getContext().getResources().getDrawable(R.drawable.placeholder_image))
                .into(imgMain);
        txtName.setText(loadNameMap(map).trim());
        txtDescription.setText(loadDescriptionMap(map).trim());

        String isPremium = map.getPremium();
        downloadFilename = map.getZip();

        // The manager receives every field of the shown item; compFav and the favourite toggle
        // work through this instance, so it must exist before either of them runs.
        favManager = new FavManager(getActivity(), getContext(), map.getID(), map.getIcon(), map.getName(), map.getVersion(), map.getZip(), map.getTag(), map.getPremium(), map.getDescription(), map.getId1(), map.getMaps());


        // The premium badge is hidden when the value is null, "no" or "0"; any other value leaves
        // it visible.
        if (isPremium == null || "no".equals(isPremium) || "0".equals(isPremium)) {
            iBtnPremiumAdd.setVisibility(View.GONE);
        }
        compFav();
    }

    /**
     * Expects the toolbar layout to contain ibtn_back and ibtn_help. The ad helpers and the help
     * dialog are created here, so they exist before any click handler uses them.
     */
    private void configToolbar() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ImageButton toolbarBack = (ImageButton) toolbar.findViewById(R.id.ibtn_back);
        ImageButton button = (ImageButton) toolbar.findViewById(R.id.ibtn_help);

        lantano = new Lantano(getContext());
        abMod = new AbMod(getContext());
        helpDialog = new HelpDialog(getActivity(), getContext());

        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpDialog.helpCD();
            }
        });
    }


    private void injectView() {
        ButterKnife.bind(this, rootView);
    }

    /**
     * Appends the last path segment of the zip path to a fixed base URL; for example
     * "files/world.zip" gives the base plus "world.zip". With no "/", lastIndexOf returns -1, so
     * the whole string is used.
     */
    private String urlMapDownload() {
        String nameImage = downloadFilename.substring(downloadFilename.lastIndexOf("/") + 1);

        String downloadUrlOfMap;
        String targetFileName = nameImage;
        String filename = targetFileName;
        downloadUrlOfMap = "http://mcpebox.com/wp-content/uploads/dlm_uploads/2016/06/" + filename;
        return downloadUrlOfMap;
    }

    /**
     * Uses the same last segment with ".zip" removed, so "files/world.zip" gives "world"; replace
     * removes every occurrence of ".zip", not only the suffix.
     */
    private String fileNameDownload() {
        String nameImage = downloadFilename.substring(downloadFilename.lastIndexOf("/") + 1);

        String filename;
        String targetFileName = nameImage;
        String replaceFileName;
        replaceFileName=targetFileName.replace(".zip","");
        filename=replaceFileName;
        return filename;
    }

    /**
     * Reloads the stored state and sets the filled icon only when the item is a favourite;
     * otherwise the current background is left unchanged.
     */
    private void compFav() {
        isFav = favManager.loadAddonUrlJSON();
        if (isFav) {
            iBtnFavAdd.setBackground(getContext().getResources().getDrawable(R.drawable.ic_fav_add));
        }
    }

    @OnClick(R.id.btn_install_map)
    public void clickInstallMap(View view) {

        String isPremium = map.getPremium();
        if (isPremium == null && isPremium == "no" && isPremium == "0") {
            dialogBuyFullVersion();
        } else {
            // Downloads only when the game's worlds folder exists, passing ".zip" for both
            // extension arguments, and then, for users without the full version, shows an
            // interstitial from the provider that ads selects.
            String downloadFolderName = "games/com.mojang/minecraftWorlds";
            File dir = Environment.getExternalStorageDirectory();
            File yourFile = new File(dir, downloadFolderName);
            if (yourFile.exists()) {
                ZipDownloader zipDownloader = new ZipDownloader(getActivity(), getContext(), pDialog, fileNameDownload(), ".zip", ".zip");
                zipDownloader.new DownloadAsync().execute(urlMapDownload());
                if (stateFull != 1) {

                    // ads equal to 0 uses AbMod with launch, load and show in that order; ads
                    // equal to 1 only calls load on Lantano.
                    if (ads==0) {
                        abMod.launchInterstitial();
                        abMod.loadInterstitial();
                        abMod.showAdInterstitial();
                    } else if (ads==1) {
                        lantano.loadInterstitial();
                    }
                }
            } else {
                toast.addToast(getContext().getResources().getString(R.string.minecraft_not_installed));
            }
        }

    }

    /**
     * Unlike the map install, the add-on install requires stateFull equal to 1, otherwise it
     * offers the purchase, and it passes ".mcworld" as the second extension.
     */
    @OnClick(R.id.btn_install_addon)
    public void clickInstallAddon(View view) {
        String downloadFolderName = "games/com.mojang/minecraftWorlds";
        File dir = Environment.getExternalStorageDirectory();
        File yourFile = new File(dir, downloadFolderName);
        if (yourFile.exists()) {

            if (stateFull == 1) {
                ZipDownloader zipDownloader = new ZipDownloader(getActivity(), getContext(), pDialog, fileNameDownload(), ".zip", ".mcworld");
                zipDownloader.new DownloadAsync().execute(urlMapDownload());

            } else {
                dialogBuyFullVersion();
            }

        } else {
            toast.addToast(getContext().getResources().getString(R.string.minecraft_not_installed));
        }

    }

    /**
     * compFav re-reads the stored state first, so the toggle follows storage rather than a stale
     * flag. A non-favourite is saved and gets the filled icon; a favourite is deleted and gets the
     * empty icon. isFav itself changes only on the next compFav call.
     */
    @OnClick(R.id.iv_fav_check)
    public void onClickFavAdd(View view) {

        compFav();
        if (!isFav) {
            favManager.saveAddonCreatedJSON();
            iBtnFavAdd.setBackground(getContext().getResources().getDrawable(R.drawable.ic_fav_add));
        } else {
            favManager.deleteAddonURLJSON();
            iBtnFavAdd.setBackground(getContext().getResources().getDrawable(R.drawable.ic_fav_noadd));
        }


    }

    @OnClick(R.id.btnDeletePubli)
    public void onClickDeleteAdd(View view) {
        dialogBuyNoAds();
    }

    private int getIdFromExtras(){
        // Returns -1 when the arguments hold no ID_MAP int.
        return getArguments().getInt(ID_MAP,-1);
    }

    /**
     * OK asks the host activity, cast to InApp, to buy the non-consumable full-version product;
     * any exception, including a failed cast, is printed and swallowed, and Cancel only dismisses
     * the dialog.
     */
    public void dialogBuyFullVersion() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Full Version");
        builder.setMessage(getContext().getResources().getString(R.string.dialog_add_full_version));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    ((InApp) getActivity()).buyProduct("non_consumable", "texture.fullversion");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same flow as dialogBuyFullVersion, but it requests the no-ads product.
     */
    public void dialogBuyNoAds() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("No Ads");
        builder.setMessage(getContext().getResources().getString(R.string.dialog_delete_ads));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    ((InApp) getActivity()).buyProduct("non_consumable", "texture.noads");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
