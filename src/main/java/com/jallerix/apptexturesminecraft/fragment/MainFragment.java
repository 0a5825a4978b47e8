/*
 * Runs the app's main screen. It has a toolbar whose two buttons swap the whole content for
 * another fragment, a two-page ViewPager kept in step with a TabLayout, and a search bar that
 * slides over the tabs. It also shows a tag list inside the current page and offers dialogs that
 * start in-app purchases through the host activity. onCreateView builds everything once and caches
 * the root view, and ButterKnife fills the annotated fields and routes touches to the @OnTouch
 * handlers. Several views sit in static fields, and the tag methods reach static views of
 * PageFragment01 and PageFragment02. Purchase flags read from preferences decide whether search
 * opens or a buy dialog appears.
 */
package com.jallerix.apptexturesminecraft.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.adapter.MinecraftMapsAdapter;
import com.jallerix.apptexturesminecraft.callback.CustomCallBack;
import com.jallerix.apptexturesminecraft.fragment.pagesFragments.PageFragment01;
import com.jallerix.apptexturesminecraft.fragment.pagesFragments.PageFragment02;
import com.jallerix.apptexturesminecraft.fragment.pagesFragments.Pager;
import com.jallerix.apptexturesminecraft.inter.InApp;
import com.jallerix.apptexturesminecraft.jsonOnline.MinecraftMap;
import com.jallerix.apptexturesminecraft.utils.androidCompControl.HideSoftKeyboard;
import com.jallerix.apptexturesminecraft.utils.animations.animateReveal;
import com.jallerix.apptexturesminecraft.utils.jallerix.MoreAppsFragment;
import com.jallerix.apptexturesminecraft.utils.jallerix.SettingsFragment;
import com.jallerix.apptexturesminecraft.utils.notifications.Toast;
import com.jallerix.apptexturesminecraft.utils.shadesPreferences.ShadesPreferencesControl;
import com.jallerix.apptexturesminecraft.utils.sounds.SoundControl;

import java.util.Map;

public class MainFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    /**
     * Bundle keys for the two strings passed through newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    @Bind(R.id.ibtn_serach)
    ImageButton iBtnSearch;
    @Bind(R.id.ll_swap_search)
    LinearLayout llSwapSearch;
    /**
     * Static, so each instance's first onCreateView overwrites it with that instance's view.
     */
    public static EditText etSerach;
    /**
     * Sound preference handed to SoundControl.mainSound; it is re-read on every onCreateView.
     */
    private int stateSound;
   @Bind (R.id.drawer_layout)
   DrawerLayout drawerLayout;
    ShadesPreferencesControl shadesPreferencesControl;
    Toast toast;
    FirebaseAnalytics mFirebaseAnalytics;
    PageFragment01 p1;
    PageFragment02 p2;
    /**
     * True while the current page's tag list is shown; onTouchOpenTags toggles it and closing
     * search resets it.
     */
    private boolean isTagOpen = false;
    View rootView;
    SoundControl soundControl;
    HideSoftKeyboard hideSoftKeyboard;
    CustomCallBack customCallBack;
    public static ImageButton iBtnSearchClose, iBtnTags;
    public static LinearLayout llTags;
    public static ListView lvMenuCategorias;
    public static TabLayout tabLayout;
    Pager pagerAdapter;
    private ViewPager viewPager;

    private String mParam1;
    private String mParam2;
    Toolbar toolbar;
    @Bind(R.id.btnDeletePubli)
    ImageButton btnDeleteAdds;
    /**
     * Purchase flags read from preferences. A value of 1 in either flag hides the no-ads button,
     * but only stateFull decides whether search opens.
     */
    int stateNoAds;
    int stateFull;
    Map<Integer, MinecraftMap> allMaps;
    MinecraftMapsAdapter adapter;


    /**
     * Stores both strings in the arguments Bundle, which the framework keeps across re-creation so
     * onCreate can read them back.
     */
    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty public constructor, required because the framework re-creates fragments reflectively.
     */
    public MainFragment() {
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // Arguments are null when the fragment was built with the constructor instead of
        // newInstance, leaving both params null.
        if (getArguments () != null) {
            mParam1 = getArguments ().getString (ARG_PARAM1);
            mParam2 = getArguments ().getString (ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Setup runs only on the first call; later calls hand back the cached view tree as it
            // is.
            rootView = inflater.inflate (R.layout.fragment_main, container, false);
            // Binding must come before the purchase check below, which uses btnDeleteAdds and
            // drawerLayout.
            injectView ();
            setHasOptionsMenu (false);
            p1 = new PageFragment01 ();
            p2 = new PageFragment02 ();

            // These helpers are used by onTabSelected, which viewPager() triggers, so they must
            // exist before that call.
            shadesPreferencesControl = new ShadesPreferencesControl (getContext ());
            mFirebaseAnalytics = FirebaseAnalytics.getInstance (getContext ());
            soundControl = new SoundControl (getContext ());

            // Every navigation, tab change and search close calls hideKey, so the keyboard is not
            // left over the next screen.
            hideSoftKeyboard = new HideSoftKeyboard (getActivity (), rootView);
            //swap Search
            iBtnTags = (ImageButton) rootView.findViewById (R.id.ibtn_tags);
            iBtnSearchClose = (ImageButton) rootView.findViewById (R.id.ibtn_search_close);
            configToolbar ();
            // Must be found before viewPager(), whose tab selection runs onTabSelected and hides
            // and clears this field.
            etSerach = (EditText) rootView.findViewById (R.id.et_search);
            //config tabs
            viewPager ();
            //buy full version
            stateNoAds = shadesPreferencesControl.ShadesReadInt ("EstadoBanner", "BannerComprado");
            stateFull = shadesPreferencesControl.ShadesReadInt ("EstadoFullVersion", "FullVersionComprado");
            // Either purchase hides the no-ads button and gives the drawer full-size, zero-margin
            // layout params.
            if (stateFull == 1 || stateNoAds == 1) {
                btnDeleteAdds.setVisibility (View.GONE);
                DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams (DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT);
                params.setMargins (0, 0, 0, 0);
                drawerLayout.setLayoutParams (params);
            }
            toast = new Toast (getActivity (), getContext ());
            lvMenuCategorias = (ListView) rootView.findViewById (R.id.lv_menu_tags);
            llTags = (LinearLayout) rootView.findViewById (R.id.ll_tags);
        }
        // Read outside the first-call block, so a changed sound setting applies each time the view
        // is requested. During the first viewPager() call it is still 0, the int default.
        stateSound = shadesPreferencesControl.ShadesReadInt ("SoundState", "State");
        return rootView;
    }
    @Override
    public void onDestroy () {
        super.onDestroy ();
    }
    /**
     * Reached through the debounced click listener on btnDeletePubli; opens the no-ads purchase
     * dialog.
     */
    @OnClick(R.id.btnDeletePubli)
    public void onClickDeleteAdd (View view) {
        dialogBuyNoAds ();
    }
    private void injectView () {
        ButterKnife.bind (this, rootView);
    }
    /**
     * Installs the toolbar as the activity's action bar, which needs a host extending
     * AppCompatActivity, then wires its two buttons.
     */
    private void configToolbar () {
        toolbar = (Toolbar) rootView.findViewById (R.id.toolbar);
        ((AppCompatActivity) getActivity ()).setSupportActionBar (toolbar);
        ImageButton toolbarMoreApp = (ImageButton) toolbar.findViewById (R.id.ibtn_more_apps);
        ImageButton toolbarSetting = (ImageButton) toolbar.findViewById (R.id.ibtn_tools);

        // Each button plays the click sound and hides the keyboard. It then replaces
        // android.R.id.content with a new fragment and pushes the change on the back stack, so
        // Back returns here.
        toolbarMoreApp.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                soundControl.mainSound (stateSound);
                hideSoftKeyboard.hideKey ();
                MoreAppsFragment moreAppsFragment = new MoreAppsFragment ();
                FragmentTransaction transaction = getFragmentManager ().beginTransaction ();
                // Custom transition animations are set only on API 21 and above; older devices get
                // the default transition.
                if (Build.VERSION.SDK_INT >= 21) {
                    transaction
                            .setCustomAnimations (android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                transaction.replace (android.R.id.content, moreAppsFragment);
                transaction.addToBackStack (null);
                transaction.commit ();
            }
        });
        toolbarSetting.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                soundControl.mainSound (stateSound);
                hideSoftKeyboard.hideKey ();
                SettingsFragment settingsFragment = new SettingsFragment ();
                FragmentTransaction fragmentTransaction = getFragmentManager ().beginTransaction ();
                if ((Build.VERSION.SDK_INT >= 21)) {
                    fragmentTransaction.setCustomAnimations (R.anim.enter, R.anim.exit);
                }
                fragmentTransaction.replace (android.R.id.content, settingsFragment);
                fragmentTransaction.addToBackStack (null);
                fragmentTransaction.commit ();
            }
        });
    }
    //tabs Configuration
    private void viewPager () {
        // Two tabs are added with custom views: position 0 uses tab_favourites and position 1 uses
        // tab_02. The pager adapter is sized from the tab count, 2.
        tabLayout = (TabLayout) rootView.findViewById (R.id.tabLayout);
        tabLayout.addTab (tabLayout.newTab (), 0);
        tabLayout.addTab (tabLayout.newTab (), 1);
        viewPager = (ViewPager) rootView.findViewById (R.id.pager);
        tabLayout.getTabAt (0).setCustomView (R.layout.tab_favourites);
        tabLayout.getTabAt (1).setCustomView (R.layout.tab_02);

        pagerAdapter = new Pager (getChildFragmentManager (), tabLayout.getTabCount ());
        viewPager.setAdapter (pagerAdapter);
        // Keeps tabs and pages in step: onTabSelected moves the pager, and the page listener below
        // selects the matching tab when the user swipes.
        tabLayout.setOnTabSelectedListener (this);
        viewPager.setOnPageChangeListener (new ViewPager.OnPageChangeListener () {
            @Override
            public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected (int position) {
                //sincronizar el tab con la pagina visible
                MainFragment.tabLayout.getTabAt (position).select ();
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged (int state) {
            }
        });
        // Selecting tab 1 after the listener is attached fires onTabSelected, so the app opens on
        // the second page with search closed. The pager's onPageSelected then selects tab 1 again,
        // which lands in the empty onTabReselected.
        tabLayout.getTabAt (1).select ();
    }

    //cual tab fue selecionado
    @Override
    public void onTabSelected (TabLayout.Tab tab) {
        // Any tab change resets the header to its start state. The color returns to default, the
        // tabs and search button show, the search field is cleared and hidden, the tags and close
        // buttons hide, and the keyboard closes.
        viewPager.setCurrentItem (tab.getPosition ());
        soundControl.mainSound (stateSound);
        //volver al estado propiedades del inicio de la app
        llSwapSearch.setBackgroundColor (getContext ().getResources ().getColor (R.color.colorPrimaryDark));
        tabLayout.setVisibility (View.VISIBLE);
        iBtnSearch.setVisibility (View.VISIBLE);
        iBtnTags.setVisibility (View.GONE);
        etSerach.setVisibility (View.GONE);
        etSerach.setText ("");
        iBtnSearchClose.setVisibility (View.GONE);
        hideSoftKeyboard.hideKey ();
        getFragmentManager ().beginTransaction ();
    }

    @Override
    public void onTabUnselected (TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected (TabLayout.Tab tab) {
    }


    @OnTouch(R.id.ibtn_serach)
    public boolean onTouchSearch (View view, MotionEvent motionEvent) {
        // Acting only on ACTION_DOWN gives one action per touch. Returning false leaves the event
        // unconsumed, so the button keeps its own pressed and click handling.
        if (motionEvent.getAction () == MotionEvent.ACTION_DOWN) {
            // Only the full version opens search: stateFull 1 reveals it, 0 offers the purchase,
            // and any other value does nothing. A no-ads purchase alone does not unlock search.
            if (stateFull == 1) {
                revealSearch(motionEvent.getRawX(), motionEvent.getRawY());
            } else if (stateFull == 0) {
                dialogBuyFullVersion();
            }
        }
        return false;
    }

    @OnTouch(R.id.ibtn_search_close)
    public boolean onTouchCloseSearch (View view, MotionEvent motionEvent) {
        // Follows the same ACTION_DOWN-only rule and unconsumed return as onTouchSearch.
        if (motionEvent.getAction () == MotionEvent.ACTION_DOWN) {
            hideSearch (motionEvent.getRawX (), motionEvent.getRawY ());
            etSerach.setText ("");
            // The tag list is closed too, so the next search opens with it hidden and isTagOpen in
            // step.
            if (isTagOpen) {
                hideTags (motionEvent.getXPrecision (), motionEvent.getYPrecision ());
                isTagOpen = false;
            }
            hideSoftKeyboard.hideKey ();
        }
        return false;
    }

    @OnTouch(R.id.ibtn_tags)
    public boolean onTouchOpenTags (View view, MotionEvent motionEvent) {
        if (motionEvent.getAction () == MotionEvent.ACTION_DOWN) {
            // Toggles the current page's tag list and flips isTagOpen to match.
            if (!isTagOpen) {
                revealTags (motionEvent.getRawX (), motionEvent.getRawY ());
                isTagOpen = true;
            } else if (isTagOpen) {
                hideTags (motionEvent.getXPrecision (), motionEvent.getYPrecision ());
                isTagOpen = false;
            }
        }
        return false;
    }

    /**
     * Both branches set the same visibilities: tabs and search button hidden, search field, tags
     * button and close button shown. API 21 and above also animates llSwapSearch to the
     * search_engine color over anim_duration_long, starting from the touch's raw screen
     * coordinates.
     */
    private void revealSearch (float x, float y) {
        if (Build.VERSION.SDK_INT >= 21) {
            animateReveal animateReveal = new animateReveal ();
            animateReveal.animateRevealColorFromCoordinates(getContext(), llSwapSearch, R.color.search_engine, (int) x, (int) y, getContext().getResources().getInteger(R.integer.anim_duration_long));
            tabLayout.setVisibility (View.GONE);
            iBtnSearch.setVisibility (View.GONE);
            iBtnTags.setVisibility (View.VISIBLE);
            etSerach.setVisibility (View.VISIBLE);
            iBtnSearchClose.setVisibility (View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            iBtnSearch.setVisibility(View.GONE);
            iBtnTags.setVisibility(View.VISIBLE);
            etSerach.setVisibility(View.VISIBLE);
            iBtnSearchClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors revealSearch. It animates llSwapSearch back to colorPrimaryDark and restores the tab
     * header.
     */
    private void hideSearch (float x, float y) {
        if (Build.VERSION.SDK_INT >= 21) {
            animateReveal animateReveal = new animateReveal ();
            animateReveal.animateRevealColorFromCoordinates(getContext(), llSwapSearch, R.color.colorPrimaryDark, (int) x, (int) y, getContext().getResources().getInteger(R.integer.anim_duration_long));
            tabLayout.setVisibility (View.VISIBLE);
            iBtnSearch.setVisibility (View.VISIBLE);
            iBtnTags.setVisibility (View.GONE);
            etSerach.setVisibility (View.GONE);
            iBtnSearchClose.setVisibility (View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            iBtnSearch.setVisibility(View.VISIBLE);
            iBtnTags.setVisibility(View.GONE);
            etSerach.setVisibility(View.GONE);
            iBtnSearchClose.setVisibility(View.GONE);
        }
    }

    /**
     * The selected tab chooses the page: 0 uses PageFragment01's static tag views and 1 uses
     * PageFragment02's. With no tab selected, position -1, nothing happens. The list is made
     * visible before the reveal runs on llTags over anim_duration_very_long.
     */
    private void revealTags (float x, float y) {
        if (tabLayout.getSelectedTabPosition () == 0) {
            if (Build.VERSION.SDK_INT >= 21) {
                PageFragment01.lvMenuCategorias.setVisibility (View.VISIBLE);
                animateReveal animateReveal = new animateReveal ();
                animateReveal.animateRevealColorFromCoordinates(getContext(), PageFragment01.llTags, R.color.transparent, (int) x, (int) y, getContext().getResources().getInteger(R.integer.anim_duration_very_long));
            } else {
                PageFragment01.lvMenuCategorias.setVisibility (View.VISIBLE);
                PageFragment01.llTags.setVisibility (View.VISIBLE);
            }
        } else if (tabLayout.getSelectedTabPosition () == 1) {
            if (Build.VERSION.SDK_INT >= 21) {
                PageFragment02.lvMenuCategorias.setVisibility (View.VISIBLE);
                animateReveal animateReveal = new animateReveal ();
                animateReveal.animateRevealColorFromCoordinates(getContext(), PageFragment02.llTags, R.color.transparent, (int) x, (int) y, getContext().getResources().getInteger(R.integer.anim_duration_very_long));
            } else {
                PageFragment02.lvMenuCategorias.setVisibility (View.VISIBLE);
                PageFragment02.llTags.setVisibility (View.VISIBLE);
            }
        }
    }

    /**
     * Chooses the page the same way as revealTags. On API 21 and above, a slide_up animation
     * lasting anim_duration_long is attached to the list before it is set GONE; older versions
     * just hide it.
     */
    private void hideTags (float x, float y) {
        if (tabLayout.getSelectedTabPosition () == 0) {
            if (Build.VERSION.SDK_INT >= 21) {
                final Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
                slideUp.setDuration(getContext().getResources().getInteger(R.integer.anim_duration_long));
                PageFragment01.lvMenuCategorias.setAnimation(slideUp);
                PageFragment01.lvMenuCategorias.animate ();
                slideUp.start ();
                PageFragment01.lvMenuCategorias.setVisibility (View.GONE);
            } else {
                PageFragment01.lvMenuCategorias.setVisibility (View.GONE);
            }
        } else if (tabLayout.getSelectedTabPosition () == 1) {
            if (Build.VERSION.SDK_INT >= 21) {
                final Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
                slideUp.setDuration(getContext().getResources().getInteger(R.integer.anim_duration_long));
                PageFragment02.lvMenuCategorias.setAnimation(slideUp);
                PageFragment02.lvMenuCategorias.animate ();
                slideUp.start ();
                PageFragment02.lvMenuCategorias.setVisibility (View.GONE);
            } else {
                PageFragment02.lvMenuCategorias.setVisibility (View.GONE);
            }
        }
    }
    /**
     * Shown when a user without the full version touches search. OK asks the host activity, cast
     * to InApp, to buy the non-consumable product texture.fullversion. Any exception there,
     * including one from a host that isn't an InApp, is printed and swallowed, and the dialog
     * still closes.
     */
    public void dialogBuyFullVersion ()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder (getContext ());
        builder.setTitle ("Full Version");
        builder.setMessage (getContext ()
                .getResources ()
                .getString (R.string.dialog_add_full_version));
        builder.setPositiveButton ("OK", new DialogInterface.OnClickListener () {
            public void onClick (DialogInterface dialog, int id) {
                try {
                    ((InApp) getActivity ()).buyProduct("non_consumable", "texture.fullversion");
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });
        // Cancel only dismisses; no purchase state changes.
        builder.setNegativeButton ("Cancel", new DialogInterface.OnClickListener () {
            public void onClick (DialogInterface dialog, int id) {
                dialog.dismiss ();
            }
        });
        AlertDialog alert = builder.create ();
        alert.show ();
    }
    /**
     * Same flow as dialogBuyFullVersion but for the product texture.noads, opened from
     * btnDeleteAdds.
     */
    public void dialogBuyNoAds ()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder (getContext ());
        builder.setTitle ("No Ads");
        builder.setMessage (getContext ()
                .getResources ()
                .getString (R.string.dialog_delete_ads));
        builder.setPositiveButton ("OK", new DialogInterface.OnClickListener () {
            public void onClick (DialogInterface dialog, int id) {
                try {
                    ((InApp) getActivity ()).buyProduct("non_consumable", "texture.noads");
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });
        builder.setNegativeButton ("Cancel", new DialogInterface.OnClickListener () {
            public void onClick (DialogInterface dialog, int id) {
                dialog.dismiss ();
            }
        });
        AlertDialog alert = builder.create ();
        alert.show ();
    }
}
