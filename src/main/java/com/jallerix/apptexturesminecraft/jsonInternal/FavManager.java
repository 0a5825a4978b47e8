/*
 * Keeps a list of favourite entries as a JSON array in favs.json under the app's data directory,
 * using Gson to turn the file into FavMap objects and back. Every method opens the file fresh,
 * reads the whole array and builds a new list from it. Methods that change the list then overwrite
 * the file with that list, so nothing carries between calls except the instance fields. The
 * constructor used decides the target: the full constructor supplies an entry to append or replace
 * and the ID to delete, and the zip constructor supplies the zip to look up or remove. Errors are
 * printed and swallowed, so callers get no signal beyond an empty map or false.
 */
package com.jallerix.apptexturesminecraft.jsonInternal;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavManager {

    /**
     * Every method builds the file path from this value, so changing it moves where favourites are
     * read and written.
     */
    public String PACKAGE_NAME = "com.jallerix.apptexturesminecraft";

    Activity activity;
    Context context;

    /**
     * Together with the fields below, holds the entry that saveAddonCreatedJSON appends and
     * updateAddonIDJSON writes. Fields a constructor leaves unset stay 0 or null, so
     * deleteAddonIDJSON on an instance from the two-argument constructor targets ID 0.
     */
    private int ID;
    private String icon;
    private String name;
    private String version;
    private String zip;
    private String tag;
    private String premium;
    private String description;
    private String id1;
    private String adsKiss;
    private int maps;
    private int cont;

    /**
     * Each method rebuilds this list from scratch before serializing or reading it, so its
     * contents reflect only the last call.
     */
    private List<FavMap> arrAddon;
    private List<String> mod;

    /**
     * Sets only zip, for lookup and removal by zip; the other fields stay 0 or null.
     */
    public  FavManager(String zip){
        this.zip = zip;
    }

    /**
     * Leaves the entry fields at their defaults, which suits the two load methods since they take
     * no entry data.
     */
    public FavManager(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Captures one full entry; saveAddonCreatedJSON, updateAddonIDJSON and deleteAddonIDJSON use
     * these values.
     */
    public FavManager(Activity activity, Context context, int ID, String icon, String name, String version, String zip, String tag, String premium, String description, String id1, int maps ) {
        this.activity = activity;
        this.context = context;
        this.ID = ID;
        this.icon = icon;
        this.name = name;
        this.version = version;
        this.zip = zip;
        this.tag = tag;
        this.premium = premium;
        this.description = description;
        this.id1 = id1;
        this.maps = maps;
    }

    //Generate JSON
    public void saveAddonCreatedJSON() {

        // Appends this instance's entry to the stored array, or creates the file with a
        // one-element array when it does not exist yet. No duplicate check is made, so saving the
        // same ID twice leaves two entries.
        Gson gson = new Gson();

        File fileAddon = new File("/data/data/" + PACKAGE_NAME + "/", "favs.json");

        if (fileAddon.exists()) {

            try {
                FavMap[] favMap;
                try (BufferedReader br = new BufferedReader(new FileReader(fileAddon))) {
                    // Gson fills each element by matching JSON keys to FavMap field names, so a
                    // file holding [] yields an empty array and the loop below is skipped.
                    favMap = gson.fromJson(br, FavMap[].class);
                }
                arrAddon = new ArrayList<>();

                int index = 0;
                while (index < favMap.length) {

                    arrAddon.add(new FavMap(favMap[index].getID(), favMap[index].getIcon(), favMap[index].getName(),
                            favMap[index].getVersion(), favMap[index].getZip(), favMap[index].getTag(), favMap[index].getPremium(),
                            favMap[index].getDescription(), favMap[index].getId1(), favMap[index].getMaps()));

                    index++; //Necess√°rio pois trava o Looping
                }
                // The new entry always goes last, after the copies of the existing ones.
                arrAddon.add(new FavMap(ID, icon, name, version, zip, tag, premium, description, id1, maps));

                String json = gson.toJson(arrAddon);
                try {
                    // FileWriter truncates the file, so the whole list is rewritten, not just the
                    // new entry.
                    FileWriter writer = new FileWriter(fileAddon);
                    writer.write(json);
                    writer.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // A failed read or parse ends up here, and the file is left as it was.
                e.printStackTrace();
            }

        } else if (!fileAddon.exists()) {

            // On the first save there is nothing to merge, so the file ends up holding only this
            // entry.
            List<FavMap> addonsMaps = new ArrayList<>();
            addonsMaps.add(new FavMap(ID, icon, name, version, zip, tag, premium, description, id1, maps));

            String json = gson.toJson(addonsMaps);

            try {
                FileWriter writer = new FileWriter(fileAddon);
                writer.write(json);
                writer.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //Load JSON all maps
    public Map<Integer, FavMap> loadAddonCreatedJSON() {

        Gson gson = new Gson();

        File fileAddon = new File("/data/data/" + PACKAGE_NAME + "/", "favs.json");
        // Keyed by each entry's ID, and when two entries share an ID, put keeps the later one. For
        // example, entries with IDs 2, 5, 5 give a map with two keys, where key 5 holds the third
        // entry.
        Map<Integer, FavMap> favMap = new HashMap<>();

        // A missing file or a failed parse returns an empty map rather than null.
        if (fileAddon.exists()) {

            try {
                FavMap[] favsMap;
                try (BufferedReader br = new BufferedReader(new FileReader(fileAddon))) {
                    favsMap = gson.fromJson(br, FavMap[].class);
                }
                arrAddon = new ArrayList<>();

                int index = 0;
                while (index < favsMap.length) {

                    arrAddon.add(new FavMap(favsMap[index].getID(), favsMap[index].getIcon(), favsMap[index].getName(), favsMap[index].getVersion(),
                            favsMap[index].getZip(), favsMap[index].getTag(), favsMap[index].getPremium(), favsMap[index].getDescription(),
                            favsMap[index].getId1(), favsMap[index].getMaps()));

                    index++; //Necessario pois trava o Looping
                }

                gson.toJson(arrAddon);

                for (FavMap favorito : arrAddon) {
                    favMap.put(favorito.getID(), favorito);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return favMap;
    }

    //Load JSON maps with the given ID
    public Map<Integer, FavMap> loadAddonIDJSON(int id) {

        // Filters on the id argument rather than the ID field. The result holds at most one key,
        // set to the last matching entry, or is empty when nothing matches.
        Gson gson = new Gson();

        File fileAddon = new File("/data/data/" + PACKAGE_NAME + "/", "favs.json");
        Map<Integer, FavMap> favMap = new HashMap<>();

        if (fileAddon.exists()) {

            try {
                FavMap[] favsMap;
                try (BufferedReader br = new BufferedReader(new FileReader(fileAddon))) {
                    favsMap = gson.fromJson(br, FavMap[].class);
                }
                arrAddon = new ArrayList<>();

                int index = 0;
                while (index < favsMap.length) {

                    if (favsMap[index].getID() == id) {
                        arrAddon.add(new FavMap(favsMap[index].getID(), favsMap[index].getIcon(), favsMap[index].getName(), favsMap[index].getVersion(),
                                favsMap[index].getZip(), favsMap[index].getTag(), favsMap[index].getPremium(), favsMap[index].getDescription(),
                                favsMap[index].getId1(), favsMap[index].getMaps()));
                    }
                    index++; //Necessario pois trava o Looping
                }

                for (FavMap favorito : arrAddon) {
                    favMap.put(favorito.getID(), favorito);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return favMap;
    }

    public boolean loadAddonUrlJSON() {

        // Reports whether any stored entry's zip equals this instance's zip, compared by content.
        Gson gson = new Gson();
        boolean status;

        File fileAddon = new File("/data/data/" + PACKAGE_NAME + "/", "favs.json");

        if (fileAddon.exists()) {

            try {
                FavMap[] favsMap;
                try (BufferedReader br = new BufferedReader(new FileReader(fileAddon))) {
                    favsMap = gson.fromJson(br, FavMap[].class);
                }
                arrAddon = new ArrayList<>();

                int index = 0;
                while (index < favsMap.length) {

                    // Calls equals on the stored value, so an entry without a zip throws and the
                    // catch below returns false.
                    if (favsMap[index].getZip().equals(zip)) {
                        arrAddon.add(new FavMap(favsMap[index].getID(), favsMap[index].getIcon(), favsMap[index].getName(), favsMap[index].getVersion(),
                                favsMap[index].getZip(), favsMap[index].getTag(), favsMap[index].getPremium(), favsMap[index].getDescription(),
                                favsMap[index].getId1(), favsMap[index].getMaps()));
                    }
                    index++; //Necessario pois trava o Looping
                }

                // Only whether something matched matters here; the collected copies are not
                // returned.
                if (arrAddon.isEmpty()) status = false;
                else status = true;

            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        } else {
            status = false;
        }
        return status;
    }

    public void updateAddonIDJSON() {

        // Replaces every stored entry whose ID equals this instance's ID with the instance's
        // fields and keeps the original order. When nothing matches, the file is rewritten with
        // the same entries.
        Gson gson = new Gson();

        File fileAddon = new File("/data/data/" + PACKAGE_NAME + "/", "favs.json");

        if (fileAddon.exists()) {

            try {
                FavMap[] favsMap;
                try (BufferedReader br = new BufferedReader(new FileReader(fileAddon))) {
                    favsMap = gson.fromJson(br, FavMap[].class);
                }
                arrAddon = new ArrayList<>();

                int index = 0;
                while (index < favsMap.length) {

                    // Example: with stored IDs 1, 4, 7 and ID 4, the result is 1, then the new
                    // entry, then 7.
                    if (favsMap[index].getID() == ID) {
                        arrAddon.add(new FavMap(ID, icon, name, version, zip, tag, premium, description, id1, maps));
                    } else {
                        arrAddon.add(new FavMap(favsMap[index].getID(), favsMap[index].getIcon(), favsMap[index].getName(), favsMap[index].getVersion(),
                                favsMap[index].getZip(), favsMap[index].getTag(), favsMap[index].getPremium(), favsMap[index].getDescription(),
                                favsMap[index].getId1(), favsMap[index].getMaps()));
                    }
                    index++; //Necessario pois trava o Looping
                }

                String json = gson.toJson(arrAddon);
                try {
                    FileWriter writer = new FileWriter(fileAddon);
                    writer.write(json);
                    writer.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteAddonIDJSON() {

        // Keeps only the entries whose ID differs from this instance's ID, so every entry with
        // that ID is removed in one call.
        Gson gson = new Gson();

        File fileAddon = new File("/data/data/" + PACKAGE_NAME + "/", "favs.json");

        if (fileAddon.exists()) {

            try {
                FavMap[] favsMap;
                try (BufferedReader br = new BufferedReader(new FileReader(fileAddon))) {
                    favsMap = gson.fromJson(br, FavMap[].class);
                }
                arrAddon = new ArrayList<>();

                int index = 0;
                while (index < favsMap.length) {

                    if (!(favsMap[index].getID() == ID)) {
                        arrAddon.add(new FavMap(favsMap[index].getID(), favsMap[index].getIcon(), favsMap[index].getName(), favsMap[index].getVersion(),
                                favsMap[index].getZip(), favsMap[index].getTag(), favsMap[index].getPremium(), favsMap[index].getDescription(),
                                favsMap[index].getId1(), favsMap[index].getMaps()));
                    }
                    index++; //Necessario pois trava o Looping
                }

                // If nothing was removed, the same entries are written back; if everything was
                // removed, the file holds an empty array.
                String json = gson.toJson(arrAddon);
                try {
                    FileWriter writer = new FileWriter(fileAddon);
                    writer.write(json);
                    writer.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteAddonURLJSON() {

        // Removes the entries whose zip equals this instance's zip, and is meant for instances
        // built with the zip constructor.
        Gson gson = new Gson();

        File fileAddon = new File("/data/data/" + PACKAGE_NAME + "/", "favs.json");

        if (fileAddon.exists()) {

            try {
                FavMap[] favsMap;
                try (BufferedReader br = new BufferedReader(new FileReader(fileAddon))) {
                    favsMap = gson.fromJson(br, FavMap[].class);
                }
                arrAddon = new ArrayList<>();

                int index = 0;
                while (index < favsMap.length) {

                    // An entry without a zip throws here, so the catch skips the write and the
                    // file stays unchanged.
                    if (!(favsMap[index].getZip().equals(zip))) {
                        arrAddon.add(new FavMap(favsMap[index].getID(), favsMap[index].getIcon(), favsMap[index].getName(), favsMap[index].getVersion(),
                                favsMap[index].getZip(), favsMap[index].getTag(), favsMap[index].getPremium(), favsMap[index].getDescription(),
                                favsMap[index].getId1(), favsMap[index].getMaps()));
                    }
                    index++; //Necessario pois trava o Looping
                }

                String json = gson.toJson(arrAddon);
                try {
                    FileWriter writer = new FileWriter(fileAddon);
                    writer.write(json);
                    writer.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
