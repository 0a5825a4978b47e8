/*
 * Shows the map catalogue as a staggered grid on one page of the main pager, with free-text search
 * and a tag menu that narrow what the adapter shows. On the first view creation it binds views,
 * shows the current hour and wires listeners. The main search field copies its text into tvSearch,
 * and each change to tvSearch either filters the adapter or, once the text is empty, rebuilds the
 * grid and reloads the maps. Maps come from the shared repository, either at once or later through
 * onMapsLoadSuccess, and showMaps derives the tag list, builds the adapter and installs the item
 * click handler. Both filters start from allMaps, so one filter never narrows the result of an
 * earlier one.
 */
package com.jallerix.apptexturesminecraft.fragment.pagesFragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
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
import com.jallerix.apptexturesminecraft.adapter.MinecraftMapsAdapter;
import com.jallerix.apptexturesminecraft.callback.CustomCallBack;
import com.jallerix.apptexturesminecraft.fragment.DetailFragment;
import com.jallerix.apptexturesminecraft.fragment.MainFragment;
import com.jallerix.apptexturesminecraft.jsonOnline.MapsRepository;
import com.jallerix.apptexturesminecraft.jsonOnline.MapsRepositoryImpl;
import com.jallerix.apptexturesminecraft.jsonOnline.MinecraftMap;
import com.jallerix.apptexturesminecraft.kissrater.KissRateActivity;
import com.jallerix.apptexturesminecraft.utils.androidCompControl.HideSoftKeyboard;
import com.jallerix.apptexturesminecraft.utils.customComponents.TextViewPlus;
import com.jallerix.apptexturesminecraft.utils.notifications.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

public class PageFragment02 extends Fragment implements MapsRepository.Callback {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Bind(R.id.rv_fragment02)
    RecyclerView rvMain;
    @Bind(R.id.tv_hour_update)
    TextViewPlus tvHour;

    /**
     * Recreated by configureRvMain; detectScreenOri and onConfigurationChanged change its span
     * count, so it must exist before either runs.
     */
    StaggeredGridLayoutManager layoutManager;
    /**
     * Static, so one reference is shared by every instance; it mirrors the typed query, and its
     * own watcher drives filtering.
     */
    public static TextView tvSearch;
    private String mParam1;
    private String mParam2;
    View rootView;
    MinecraftMapsAdapter adapter;
    private String strSearch;
    private boolean isListView = false;
    public static LinearLayout llTags;
    public static ListView lvMenuCategorias;
    ArrayAdapter<String> adapterTags;
    /**
     * Distinct display tags built by showMaps, each capitalized with a px suffix; filterTags looks
     * them up by menu position.
     */
    List<String> tagsDiferentes;
    /**
     * Full map set from the last showMaps call; both filters copy matches from it into new maps
     * and leave it unchanged.
     */
    Map<Integer, MinecraftMap> allMaps;
    Toast toast;
    MainFragment mainFragment;

    MapsRepository repository;
    CustomCallBack customCallBack;
    HideSoftKeyboard hideSoftKeyboard;

    /**
     * Both strings go into the argument bundle, and onCreate reads them back from there.
     */
    public static PageFragment02 newInstance(String param1, String param2) {
        PageFragment02 fragment = new PageFragment02();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public PageFragment02() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so later calls return the same view without
        // registering the listeners a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragement_page02, container, false);
            // Binding must come first, because addHour writes to tvHour, which stays null until
            // ButterKnife fills it.
            injectView();
            addHour();
            // This new instance is used here to reach its etSerach field and its tabLayout.
            mainFragment = new MainFragment();
            hideSoftKeyboard = new HideSoftKeyboard(getActivity(), rootView);
            toast = new Toast(getActivity(), getContext());

            //Componentes de Búsqueda
            tvSearch = (TextView) rootView.findViewById(R.id.tv_search_page);
            lvMenuCategorias = (ListView) rootView.findViewById(R.id.lv_menu_tags);
            llTags = (LinearLayout) rootView.findViewById(R.id.ll_tags);

            // Without the search field, only a log entry is written, and tvSearch never receives
            // typed text from it.
            if (mainFragment.etSerach != null) {
                //TextWatcher
                mainFragment.etSerach.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // Copies the whole field text rather than s and mirrors it into
                            // tvSearch, which fires the watcher below; any exception is sent to
                            // Crashlytics instead of propagating.
                            strSearch = mainFragment.etSerach.getText().toString();
                            tvSearch.setText(strSearch);
                        } catch (Exception e) {
                            Crashlytics.log(1, "SEARCH ERROR", PageFragment02.class.getSimpleName());
                            Crashlytics.logException(e);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                //El usuario presiona el botón search del teclado
                //EDITOR del buscador
                mainFragment.etSerach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the Done action hides the keyboard, but returning true consumes
                        // every editor action.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            hideSoftKeyboard.hideKey();
                        }
                        return true;
                    }
                });
            } else {
                Crashlytics.log(1, "SEARCH ERROR", PageFragment02.class.getSimpleName());
            }

            // Each callback that finds tvSearch empty rebuilds the layout manager and reloads the
            // full map set, so clearing the query restores the unfiltered grid; beforeTextChanged
            // sees the text before the edit, so typing the first character also reloads.
            tvSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (tvSearch.getText().toString().length() == 0) {
                        configureRvMain();
                        configRepository();
                        loadMaps();
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filtering and reloading in this callback happen only while the tab at
                    // position 1 is selected.
                    if (mainFragment.tabLayout.getSelectedTabPosition() == 1) {
                        if (tvSearch.getText().toString().length() != 0) {
                            // Non-empty text filters with strSearch, the value copied from the
                            // main search field, not with tvSearch's own text.
                            filterSearch(adapter, strSearch);
                        } else {
                            configureRvMain();
                            configRepository();
                            loadMaps();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (tvSearch.getText().toString().length() == 0) {
                        configureRvMain();
                        configRepository();
                        loadMaps();
                    }
                }
            });
            lvMenuCategorias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tag taps follow the same tab check, and the menu is hidden after filtering.
                    if (mainFragment.tabLayout.getSelectedTabPosition() == 1) {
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
        // Runs on every view creation, including when onCreateView returns the cached rootView, so
        // the grid and its data are set up again each time. detectScreenOri needs the layout
        // manager that configureRvMain creates.
        configureRvMain();
        configRepository();
        loadMaps();
        detectScreenOri();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the current hour with the minutes dropped. The %k format gives the hour of day from 0
     * to 23, padded with a space, so at 9:41 the label ends in " 9:00" and at 14:05 in "14:00".
     */
    private void addHour(){
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        String first_hour = today.format("%k");
        String hour = first_hour +":00";
        tvHour.setText(getString(R.string.tv_update)+" "+hour);
    }

    private void injectView(){
        ButterKnife.bind(this, rootView);
    }

    /**
     * Landscape gives two columns and portrait gives one; any other orientation leaves the span
     * count unchanged. This matches the mapping in detectScreenOri.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            layoutManager.setSpanCount(2);
            isListView = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) {
            layoutManager.setSpanCount(1);
            isListView = false;
        }
    }

    /**
     * Applies the same mapping to the current configuration; layoutManager must already be set, or
     * the call throws NullPointerException.
     */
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
        // detectScreenOri overwrites this value right after for landscape and portrait.
        isListView = true;
        // Starts with a single vertical span, which detectScreenOri widens to two in landscape.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rvMain.setLayoutManager(layoutManager);
        detectScreenOri();
    }

    private void configRepository(){
        repository = MapsRepositoryImpl.getInstance(getContext());
    }

    /**
     * When the repository already reports maps, they are shown synchronously. Otherwise it is
     * asked for them with this fragment as the callback, so showMaps runs later or an error toast
     * appears.
     */
    private void loadMaps() {
        if (repository.hasMaps()) {
            showMaps(repository.getMaps());
        } else {
            repository.requestMaps(this);
        }
    }

    @Override
    public void onMapsLoadSuccess(Map<Integer, MinecraftMap> maps) {
        showMaps(maps);
    }

    @Override
    public void onMapsLoadError(String error) {
        // Shows a fixed no-connection message; the error string passed in is not displayed.
        toast.addToast(getString(R.string.no_connection));
    }

    /**
     * Records the full set, derives the distinct tags and refreshes the tag menu. It then replaces
     * the adapter with a new one over all maps and reattaches the click handler, which reads from
     * the new adapter.
     */
    private void showMaps(Map<Integer, MinecraftMap> maps) {
        allMaps = maps;
        tagsDiferentes = new ArrayList<>();
        Collection<MinecraftMap> objetos = maps.values();
        Iterator<MinecraftMap> it = objetos.iterator();
        while (it.hasNext()){
            MinecraftMap mod = it.next();
            // Each tag gets a px suffix and its first character uppercased, so "hd" becomes "hdpx"
            // and then "Hdpx"; replaceFirst changes only the first match of that character.
            String tagInicial = mod.getTag()+"px";
            String mayuscula = ""+tagInicial.charAt(0);
            mayuscula=mayuscula.toUpperCase();
            String tag = tagInicial.replaceFirst(""+tagInicial.charAt(0), mayuscula);
            // The contains check keeps first-seen order and drops repeats; that order follows the
            // iteration order of the map's values.
            if(!tagsDiferentes.contains(tag)){
                tagsDiferentes.add(tag);
            }
        }
        loadTags();
        adapter = new MinecraftMapsAdapter(getContext(), maps);
        rvMain.setAdapter(adapter);
        // Keeps up to five off-screen item views ready before they go back to the shared recycled
        // pool.
        rvMain.setItemViewCacheSize(5);
        setOnItemClickListener();
    }

    private void showKissRate(){
        Intent intent = new Intent(getActivity(), KissRateActivity.class);
        // Request code 999 identifies the result returned by the rating screen.
        startActivityForResult(intent , 999);
    }

    /**
     * Checks a five-day window against a timestamp stored under KissRate in private preferences.
     * With no stored time it saves the current time and returns false. Later calls compare against
     * that time: a tap two days later differs by 172,800,000 ms, which is below 432,000,000 (5 ×
     * 86,400,000), so it returns true.
     */
    public boolean alreadyRatedToday(){
        boolean rated = false;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("KissRate", Context.MODE_PRIVATE);
        long lastDay = sharedPreferences.getLong("KissRate", 0);
        if (lastDay == 0){
            // never rate...
            SharedPreferences sp = getActivity().getSharedPreferences("KissRate", Context.MODE_PRIVATE);
            sp.edit().putLong("KissRate", System.currentTimeMillis()).apply();
        }else{
            Date lastDayDate = new Date(lastDay);
            Date today = new Date();
            if (today.getTime() - lastDayDate.getTime() < 432000000){
                // menos de 5 días desde la última vez: no mostrar KissRate
                rated = true;
            }
        }
        return rated;
    }

    private void setOnItemClickListener() {
        MinecraftMapsAdapter.OnItemClickListener onItemClickListener = new MinecraftMapsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position, view type and id all refer to the adapter's current data, which may be
                // a filtered subset.
                int viewType = adapter.getItemViewType(position);
                int id = (int) adapter.getItemId(position);
                hideSoftKeyboard.hideKey();
                // From position 5 onward the rating check runs first, and if it finds no recent
                // rating the rating screen opens instead of the detail view. Only view type 0
                // opens details; other types do nothing.
                if (position >= 5 && !alreadyRatedToday()){
                    // posición 5 o mayor y no ha calificado recientemente
                    showKissRate();
                }else if(viewType == 0) {
                    // Transitions are set only from API 21; older versions replace the fragment
                    // without them.
                    if (Build.VERSION.SDK_INT >= 21) {
                        setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.shared_image_view));
                        setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                    }
                    ImageView imageView = (ImageView) v.findViewById(R.id.image);
                    DetailFragment detailFragment = new DetailFragment();
                    Bundle bundle = new Bundle();
                    // The detail fragment receives the map id under id_map, taken from getItemId
                    // and cast to int.
                    bundle.putInt("id_map", id);
                    detailFragment.setArguments(bundle);
                    //Obtenemos el fragmentManager
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    //Añadir o no transiciones si es o no mayor o menor a la version de Lollipop
                    if (Build.VERSION.SDK_INT >= 21) {
                        //Añadir Animaciones entre transiciones
                        detailFragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.shared_image_view));
                        detailFragment.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                    }
                    //Añadir un contenedor y el fragmento que se va a instanciar en ese contenedor.
                    transaction.replace(android.R.id.content, detailFragment);
                    // Adding to the back stack lets Back return to this page; the tapped image is
                    // shared under the name shared_image_v, which the detail view must also use
                    // for the shared transition to run.
                    transaction.addToBackStack(null);
                    transaction.addSharedElement(imageView, "shared_image_v");
                    transaction.commit();
                }

            }
        };
        adapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Fills the tag menu only when there are tags and the fragment still has a context; entries
     * exactly equal to "maps" are removed before display.
     */
    private void loadTags(){
        if(tagsDiferentes.size() > 0){
            String[] arrayCategories =  ArrayUtils.removeElement(tagsDiferentes.toArray(new String[tagsDiferentes.size()]), "maps");
            List<String> categories = Arrays.asList(arrayCategories);
            if(getContext() != null) {
                adapterTags = new CategoriasAdapter(getContext(), R.layout.row_tags_main, categories);
                lvMenuCategorias.setAdapter(adapterTags);
                adapterTags.notifyDataSetChanged();
            }
        }
    }

    /**
     * Matches the lower-cased query against each map's tag as stored and against its lower-cased
     * name and description. A map that matches any of the three is kept once under its original
     * key, and the adapter gets that subset.
     */
    private void filterSearch(MinecraftMapsAdapter ad,String strSearch) {
        String tagSeleccionado = strSearch.toLowerCase();
        HashMap<Integer, MinecraftMap> listaMapasPorTagNameYDesc = new HashMap<>();

        Set<Map.Entry<Integer, MinecraftMap>> entradas = allMaps.entrySet();
        Iterator<Map.Entry<Integer, MinecraftMap>> it = entradas.iterator();
        while (it.hasNext()){
            Map.Entry<Integer, MinecraftMap> entrada = it.next();
            String tagsDelMapa = entrada.getValue().getTag();
            String namesDelMapa = entrada.getValue().getName().toLowerCase();
            String descDelMapa = entrada.getValue().getDescription().toLowerCase();

            if(tagsDelMapa.contains(tagSeleccionado)){
                listaMapasPorTagNameYDesc.put(entrada.getKey(), entrada.getValue());
            }else if(namesDelMapa.contains(tagSeleccionado)){
                listaMapasPorTagNameYDesc.put(entrada.getKey(), entrada.getValue());
            }else if(descDelMapa.contains(tagSeleccionado)){
                listaMapasPorTagNameYDesc.put(entrada.getKey(), entrada.getValue());
            }
        }
        ad.actualizar(listaMapasPorTagNameYDesc);
    }

    private void filterTags(MinecraftMapsAdapter ad, int position) {
        // The menu position indexes tagsDiferentes, and dropping px turns "16px" into "16"; each
        // map whose raw tag contains that text, compared case-sensitively, is kept.
        String tagSeleccionado = tagsDiferentes.get(position).replace("px", "");
        HashMap<Integer, MinecraftMap> listaMapasdelTag = new HashMap<>();
        Set<Map.Entry<Integer, MinecraftMap>> entradas = allMaps.entrySet();
        Iterator<Map.Entry<Integer, MinecraftMap>> it = entradas.iterator();
        while (it.hasNext()){
            Map.Entry<Integer, MinecraftMap> entrada = it.next();
            String tagsDelMapa = entrada.getValue().getTag();
            if(tagsDelMapa.contains(tagSeleccionado)){
                listaMapasdelTag.put(entrada.getKey(), entrada.getValue());
            }
            // The adapter receives the partial result after each entry, ending with the full
            // filtered set.
            ad.actualizar(listaMapasdelTag);
        }
    }

    /**
     * Lower-cases every element in place through the list iterator, so the list must support set,
     * as lists from Arrays.asList do.
     */
    public static void replace(List<String> strings) {
        ListIterator<String> iterator = strings.listIterator();
        while (iterator.hasNext()) {
            iterator.set(iterator.next().toLowerCase());
        }
    }

    /**
     * From Lollipop it starts the slide_up animation at the long duration and sets the menu to
     * GONE; earlier versions only set GONE.
     */
    private void hideTags(){
        //Animaciones
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
            animation.setDuration(getContext().getResources().getInteger(R.integer.anim_duration_long));
            lvMenuCategorias.setAnimation(animation);
            lvMenuCategorias.animate();
            animation.start();
            lvMenuCategorias.setVisibility(View.GONE);
        }else{
            lvMenuCategorias.setVisibility(View.GONE);
        }
    }

}
