/*
 * Fetches popup JSON over HTTP off the main thread and hands the body to a listener on the main
 * thread. The task takes a list whose first entry is a language code and second an app package id,
 * both placed in the query string. The listener gets null on a non-200 response or an I/O error.
 */
package com.jallerix.apptexturesminecraft.utils.textAds;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class Request extends AsyncTask<List<String>, Void, String> {

    GetJSONListener getJSONListener;

    public Request(GetJSONListener getJSONListener) {
        this.getJSONListener = getJSONListener;
    }

    public interface GetJSONListener {
        public void onRemoteCallComplete(String jsonFromNet);
    }

    @Override
    protected String doInBackground(List<String>... params) {
        String json = null;
        try {
            // Only params[0] is read, and it needs at least two entries or get throws.
            json = getResponseText("https://popup.example/appop_android/popup.php?lang=" + params[0].get(0) + "&id=" + params[0].get(1));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    protected void onPostExecute(String json) {
        getJSONListener.onRemoteCallComplete(json);
    }

    private String getResponseText(String stringUrl) throws IOException {
        StringBuilder response  = new StringBuilder();

        URL url = new URL(stringUrl);
        HttpURLConnection httpconn = (HttpURLConnection)url.openConnection();
        try {
            // A non-200 status returns null before any reading, while the finally block still
            // disconnects.
            if (httpconn.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                return null;
            }
            try (BufferedReader input = new BufferedReader(new InputStreamReader(httpconn.getInputStream()), 8192)) {
                String strLine = null;
                while ((strLine = input.readLine()) != null)
                {
                    // Line breaks are dropped as the lines are joined.
                    response.append(strLine);
                }
            }
        } finally {
            httpconn.disconnect();
        }

        return response.toString();
    }

}
