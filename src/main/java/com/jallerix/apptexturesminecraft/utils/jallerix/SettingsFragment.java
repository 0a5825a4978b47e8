/*
 * Shows a settings screen whose rows toggle sound, open feedback, sharing, a privacy page and a
 * page of more apps, and offer two in-app purchases. onCreateView inflates the layout, binds views
 * with ButterKnife and sets up the toolbar. It then reads the sound and purchase flags from
 * ShadesPreferencesControl and renders them through soundState and compVersion. The click handlers
 * write the sound flag back to preferences, start other activities, or show purchase dialogs that
 * hand off to the host activity as InApp. The stored integers are the shared state; stateSound,
 * stateNoAds and stateFull are copies re-read from preferences before each render.
 */
package com.jallerix.apptexturesminecraft.utils.jallerix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.inter.InApp;
import com.jallerix.apptexturesminecraft.kissrater.KissRateFeedbackActivity;
import com.jallerix.apptexturesminecraft.utils.animations.AnimateTransition;
import com.jallerix.apptexturesminecraft.utils.customComponents.TextViewPlus;
import com.jallerix.apptexturesminecraft.utils.shadesPreferences.ShadesPreferencesControl;
import com.jallerix.apptexturesminecraft.utils.sounds.SoundControl;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SettingsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingsFragment extends Fragment {
    /**
     * These helpers are created in onCreateView, so they are null until the view exists; the
     * handlers and render methods depend on them.
     */
    AnimateTransition animateTransition;
    ShadesPreferencesControl shadesPreferencesControl;
    SoundControl soundControl;

    View rootView;
    /**
     * Flags copied from preferences, where 1 means on or purchased and 0 means off or not
     * purchased. Any other value matches no branch in soundState or compVersion and leaves the
     * views unchanged.
     */
    private int stateSound, stateNoAds, stateFull;
    /**
     * Filled by ButterKnife.bind in injectView through the ViewBinder, which assigns these fields
     * directly, so they cannot be private.
     */
    @Bind(R.id.ll_feedback_state) LinearLayout llFeedback;
    @Bind(R.id.ll_share_state) LinearLayout ll_share;
    @Bind(R.id.ll_delete_adds) LinearLayout llDeleteAds;
    @Bind(R.id.ll_fullversion) LinearLayout llFullversion;
    @Bind(R.id.ll_more_apps) LinearLayout llMoreApps;
    @Bind(R.id.btn_sound_state) Button btnSoundState;
    @Bind(R.id.tv_sound) TextViewPlus tvSoundState;
    @Bind(R.id.tv_version_mode) TextViewPlus tvVersionMode;
    @Bind(R.id.tv_version_sub) TextViewPlus tvVersionSub;
    @Bind(R.id.tv_version_up) TextViewPlus tvVersionUp;
    @Bind(R.id.btnDeletePubli) ImageButton btnDeleteAdds;
    @Bind(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;
    @Bind(R.id.ll_privacy) LinearLayout ll_privacy;

    private OnFragmentInteractionListener mListener;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in onCreate; null when the fragment was created without them.
     */
    private String mParam1;
    private String mParam2;
    FirebaseAnalytics mFirebaseAnalytics;

    Toolbar toolbar;

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SettingsFragment.
     */
    public static SettingsFragment newInstance(String param1, String param2) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The parameters travel in the arguments Bundle so they survive recreation, when the
        // system uses the empty constructor instead of this method.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the bare constructor has no arguments, so both parameters stay
        // null.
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding has to come before soundState and compVersion, which write to the bound views.
        injectView();
        configToolbar();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        animateTransition = new AnimateTransition(getActivity(), getContext());
        shadesPreferencesControl = new ShadesPreferencesControl(getContext());
        soundControl = new SoundControl(getContext());
        // The helpers must exist before this read. soundState reads the same key again.
        stateSound = shadesPreferencesControl.ShadesReadInt("SoundState", "State");
        soundState();
        compVersion();
        stateNoAds = shadesPreferencesControl.ShadesReadInt("EstadoBanner","BannerComprado");
        stateFull = shadesPreferencesControl.ShadesReadInt("EstadoFullVersion","FullVersionComprado");
        // Either purchase hides the delete-ads button and replaces the coordinator layout's params
        // with zero margins. For example, stateNoAds 1 with stateFull 0 still takes this branch.
        if(stateFull == 1 || stateNoAds == 1){
            btnDeleteAdds.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,0,0,0);
            coordinatorLayout.setLayoutParams(layoutParams);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void configToolbar(){
        // The toolbar is found directly in rootView rather than through ButterKnife and installed
        // as the action bar. The cast assumes the host is an AppCompatActivity.
        toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ImageButton toolbarBack = (ImageButton) toolbar.findViewById(R.id.ibtn_back);

        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick (View v) {
                onBackPressed();
                    }
                }
        );
    }
    /**
     * Pops the top entry of the activity's fragment back stack; an empty back stack leaves the
     * screen as it is.
     */
    public void onBackPressed() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
         fm.popBackStack();
    }
    private void injectView() {
        ButterKnife.bind(this, rootView);
    }

    @OnClick(R.id.ll_privacy)
    void onClickPrivacy(){
        // The address comes from a string resource and opens in whichever app handles ACTION_VIEW
        // for it.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.privacy_policy_url))));
    }

    @OnClick(R.id.ll_share_state)
    public void onClickShare(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        sendIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.shareUsing));
        // The shared text is a resource string followed by a store link built from this app's
        // package name, so the link matches the installed package id.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.settingsShareText) + " https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        sendIntent.setType("text/plain");
        // createChooser shows the app picker every time, titled with the same string as
        // EXTRA_TITLE.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.shareUsing)));
    }

    @OnClick(R.id.ll_feedback_state)
    public void onClickFeedback(View v) {
        Intent intent = new Intent(getActivity(), KissRateFeedbackActivity.class);
        // Request code 999 tags the result coming back from the feedback activity.
        startActivityForResult(intent, 999);
    }

    @OnClick(R.id.ll_delete_adds)
    public void onClickDeleteAdd(View view) {
        // show() does not wait for a choice, so compVersion runs at once and reflects only flags
        // already stored.
        dialogBuyNoAds();
        compVersion();
    }

    @OnClick(R.id.ll_fullversion)
    public void onClickFullVersion(View view) {
        dialogBuyFullVersion();
        compVersion();
    }
    @OnClick(R.id.ll_more_apps)
    public void onClickMoreApps(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Studio&hl=en")));
    }

    @OnClick(R.id.ll_sound_state)
    public void onClickSound(View view) {
        // Stores the opposite value, then soundState re-reads preferences so stateSound holds the
        // new value before mainSound gets it. For example, 0 writes 1, stateSound becomes 1 and
        // mainSound(1) runs. A value other than 0 or 1 writes nothing and is passed to mainSound
        // unchanged.
        if (stateSound == 0) {
            shadesPreferencesControl.ShadesWrite("SoundState", "State", 1);
        } else if (stateSound == 1) {
            shadesPreferencesControl.ShadesWrite("SoundState", "State", 0);
        }
        soundState();
        soundControl.mainSound(stateSound);
    }

    /**
     * Renders the flag. 0 shows the off label and color with the enable text; 1 shows the on label
     * and color with the disable text.
     */
    private void soundState(){
        stateSound = shadesPreferencesControl.ShadesReadInt("SoundState", "State");
        if (stateSound == 0) {
            btnSoundState.setText(getContext().getResources().getString(R.string.btn_sound_off));
            btnSoundState.setTextColor(getContext().getResources().getColor(R.color.sound_off));
            tvSoundState.setText(getContext().getResources().getString(R.string.tv_sound_enable));
        } else if (stateSound == 1) {
            btnSoundState.setText(getContext().getResources().getString(R.string.btn_sound_on));
            btnSoundState.setTextColor(getContext().getResources().getColor(R.color.sound_on));
            tvSoundState.setText(getContext().getResources().getString(R.string.tv_sound_disable));
        }
    }

    /**
     * The three checks run in order and a later match overrides an earlier one, so the full
     * version wins. For example, with stateNoAds 1 and stateFull 1, the no-ads texts are set, then
     * replaced by the full texts, and both purchase rows end hidden. Values outside 0 and 1 can
     * leave the texts and rows as they were.
     */
    private void compVersion() {
        stateNoAds = shadesPreferencesControl.ShadesReadInt("EstadoBanner","BannerComprado");
        stateFull = shadesPreferencesControl.ShadesReadInt("EstadoFullVersion","FullVersionComprado");
        if (stateNoAds == 0 && stateFull == 0) {
            tvVersionMode.setText(getContext().getResources().getString(R.string.settings_title_basic));
            tvVersionSub.setText(getContext().getResources().getString(R.string.settings_subtitle_basic));
            llDeleteAds.setVisibility(View.VISIBLE);
            llFullversion.setVisibility(View.VISIBLE);
        }
        if(stateNoAds == 1) {
            tvVersionMode.setText(getContext().getResources().getString(R.string.settings_title_noads));
            tvVersionSub.setText(getContext().getResources().getString(R.string.settings_subtitle_noads));
            llDeleteAds.setVisibility(View.GONE);
            llFullversion.setVisibility(View.VISIBLE);
        }
        if(stateFull == 1) {
            tvVersionMode.setText(getContext().getResources().getString(R.string.settings_title_full));
            tvVersionSub.setText(getContext().getResources().getString(R.string.settings_subtitle_full));
            llDeleteAds.setVisibility(View.GONE);
            llFullversion.setVisibility(View.GONE);
        }
    }

    /**
     * OK asks the host activity, cast to InApp, to buy a non-consumable product. If the host is
     * not an InApp, the cast exception is caught and only printed, so the user sees nothing
     * happen.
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

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Works like dialogBuyFullVersion, but requests the no-ads product with its own title and
     * message.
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

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Callback for interaction events coming from this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * A host can implement this to receive a Uri from the fragment.
         */
        void onFragmentInteraction(Uri uri);
    }

}
