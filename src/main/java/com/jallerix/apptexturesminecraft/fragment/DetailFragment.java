package com.jallerix.apptexturesminecraft.fragment;

import com.jallerix.apptexturesminecraft.jsonOnline.MapsRepositoryImpl;

/**
 * The detail page of a map of the online catalogue: the favourite's page, for a map taken from the repository.
 */
public class DetailFragment extends DetailFavFragment {

    @Override
    void loadMaps(int id) {
        map = MapsRepositoryImpl.getInstance(getContext()).getMaps().get(id);
        showMap(map);
    }
}
