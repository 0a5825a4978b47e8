/*
 * Contract for a source of maps keyed by integer id: check hasMaps, read getMaps, or call
 * requestMaps and await the Callback.
 */
package com.jallerix.apptexturesminecraft.jsonOnline;

import java.util.Map;

public interface MapsRepository {

    boolean hasMaps();

    Map<Integer, MinecraftMap> getMaps();

    void requestMaps(Callback callback);

    interface Callback {
        void onMapsLoadSuccess(Map<Integer, MinecraftMap> maps);

        void onMapsLoadError(String error);
    }
}
