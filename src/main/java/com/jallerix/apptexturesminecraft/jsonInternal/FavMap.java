/*
 * Holds one favourite entry as Gson reads it from and writes it to favs.json. The JSON keys are
 * the field names below, so renaming a field changes the stored format and stops older files from
 * filling that field.
 */
package com.jallerix.apptexturesminecraft.jsonInternal;

// A Class to get the Created Maps from the JSON
public class FavMap {

    private int ID;
    private String icon;
    private  String name;
    private String version;
    private String zip;
    private String tag;
    private String premium;
    private String description;
    private String id1;
    /**
     * The constructor does not take this value, so entries that FavManager copies through it carry
     * null here.
     */
    private String adsKiss;
    private int maps;

    public static final int DEFAULT_ID = -1;

    /**
     * Sets every field except adsKiss; FavManager builds each copy and each new entry through this
     * constructor.
     */
    public FavMap(int ID, String icon, String name, String version, String zip, String tag, String premium, String description, String id1, int maps) {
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

    @Override
    public String toString() {
        return "MinecraftTexture{" +
                "ID='" + ID + '\'' +
                ",icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", version='" + version +'\'' +
                ", zip='" + zip + '\'' +
                ", tag=" + tag +
                ", premium=" + premium +
                ", description='" + description + '\'' +
                ", id1='" + id1 + '\'' +
                ", adsKiss='" + adsKiss + '\'' +
                ", maps=" + maps +
                '}';
    }

    /**
     * FavManager matches entries by this value and uses it as the key of the maps it returns.
     */
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * FavManager calls equals on this value, so a null zip makes its zip lookups and removals
     * throw.
     */
    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public int getMaps() {
        return maps;
    }

    public void setMaps(int maps) {
        this.maps = maps;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getId1() {
        return id1;
    }

    public void setId1(String id1) {
        this.id1 = id1;
    }

    public String getAdsKiss() {
        return adsKiss;
    }

    public void setAdsKiss(String adsKiss) {
        this.adsKiss = adsKiss;
    }
}
