/*
 * Requests ad descriptions for a zone over HTTP GET and turns the JSON reply into AdInfo objects;
 * it also sends fire-and-forget GETs for ping and pixel URLs. loadAds calls fetchResponse, which
 * sets headers through setRequestHeaders and reads the body through readResponseBody.
 * parseResponse then checks the status field, and only an OK status leads on to parseAds and
 * parseAdInfo. Cookies from Set-Cookie headers go into one static CookieManager and are sent back
 * on later requests, so all calls share that state. Failures are swallowed and show up as a KO
 * string, an empty body or a null result.
 */
package com.lantano.adsmobusi;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internal class that request the ads using an HTTP client
 */
class AdRequester {

    /**
     * Cookie store shared by every request; it is written in readResponseBody and read in
     * setRequestHeaders.
     */
    private static final CookieManager cookieManager;

    static {
        cookieManager = new CookieManager();
    }

    /**
     * Integer fields such as type_advert, banner_size, auto, position and mute are used as enum
     * ordinals, so a value of 2 picks the third constant. An out-of-range value throws
     * ArrayIndexOutOfBoundsException and a missing key throws JSONException; parseAds catches
     * both.
     */
    private static
    @NonNull
    AdInfo parseAdInfo(@NonNull JSONObject jsonObject) throws JSONException {
        AdInfo adInfo = new AdInfo();
        adInfo.setZoneId(jsonObject.getString("id_zone"));
        adInfo.setTypeAdvert(LantanoAdType.values()[jsonObject.getInt("type_advert")]);
        adInfo.setBannerSize(Constants.BannerSize.values()[jsonObject.getInt("banner_size")]);
        adInfo.setAuto(Constants.AutoStates.values()[jsonObject.getInt("auto")]);
        adInfo.setTimeout(jsonObject.getInt("timeout"));
        adInfo.setClose(jsonObject.getInt("close"));
        adInfo.setRepeatTime(jsonObject.getInt("repeat_time"));
        adInfo.setPosition(Constants.BannerAutoPosition.values()[jsonObject.getInt("position")]);
        adInfo.setImgUrlPortrait(jsonObject.getString("img_url_portrait"));
        adInfo.setImgUrlLandscape(jsonObject.getString("img_url_landscape"));
        adInfo.setVideoUrl(jsonObject.getString("video_url"));
        adInfo.setMute(Constants.MuteStates.values()[jsonObject.getInt("mute")]);
        // The advertising ID is appended to the click link when tracking is allowed.
        adInfo.setLinkUrl(AdvertisingIdHelper.appendTrackingSuffix(jsonObject.getString("link_url")));
        adInfo.setPixelUrl(jsonObject.getString("pixel_url"));
        adInfo.setTitle(jsonObject.getString("title"));
        adInfo.setDescription(jsonObject.getString("description"));
        adInfo.setBannerClosePosition(jsonObject.getInt("banner_close_position"));
        adInfo.setBannerCloseVisibility(jsonObject.getInt("banner_close_visibility"));
        adInfo.setInterstitialClosePosition(jsonObject.getInt("interstitial_close_position"));

        return adInfo;
    }

    /**
     * The size argument only presizes the builder, and 0 starts it empty. Reading continues to the
     * end of the stream whatever size says.
     */
    private static
    @NonNull
    String readStream(@NonNull InputStream stream, int size) throws IOException {
        Reader inputStreamReader = new InputStreamReader(stream, "UTF-8");
        StringBuilder body = new StringBuilder(size);
        char[] chars = new char[8192];
        int count;
        // the body may come in several pieces: read them all, up to the end of the stream
        while ((count = inputStreamReader.read(chars)) != -1) {
            body.append(chars, 0, count);
        }
        return body.toString();
    }

    /**
     * For example, zone z1, company "a b" and width 1080 give
     * ?id_zone=z1&company=a%20b&width=1080. Any exception while connecting returns the KO status
     * string instead of a body.
     */
    private static
    @NonNull
    String fetchResponse(@NonNull String baseUrl,
                         @NonNull String zoneId,
                         @NonNull String company,
                         int width) {
        String result;
        HttpURLConnection urlConnection = null;

        try {
            String finalUrl = baseUrl + "?id_zone=" + Uri.encode(zoneId) +
                    "&company=" + Uri.encode(company) +
                    "&width=" + String.valueOf(width);
            URL url = new URL(finalUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Values are in milliseconds: 10 s to read and 15 s to connect.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            // Asks for an uncompressed body so it can be read as plain text.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            setRequestHeaders(urlConnection, "YOUR_API_TOKEN");
            urlConnection.connect();

            return readResponseBody(urlConnection);

        } catch (Exception e) {
            result = Constants.HTTPResponse.KO.toString();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return result;
    }

    /**
     * Any status other than KO, matched case-insensitively, counts as OK. For KO with logging on,
     * data.msg is read and logged; a missing data or msg is caught and the result is still KO. Bad
     * JSON, such as an empty body, also yields KO.
     */
    private static
    @NonNull
    String parseResponse(@NonNull String responseBody, boolean reportLogError) {
        String status;

        try {
            ServerResponse responseModel = new ServerResponse();
            JSONObject jsonResponse = new JSONObject(responseBody);
            responseModel.setStatus(jsonResponse.getString("status"));

            if (responseModel.getStatus().equalsIgnoreCase(Constants.HTTPResponse.KO.toString())) {
                if (reportLogError) {
                    JSONObject errorContainer = jsonResponse.getJSONObject("data");
                    responseModel.setMessage(errorContainer.getString("msg"));
                    LantanoAdLog.d(responseModel.getMessage());
                }
                status = Constants.HTTPResponse.KO.toString();
            } else {
                status = Constants.HTTPResponse.OK.toString();
            }
        } catch (Exception e) {
            LantanoAdLog.d("Unknown error parsing response");
            status = Constants.HTTPResponse.KO.toString();
        }

        return status;
    }

    /**
     * Cookies are stored before the body is read, and only the first cookie that HttpCookie.parse
     * returns for each header is kept. A read error leaves an empty string; this includes an error
     * status whose input stream throws and a non-numeric Content-Length.
     */
    private static
    @NonNull
    String readResponseBody(@NonNull HttpURLConnection urlConnection) {
        InputStream inStream = null;
        String jsonString = "";

        // Set cookies
        Map<String, List<String>> headers = urlConnection.getHeaderFields();
        List<String> setCookieHeaders = headers.get("Set-Cookie");
        if (setCookieHeaders != null) {
            for (String setCookieHeader : setCookieHeaders) {
                HttpCookie cookie = HttpCookie.parse(setCookieHeader).get(0);
                cookieManager.getCookieStore().add(null, cookie);
            }
        }

        String size = urlConnection.getHeaderField("Content-Length");
        try {
            inStream = urlConnection.getInputStream();
            jsonString = readStream(inStream, size != null ? Integer.parseInt(size) : 0);
        } catch (Exception e) {
            // Ignore
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e) {
                    // Ignore
                }
            }
        }
        return jsonString;
    }

    /**
     * Reading the status code waits for the response; the body and all errors are ignored.
     */
    static void ping(@NonNull String strUrl) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            urlConnection.getResponseCode();
        } catch (Exception e) {
            // Ignore
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Both values are URL-encoded into the fixed pixel URL. The log line is written only after a
     * response arrives, and errors are ignored.
     */
    static void sendPixel(@NonNull String service, @NonNull String hash) {
        HttpURLConnection urlConnection = null;
        try {
            String strUrl = "http://pixel.tracker.example/pixel.php/?service=[[SERVICE]]&hash=[[HASH]]";
            strUrl = strUrl.replace("[[SERVICE]]", Uri.encode(service));
            strUrl = strUrl.replace("[[HASH]]", Uri.encode(hash));
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            urlConnection.getResponseCode();
            LantanoAdLog.d("ReferrerReceiver sent");
        } catch (Exception e) {
            // Ignore
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Stored cookies are joined with semicolons into one Cookie header; with none stored, the
     * header is an empty string.
     */
    private static void setRequestHeaders(HttpURLConnection urlConnection, String token) {
        urlConnection.setRequestProperty("Content-type", "application/json");
        urlConnection.setRequestProperty("token", token);
        urlConnection.setRequestProperty("Cookie", TextUtils.join(";", cookieManager.getCookieStore().getCookies()));
    }

    /**
     * Retrieves the {@link AdInfo} of the ads associated with the given {@code zoneId} from the ad server
     *
     * @param zoneId  ZoneID of your advertising space
     * @param company company sent with the request
     * @param width   screen width in pixels
     * @return Array of all ads for the given zone ID
     */
    static
    @Nullable
    AdInfo[] loadAds(@NonNull String zoneId, @NonNull String company, int width) {
        String responseBody;
        AdInfo[] result = null;

        CookieManager inutilCookieManager = new CookieManager();
        CookieHandler.setDefault(inutilCookieManager);

        responseBody = fetchResponse("http://apps.adserver.example/sdk/service.php", zoneId, company, width);

        // The body is parsed here for its status and again in parseAds. The result stays null on
        // KO or on a parse failure, and AdLoadTask reports that as onAdsFailed.
        if (parseResponse(responseBody,
                LantanoAdLog.isLoggable()).equalsIgnoreCase(Constants.HTTPResponse.OK.toString())) {
            result = parseAds(responseBody);
        }

        return result;
    }

    /**
     * Keeps server order, and an empty data array gives a zero-length array. One malformed entry
     * discards everything and returns null.
     */
    private static
    @Nullable
    AdInfo[] parseAds(@NonNull String responseBody) {
        AdInfo[] result;

        try {
            JSONObject jsonResponse = new JSONObject(responseBody);
            JSONArray adsContainer = jsonResponse.getJSONArray("data");
            result = new AdInfo[adsContainer.length()];
            for (int i = 0; i < adsContainer.length(); i++) {
                result[i] = parseAdInfo(adsContainer.getJSONObject(i));
            }
        } catch (JSONException | ArrayIndexOutOfBoundsException e) {
            result = null;
            LantanoAdLog.d("Unknown error parsing response");
        }

        return result;
    }
}
