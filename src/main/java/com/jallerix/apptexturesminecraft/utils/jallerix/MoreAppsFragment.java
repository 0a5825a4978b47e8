/*
 * Shows a screen with its own toolbar and two buttons. The back button pops the fragment back
 * stack, and the other button opens the more_apps_url string in a viewer app.
 */
package com.jallerix.apptexturesminecraft.utils.jallerix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallerix.apptexturesminecraft.R;

// The developer's other apps, on the store
public class MoreAppsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more_apps, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen only if its transaction was put on the back stack; otherwise
                // there is nothing to pop.
                getFragmentManager().popBackStack();
            }
        });
        rootView.findViewById(R.id.btn_more_apps_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address comes from a string resource, so it can change without touching this
                // code.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_url))));
            }
        });
        return rootView;
    }
}
