/*
 * Shows the saved favourite maps from FavManager in a RecyclerView and builds a list of their
 * distinct tags for a category ListView. The adapter's contents can be narrowed by search text
 * mirrored from MainFragment's search field or by a picked tag. onCreateView inflates the layout
 * once, binds views and wires the listeners. onViewCreated then builds the layout manager, loads
 * the maps and sets the column count for the current orientation. showMaps fills allMaps and
 * tagsDiferentes, and both filters read them, so maps must be loaded before any filter runs.
 */
package com.jallerix.apptexturesminecraft.fragment.pagesFragments;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.TransitionInflater;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.adapter.CategoriasAdapter;
import com.jallerix.apptexturesminecraft.adapter.MinecraftFavAdapter;
import com.jallerix.apptexturesminecraft.callback.CustomCallBack;
import com.jallerix.apptexturesminecraft.fragment.DetailFavFragment;
import com.jallerix.apptexturesminecraft.fragment.MainFragment;
import com.jallerix.apptexturesminecraft.jsonInternal.FavManager;
import com.jallerix.apptexturesminecraft.jsonInternal.FavMap;
import com.jallerix.apptexturesminecraft.jsonOnline.MapsRepository;
import com.jallerix.apptexturesminecraft.jsonOnline.MapsRepositoryImpl;
import com.jallerix.apptexturesminecraft.utils.androidCompControl.HideSoftKeyboard;
import com.jallerix.apptexturesminecraft.utils.notifications.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

public class PageFragment01 extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Cached view: onCreateView inflates and wires listeners only while this is null, so a later
     * call returns the same view without adding listeners twice.
     */
    View rootView;
    List<String> tagsDiferentes;
    MainFragment mainFragment;
    /**
     * Static, so it is shared by every instance and reachable without a reference to this
     * fragment; onCreateView reassigns it each time it inflates a view.
     */
    public static TextView tvSearch;
    @Bind(R.id.rv_fragment02) RecyclerView rvMain;
    StaggeredGridLayoutManager layoutManager;
    MinecraftFavAdapter adapter;
    CustomCallBack customCallBack;
    /**
     * Full unfiltered set from showMaps; the filters build subsets from it and hand them to the
     * adapter, so it never shrinks.
     */
    Map<Integer, FavMap> allMaps;
    public static LinearLayout llTags;
    public static ListView lvMenuCategorias;
    ArrayAdapter<String> adapterTags;
    Toast toast;
    HideSoftKeyboard hideSoftKeyboard;
    MapsRepository repository;
    /**
     * Latest text of MainFragment.etSerach, copied in that field's watcher just before tvSearch is
     * updated.
     */
    private String strSearch;
    /**
     * true while two columns are shown (landscape), false for one column (portrait).
     */
    private boolean isListView = false;

    /**
     * Puts both parameters into the arguments Bundle so that onCreate can read them back.
     */
    public static PageFragment01 newInstance(String param1, String param2) {
        PageFragment01 fragment = new PageFragment01();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public PageFragment01() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor instead of
        // newInstance, leaving both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {       rootView = inflater.inflate(R.layout.fragement_page01, container, false);
            injectView();
            setHasOptionsMenu(true);
            mainFragment = new MainFragment();
            hideSoftKeyboard = new HideSoftKeyboard(getActivity(), rootView);
            toast = new Toast(getActivity(), getContext());

            tvSearch = (TextView) rootView.findViewById(R.id.tv_search_page);
            lvMenuCategorias = (ListView) rootView.findViewById(R.id.lv_menu_tags);
            llTags = (LinearLayout) rootView.findViewById(R.id.ll_tags);

            // The search field is static on MainFragment and may not exist yet; then search is not
            // wired and only a log entry is written.
            if (MainFragment.etSerach != null) {
                MainFragment.etSerach.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // strSearch is set before tvSearch.setText, because setText fires the
                            // tvSearch watcher, which filters with strSearch and needs the new
                            // value.
                            strSearch = mainFragment.etSerach.getText().toString();
                            tvSearch.setText(strSearch);
                        } catch (Exception e) {
                            Crashlytics.log(1, "SEARCH ERROR", "PageFragment01");
                            Crashlytics.logException(e);
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                MainFragment.etSerach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Returning true consumes every editor action; only the done action also
                        // hides the keyboard.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            hideSoftKeyboard.hideKey();
                        }
                        return true;
                    }
                });
                MainFragment.iBtnSearchClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                Crashlytics.log(1, "SEARCH ERROR", "PageFragment01");
            }

            tvSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filters only while the first tab is selected, so typing on other tabs leaves
                    // this list unchanged.
                    if (MainFragment.tabLayout.getSelectedTabPosition() == 0) {
                        filterSearch(adapter, strSearch);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            lvMenuCategorias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The clicked position indexes tagsDiferentes; the list is then hidden and its
                    // adapter rebuilt.
                    if (MainFragment.tabLayout.getSelectedTabPosition() == 0) {
                        filterTags(adapter, position);
                        hideTags();
                    }
                }
            });

        }


        return rootView;


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Order matters: configureRvMain creates layoutManager, which detectScreenOri needs, and
        // loadMaps needs rvMain, bound earlier by injectView.
        configureRvMain();
        configRepository();
        //cargando de mapas
        loadMaps();

        //detectando orientacion de pantalla
        detectScreenOri();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void injectView() {
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape shows two columns and portrait one; any other orientation value leaves the
        // span count and isListView as they were.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager.setSpanCount(2);
            isListView = true;

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager.setSpanCount(1);
            isListView = false;

        }
    }
    private void detectScreenOri() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager.setSpanCount(2);
            isListView = true;

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager.setSpanCount(1);
            isListView = false;
        }
    }

    private void configureRvMain() {
        // Only a starting value; detectScreenOri in onViewCreated overwrites it for either
        // orientation.
        isListView = true;
        // Starts with a single vertical column until the orientation check runs.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rvMain.setLayoutManager(layoutManager);

    }
    private void configRepository() {
        repository = MapsRepositoryImpl
                .getInstance(getContext());
    }
    private void loadMaps() {
        FavManager adMan = new FavManager(getActivity(), getContext());
        // loadAddonCreatedJSON gives the saved maps keyed by Integer, which become allMaps and the
        // adapter's data.
        showMaps(adMan.loadAddonCreatedJSON());
    }
    private void showMaps(Map<Integer, FavMap> maps) {

        allMaps = maps;
        tagsDiferentes = new ArrayList<>();
        Collection<FavMap> objetos = maps.values();

        // Each map adds its tag with a "px" suffix, skipping ones already present, e.g. tags "16",
        // "32", "16" give ["16px", "32px"], in first-seen order.
        for (FavMap mapa : objetos) {

            List<String> tags = new ArrayList<>();
            tags.add(mapa.getTag() + "px");
            for (String t : tags) {
                if (!tagsDiferentes.contains(t)) {
                    tagsDiferentes.add(t);
                }

            }
        }

        // Tags are loaded before the adapter exists, and the category list does not depend on it.
        loadTags();

        adapter = new MinecraftFavAdapter(getContext(), maps);
        rvMain.setAdapter(adapter);
        // Keeps up to five off-screen item views ready instead of rebinding them when they scroll
        // back.
        rvMain.setItemViewCacheSize(5);

        setOnItemClickListener();

    }
    private void setOnItemClickListener() {
        // a click on a map opens its detail fragment with a shared image transition

        MinecraftFavAdapter.OnItemClickListener onItemClickListener =
                new MinecraftFavAdapter.OnItemClickListener() {
                    @Override public void onItemClick(View v, int position) {

                        // The adapter's item id, not the list position, is passed to the detail
                        // fragment under "id_map".
                        int id = (int) adapter.getItemId(position);


                        hideSoftKeyboard.hideKey();


                        // Transition APIs exist only from Lollipop, so older devices get a plain
                        // replace.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            setSharedElementReturnTransition(TransitionInflater.from(getActivity())
                                    .inflateTransition(R.transition.shared_image_view));

                            setExitTransition(TransitionInflater.from(getActivity())
                                    .inflateTransition(android.R.transition.explode));
                        }


                        ImageView imageView = (ImageView) v.findViewById(R.id.image);

                        DetailFavFragment detailFavFragment = new DetailFavFragment();

                        Bundle bundle = new Bundle();
                        bundle.putInt("id_map", id);
                        detailFavFragment.setArguments(bundle);

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            detailFavFragment.setSharedElementEnterTransition(TransitionInflater.from
                                    (getActivity()).inflateTransition(R.transition.shared_image_view));

                            detailFavFragment.setEnterTransition(
                                    TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));


                        }
                        // Replaces the whole activity content; addToBackStack lets Back return to
                        // this list.
                        transaction.replace(android.R.id.content, detailFavFragment);
                        transaction.addToBackStack(null);
                        // The framework pairs this image with the view in the detail fragment that
                        // has the transition name "shared_image_v".
                        transaction.addSharedElement(imageView, "shared_image_v");
                        transaction.commit();

                    }
                };
        adapter.setOnItemClickListener(onItemClickListener);
    }

    private void loadTags() {
        // With no maps there are no tags, and the category list keeps whatever adapter it had.
        if (tagsDiferentes.size() > 0) {
            // removeElement drops only the first entry equal to "maps", keeping the order of the
            // rest.
            String[] arrayCategories = ArrayUtils.removeElement(tagsDiferentes.toArray(new String[tagsDiferentes.size()]), "maps");
            List<String> categories = Arrays.asList(arrayCategories);
            // getContext is null once the fragment is detached, and the adapter needs a context.
            if (getContext() != null) {
                adapterTags = new CategoriasAdapter(getContext(), R.layout.row_tags_main, categories);
                lvMenuCategorias.setAdapter(adapterTags);
                adapterTags.notifyDataSetChanged();

            }
        }
    }
    private void filterSearch(MinecraftFavAdapter ad, String strSearch) {
        // The query is lowercased, and name and description are too, so "Castle" matches a map
        // named "My Castle"; the tag is compared as stored.
        String tagSeleccionado = strSearch.toLowerCase();
        //creating a new HashMap.
        HashMap<Integer, FavMap> listaMapasPorTagNameYDesc = new HashMap<Integer, FavMap>();

        // Get a set of the entries
        Set<Map.Entry<Integer, FavMap>> entradas = allMaps.entrySet();

        // Get an iterator
        Iterator<Map.Entry<Integer, FavMap>> it = entradas.iterator();

        while (it.hasNext()) {
            Map.Entry<Integer, FavMap> entrada = it.next();

            String tagsDelMapa = entrada.getValue().getTag();
            String namesDelMapa = entrada.getValue().getName().toLowerCase();
            String descDelMapa  = entrada.getValue().getDescription().toLowerCase();


            // Matching any of the three fields keeps the entry under its original key; an empty
            // query matches every map, since contains("") is true.
            if ( tagsDelMapa.contains(tagSeleccionado) || namesDelMapa.contains(tagSeleccionado) || descDelMapa.contains(tagSeleccionado) ) {
                //agregado la entrada  del mapa
                listaMapasPorTagNameYDesc.put(entrada.getKey(), entrada.getValue());
            }
        }

        // The adapter gets the new subset, and allMaps stays whole for the next search.
        ad.actualizar(listaMapasPorTagNameYDesc);
    }
    private void filterTags(MinecraftFavAdapter ad, int position) {
        // Removes every "px" to recover the raw tag, e.g. "16px" becomes "16".
        String tagSeleccionado = tagsDiferentes.get(position).replace("px", "");
        //creating a new HashMap.
        HashMap<Integer, FavMap> listaMapasdelTag = new HashMap<Integer, FavMap>();

        // Get a set of the entries
        Set<Map.Entry<Integer, FavMap>> entradas = allMaps.entrySet();

        // Get an iterator
        Iterator<Map.Entry<Integer, FavMap>> it = entradas.iterator();

        while (it.hasNext()) {
            Map.Entry<Integer, FavMap> entrada = it.next();

            String tagsDelMapa = entrada.getValue().getTag();


            // Substring match, so the tag "16" also selects a map tagged "160".
            if ( tagsDelMapa.contains(tagSeleccionado) ) {
                //agregado la entrada  del mapa
                listaMapasdelTag.put(entrada.getKey(), entrada.getValue());
            }

            // Called inside the loop, so each pass gives the adapter the matches collected so far;
            // the last pass holds the full result.
            ad.actualizar(listaMapasdelTag);
        }
    }
    /**
     * Lowercases each element in place through ListIterator.set, which also works on fixed-size
     * lists from Arrays.asList; an empty list is left unchanged.
     */
    public static void replace(List<String> strings) {
        ListIterator<String> iterator = strings.listIterator();
        while (iterator.hasNext()) {
            iterator.set( iterator.next().toLowerCase() );
        }
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void hideTags() {


        Animation animation;
        animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_up);
        // Overrides the duration from the animation resource with the shared long-duration
        // integer.
        animation.setDuration(getContext().getResources().getInteger(R.integer.anim_duration_long));
        lvMenuCategorias.setAnimation(animation);
        lvMenuCategorias.animate();
        animation.start();
        // GONE is set right after the slide-up animation starts.
        lvMenuCategorias.setVisibility(View.GONE);
        // Rebuilds the category adapter from tagsDiferentes, which the tag filter does not change.
        loadTags();

    }

}
