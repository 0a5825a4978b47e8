/*
 * Shows favourite entries, held in a map keyed by integer id, as RecyclerView rows. At
 * construction and on actualizar, the map's keys are copied into a list so that a row position can
 * find a key; both getItemId and onBindViewHolder read through that list. Each bind looks up the
 * entry, cleans a few HTML entities out of its name, shows or hides the premium badge and loads
 * the icon with Picasso. A click on a row goes through ViewHolder to the listener given to
 * setOnItemClickListener, along with the adapter position.
 */
package com.jallerix.apptexturesminecraft.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.jsonInternal.FavManager;
import com.jallerix.apptexturesminecraft.jsonInternal.FavMap;
import com.jallerix.apptexturesminecraft.utils.customComponents.TextViewPlus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

public class MinecraftFavAdapter extends RecyclerView.Adapter<MinecraftFavAdapter.ViewHolder> {

    private Context context;
    /**
     * Source of row data; row position i shows the entry stored under keys.get(i).
     */
    private Map<Integer, FavMap> maps;
    /**
     * List copy of the current map's keys in the key set's iteration order, rebuilt whenever maps
     * is replaced.
     */
    ArrayList<Integer> keys;
    /**
     * Holds whichever entry was bound last; each onBindViewHolder call overwrites it.
     */
    FavMap map;
    /**
     * Stays null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    OnItemClickListener itemClickListener;
    private static final String URL_RUTA_IMAGE = "https://content.example/MapsMC/android/images/";
    private static final String URL_RUTA_IMAGE_DEFAULT = "img_default.png";

    //GET THE CONTEX AND A MAP CONTENT
    public MinecraftFavAdapter(Context context, Map<Integer, FavMap> maps) {
        this.context = context;
        this.maps = maps;
        // Copying into a list allows lookup by index; a key set that iterates as {7, 3} gives
        // position 0 → key 7 and position 1 → key 3.
        this.keys = new ArrayList<>(maps.keySet());
        for(int item : keys){
            maps.get(item);
        }
    }

    /**
     * Swaps in the new map and rebuilds keys from it; getItemCount reads maps directly, so the row
     * count follows the new map at once.
     */
    public void actualizar(Map<Integer, FavMap> nuevos) {
        maps = nuevos;
        notifyDataSetChanged();
        this.keys = new ArrayList<>(maps.keySet());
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
        // Uses the map key as the row id; a position outside 0..size-1 makes ArrayList throw
        // IndexOutOfBoundsException.
        return keys.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //GET THE CHILD VIEW
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_fav_main, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //FUNCTION TO POSITION AND THEN DECLARE THE VALUES
        map = maps.get(keys.get(position));
        String isPremium = map.getPremium();

        FavManager favManager = new FavManager(map.getZip());

        // Strips tabs and turns three numeric entities into "-", "'" and "&"; for example
        // "Sky&#038;Sea&#8211;v2" becomes "Sky&Sea-v2".
        String nameCleanAmpersan = map.getName().replace("\t", "").replace("&#8211;", "-").replace("&#8217;", "'").replace("&#038;", "&");

        String nameMain = nameCleanAmpersan;

        //IF THE ADDON IS PREMIUM THE IMAGE CHECK WILL BE SHOWN
        if(isPremium == null || "no".equals(isPremium) || "0".equals(isPremium)){
            holder.ivPremCheck.setVisibility(View.GONE);
        }else{
            holder.ivPremCheck.setVisibility(View.VISIBLE);
        }

        // trim removes leading and trailing whitespace left over after cleaning.
        holder.name.setText(nameMain.trim());

        loadPicture(holder, map);
    }

    /**
     * Picasso loads the icon URL asynchronously into holder.image and shows the placeholder
     * drawable until the image arrives.
     */
    private void loadPicture(ViewHolder holder, FavMap map) {
        //USING PICASSO DEPENDENCE TO LOAD THE IMAGE AND THE PLACEHOLDER
        Picasso.with(context).load(map.getIcon())
                .placeholder(context.getResources().getDrawable(R.drawable.placeholder_image))
                .into(holder.image);
    }

    /**
     * Finds the row_fav_main child views once per inflated row so that binding needs no lookups,
     * and handles clicks for its row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout mainContainer;
        public TextViewPlus name;
        public LinearLayout nameContainer;
        public ImageView image;
        public ImageView ivFavCheck;
        public ImageView ivPremCheck;

        public ViewHolder(View itemView) {
            super(itemView);

            mainContainer = (LinearLayout) itemView.findViewById(R.id.main_container);
            name = (TextViewPlus) itemView.findViewById(R.id.name);
            nameContainer = (LinearLayout) itemView.findViewById(R.id.name_container_bot);
            image = (ImageView) itemView.findViewById(R.id.image);
            ivFavCheck = (ImageView) itemView.findViewById(R.id.iv_fav_check);
            ivPremCheck = (ImageView) itemView.findViewById(R.id.iv_premium_check);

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

    /**
     * Implemented by the hosting screen; it receives the clicked row view and its adapter
     * position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
