/*
 * Downloads both image URLs of one AdInfo on a background thread and stores the bytes on it. The
 * callback then runs on the main thread whether or not the downloads worked.
 */
package com.lantano.adsmobusi;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the ad's portrait and landscape images, then runs the callback.
 */
class ImageLoadTask extends AsyncTask<AdInfo, Void, AdInfo> {
    private final Runnable callback;

    ImageLoadTask(Runnable callback) {
        this.callback = callback;
    }

    @Override
    protected AdInfo doInBackground(AdInfo... adverts) {
        // Only the first argument is used.
        AdInfo advert = adverts[0];
        advert.setImgPortrait(fetch(advert.getImgUrlPortrait()));
        advert.setImgLandscape(fetch(advert.getImgUrlLandscape()));
        return advert;
    }

    @Override
    protected void onPostExecute(AdInfo advert) {
        callback.run();
    }

    /**
     * A blank URL gives an empty array without touching the network. Any download failure is
     * logged and also gives an empty array, so callers see empty bytes rather than an exception.
     * The body is read in 8 KB chunks until read returns -1.
     */
    private static byte[] fetch(String url) {
        if (url.trim().isEmpty()) {
            return new byte[]{};
        }
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (Exception e) {
            LantanoAdLog.d("Error loading image " + url);
            return new byte[]{};
        }
    }
}
