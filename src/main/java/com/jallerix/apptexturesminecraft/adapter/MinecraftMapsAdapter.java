/*
 * Shows online map entries, held in a map keyed by integer id, as RecyclerView rows in a random
 * order. The key list is shuffled at construction and on actualizar; getItemId and
 * onBindViewHolder both index into it, so the order holds until the next data swap. Each bind
 * resets the ad area, asks FavManager (built from the entry's zip value) whether the entry is a
 * saved favourite to pick the heart drawable, cleans the name, shows or hides the premium badge
 * and loads the icon with Picasso. Each new ViewHolder also reads two stored integers from
 * preferences into adapter fields, and row clicks go to the listener with the adapter position.
 */
package com.jallerix.apptexturesminecraft.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.jsonInternal.FavManager;
import com.jallerix.apptexturesminecraft.jsonOnline.MinecraftMap;
import com.jallerix.apptexturesminecraft.utils.customComponents.TextViewPlus;
import com.jallerix.apptexturesminecraft.utils.shadesPreferences.ShadesPreferencesControl;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class MinecraftMapsAdapter extends RecyclerView.Adapter<MinecraftMapsAdapter.ViewHolder> {

    private Context context;
    /**
     * Source of row data; position i shows the entry stored under keys.get(i).
     */
    private Map<Integer, MinecraftMap> maps;
    /**
     * Shuffled list of the map's keys that sets the display order.
     */
    ArrayList<Integer> keys;
    MinecraftMap map;
    /**
     * Together with stateFull, written by every ViewHolder constructor, so both hold the values
     * read by the most recently created holder.
     */
    int stateNoAds;
    int stateFull;
    AdSize adSize = null;
    int cont = 1;
    /**
     * Stays null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    OnItemClickListener itemClickListener;
    private static final String URL_RUTA_IMAGE = "https://content.example/MapsMC/android/images/";
    private static final String URL_RUTA_IMAGE_DEFAULT = "img_default.png";

    //GET THE CONTEX AND A MAP CONTENT
    public MinecraftMapsAdapter(Context context, Map<Integer, MinecraftMap> maps) {
        this.context = context;
        this.maps = maps;
        this.keys = new ArrayList<>(maps.keySet());
        //RANDOM THE ADDONS
        Collections.shuffle(keys);
        for(int item : keys){
            maps.get(item);
        }
    }

    /**
     * Replaces the map and rebuilds and reshuffles keys, so every update gives a new random order.
     */
    public void actualizar(Map<Integer, MinecraftMap> nuevos) {
        maps = nuevos;
        notifyDataSetChanged();
        this.keys = new ArrayList<>(maps.keySet());
        //RANDOM THE ADDONS
        Collections.shuffle(keys);
        for(int item : keys){
            maps.get(item);
        }
    }

    @Override
    public int getItemCount() {
        // Equals keys.size() while keys is built from this same map's key set.
        return maps.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the map key as the row id; the position must be within 0..size-1.
        return keys.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //GET THE CHILD VIEW
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_main, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are recycled, so each bind hides the ad area and shows the content container,
        // whatever state the row had before.
        holder.adMain.setVisibility(View.GONE);
        holder.mainContainer.setVisibility(View.VISIBLE);
        //FUNCTION TO POSITION AND THEN DECLARE THE VALUES
        map = maps.get(keys.get(position));
        String isPremium = map.getPremium();

        FavManager favManager = new FavManager(map.getZip());

        //THIS IF VERIFY IF THE ACTUAL ADDON IS SAVED IN THE FAVS ADDONS
        if(favManager.loadAddonUrlJSON()){
                holder.ivFavCheck.setBackground(context.getResources().getDrawable(R.drawable.ic_fav_add));
        }else{
                holder.ivFavCheck.setBackground(context.getResources().getDrawable(R.drawable.ic_fav_noadd));
        }

        // Strips tabs and turns three numeric entities into "-", "'" and "&"; for example
        // "A&#8217;s Map" becomes "A's Map".
        String nameCleanAmpersan = map.getName().replace("\t", "").replace("&#8211;", "-").replace("&#8217;", "'").replace("&#038;", "&");

        String nameMain = nameCleanAmpersan;

        //IF THE ADDON IS PREMIUM THE IMAGE CHECK WILL BE SHOWN
        if(isPremium == null || "no".equals(isPremium) || "0".equals(isPremium)){
            holder.ivPremCheck.setVisibility(View.GONE);
        }else{
            holder.ivPremCheck.setVisibility(View.VISIBLE);
        }

        holder.name.setText(nameMain.trim());

        loadPicture(holder, map);
    }

    /**
     * Reads the orientation at call time: landscape gives true and portrait gives false, and any
     * other value keeps the starting value, true.
     */
    private boolean detectScreenOri() {

        boolean isLand = true;

        if(context.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE)
            isLand = true;
        else if(context.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT)
            isLand = false;
        return isLand;
    }

    /**
     * Picasso loads the icon URL asynchronously into holder.image and shows the placeholder
     * drawable until the image arrives.
     */
    private void loadPicture(ViewHolder holder, MinecraftMap map) {
        //USING PICASSO DEPENDENCE TO LOAD THE IMAGE AND THE PLACEHOLDER
        Picasso.with(context).load(map.getIcon())
                .placeholder(context.getResources().getDrawable(R.drawable.placeholder_image))
                .into(holder.image);
    }

    /**
     * Finds the row_main child views once per inflated row, handles clicks for its row, and
     * refreshes the adapter's two stored flags.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AdView adView;
        public CardView cardView;
        public RelativeLayout mainContainer;
        public TextViewPlus name;
        public LinearLayout nameContainer;
        public LinearLayout adMain;
        public LinearLayout adContainer;
        public ImageView image;
        public ImageView imageView;
        public ImageView ivFavCheck;
        public ImageView ivPremCheck;
        ShadesPreferencesControl shadesPreferencesControl;

        public ViewHolder(View itemView) {
            super(itemView);

            mainContainer = (RelativeLayout) itemView.findViewById(R.id.main_container);
            name = (TextViewPlus) itemView.findViewById(R.id.name);
            nameContainer = (LinearLayout) itemView.findViewById(R.id.name_container_bot);
            adMain = (LinearLayout) itemView.findViewById(R.id.ll_ad_main);
            adContainer = (LinearLayout) itemView.findViewById(R.id.ll_ad_container);
            image = (ImageView) itemView.findViewById(R.id.image);
            imageView = (ImageView) itemView.findViewById(R.id.btn_install_map);
            ivFavCheck = (ImageView) itemView.findViewById(R.id.iv_fav_check);
            ivPremCheck = (ImageView) itemView.findViewById(R.id.iv_premium_check);
            cardView = (CardView) itemView.findViewById(R.id.placeCard);

            shadesPreferencesControl = new ShadesPreferencesControl(context);

            // Each call passes two string names to ShadesReadInt and stores the result in the
            // outer adapter's fields, not in the holder.
            stateNoAds = shadesPreferencesControl.ShadesReadInt("EstadoBanner", "BannerComprado");
            stateFull = shadesPreferencesControl.ShadesReadInt("EstadoFullVersion", "FullVersionComprado");

            // Makes the whole row clickable, not only its child views.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
            // removed; the value is passed on unchanged.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(itemView, getAdapterPosition());
            }
        }


    }

    //CREarTE CUSTOM EVENT TO DETECT THE ITEM CLICKED IN THE MAIN ACTIVITY
    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        // Only one listener is kept: a later call replaces it, and null stops click forwarding.
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
