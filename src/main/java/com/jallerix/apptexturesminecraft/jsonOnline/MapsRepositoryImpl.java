/*
 * Fetches the map catalogue as a JSON array over HTTP on a background task and turns it into a map
 * keyed by each entry's ID, in the order the server sent them. The result is kept on one shared
 * instance per application context. Callers either check hasMaps and read getMaps, which is null
 * until a request has succeeded, or call requestMaps and wait for the Callback. The Callback is
 * run on the main thread in onPostExecute, which is also the only place the kept map is replaced.
 */
package com.jallerix.apptexturesminecraft.jsonOnline;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

// Loads the maps list from the maps server and keeps it, keyed by the map ID
public class MapsRepositoryImpl implements MapsRepository {

    private static final String URL_MAPS = "https://maps-host.example/MapsMC/android/textures.json";

    private static MapsRepositoryImpl instance;

    private final Context context;
    private Map<Integer, MinecraftMap> maps;

    private MapsRepositoryImpl(Context context) {
        this.context = context;
    }

    /**
     * Stores the application context, not the caller's. When a different application context is
     * passed, a new instance replaces the old one and any maps it held are dropped.
     */
    public static synchronized MapsRepositoryImpl getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new MapsRepositoryImpl(appContext);
        }
        return instance;
    }

    @Override
    public boolean hasMaps() {
        return maps != null;
    }

    @Override
    public Map<Integer, MinecraftMap> getMaps() {
        return maps;
    }

    @Override
    public void requestMaps(Callback callback) {
        new MapsRequest(callback).execute();
    }

    /**
     * Non-static inner class, so a successful request writes straight into the outer instance's
     * maps field.
     */
    private class MapsRequest extends AsyncTask<Void, Void, Map<Integer, MinecraftMap>> {

        private final Callback callback;
        private String error;

        MapsRequest(Callback callback) {
            this.callback = callback;
        }

        @Override
        protected Map<Integer, MinecraftMap> doInBackground(Void... params) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(URL_MAPS).openConnection();
                // A non-200 status ends the request with an error such as "HTTP 404" and a null
                // result, without reading the body.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    error = "HTTP " + connection.getResponseCode();
                    return null;
                }
                MinecraftMap[] list;
                try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                    list = new Gson().fromJson(reader, MinecraftMap[].class);
                }
                // LinkedHashMap keeps the JSON order. If two entries share an ID, the later one
                // replaces the earlier value but keeps the earlier one's position.
                Map<Integer, MinecraftMap> result = new LinkedHashMap<>();
                for (MinecraftMap map : list) {
                    result.put(map.getID(), map);
                }
                return result;
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Map<Integer, MinecraftMap> result) {
            // A null result is the failure signal; error was set in doInBackground before it
            // returned. On failure the previously kept maps stay as they were.
            if (result == null) {
                callback.onMapsLoadError(error);
            } else {
                maps = result;
                callback.onMapsLoadSuccess(result);
            }
        }
    }
}
