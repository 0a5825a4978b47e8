package com.jallerix.apptexturesminecraft.jsonOnline;

import com.jallerix.apptexturesminecraft.jsonInternal.FavMap;

// A map of the online catalogue: the same JSON fields as a favourite
public class MinecraftMap extends FavMap {

    public MinecraftMap(int ID, String icon, String name, String version, String zip, String tag, String premium, String description, String id1, int maps) {
        super(ID, icon, name, version, zip, tag, premium, description, id1, maps);
    }
}
