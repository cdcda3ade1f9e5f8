/*
 * loadHomeAds fetches the ad JSON on a background thread and writes it over the cache file. It
 * then parses whatever that file holds, so a failed request falls back to the last saved copy. The
 * result reaches the two static fields on the main thread, where the screens read it. Both fields
 * stay null until a load succeeds, and a failed load leaves earlier values in place.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.Ads.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.rest.model.HomeAdsData;
import com.brivito.magicvideo.videomaster.reversevideoapp.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

/**
 * The ad data of the app's ad server, kept in FileUtil.getHomeAdFile so that the last data that
 * arrived serves while the server can't be reached.
 */
public class UpdateUtils {

    public static HomeAdsData homeAdsData;
    public static List<HomeAdsData.FullAdsSubData> fullAdData;

    /**
     * Fetches the ad data off the main thread from the address in R.string.ad_server_url.
     */
    @SuppressLint("StaticFieldLeak")
    public static void loadHomeAds(Context context) {
        final File homeAdFile = FileUtil.getHomeAdFile(context);
        final String url = context.getString(R.string.ad_server_url);
        new AsyncTask<Void, Void, HomeAdsData>() {
            @Override
            protected HomeAdsData doInBackground(Void... voids) {
                // try-with-resources closes the response. A network error is only logged, and the
                // cache is read below all the same.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful()) {
                        // Only a successful status replaces the cache; an error status keeps the
                        // old file.
                        FileUtil.saveFileToSdCard(homeAdFile, response.body().string());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!homeAdFile.exists()) {
                    return null;
                }
                // A parse error is caught like an I/O error, so a malformed file gives null and
                // the fields keep their values.
                try (Reader reader = new InputStreamReader(new FileInputStream(homeAdFile), Util.UTF_8)) {
                    return new Gson().fromJson(reader, HomeAdsData.class);
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(HomeAdsData data) {
                if (data != null) {
                    homeAdsData = data;
                    fullAdData = data.getFullAdsData();
                }
            }
        }.execute();
    }
}
