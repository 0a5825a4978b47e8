/*
 * Downloads a VAST document on the thread that runs it and hands the text to the player's
 * loadVideoWithData. Any failure while opening or reading calls the listener's onVastError
 * instead, and the player gets no data.
 */
package com.lantano.adsmobusi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

class VastLoaderRunnable implements Runnable {
    final LantanoVASTPlayer player;
    final String url;

    VastLoaderRunnable(LantanoVASTPlayer player, String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public void run() {
        String vastContents = "";
        String newline = System.getProperty("line.separator");
        BufferedReader reader = null;
        try {
            URL vastUrl = new URL(url);
            // Lines are rejoined with the system line separator, so the text ends with a separator
            // even if the source did not.
            reader = new BufferedReader(new InputStreamReader(vastUrl.openStream()));

            StringBuffer builder = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append(newline);
            }

            vastContents = builder.toString();

        } catch (Exception ex) {
            player.listener.onVastError();
            return;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    //Ignore
                }
            }
        }

        player.loadVideoWithData(vastContents);
    }
}
