/*
 * Resolves folders and fixed data files for the app, and writes UTF-8 text to them. Folder paths
 * go through checkFolderExists, which creates missing directories. getAlbumDir prefers the public
 * Pictures folder when external storage is mounted and falls back to the app's internal files
 * directory otherwise. The home ad, store ad and typeface data files sit directly in the internal
 * files directory, and saveFileToSdCard overwrites any of them.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.Ads.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.internal.Util;

public class FileUtil {

    public static Uri selectedImageUri;


    /**
     * True only when the external storage state equals MEDIA_MOUNTED.
     */
    private static boolean isSDAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static String getPicturesDir(String f) {
        return checkFolderExists(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), f));
    }


    private static String getFilesDir(Context context, String f) {

        return checkFolderExists(new File(context.getFilesDir().getPath(), f));
    }

    private static String checkFolderExists(File file) {
        // Returns the absolute path when the folder already exists or mkdirs succeeds. If creation
        // fails the result is the empty string, and callers then wrap it in new File("").
        return (file.exists() || file.mkdirs()) ? file.getAbsolutePath() : "";
    }


    public static File getAlbumDir(Context context, String folder) {
        // Example: with storage mounted and folder "X", the result is X inside the public Pictures
        // directory; otherwise it is <filesDir>/X.
        return isSDAvailable() ? new File(getPicturesDir(folder)) : new File(getFilesDir(context, folder));
    }


    /**
     * The "typefaces" subfolder of the internal files directory, created if missing.
     */
    public static File getFontsFileDir(Context mContext) {
        return new File(getFilesDir(mContext, "typefaces"));
    }


    /**
     * Unlike the two-argument overload, this one only returns the path and creates nothing.
     */
    private static String getFilesDir(Context context) {
        return context.getFilesDir().getPath();
    }

    public static File getHomeAdFile(Context context) {
        return new File(FileUtil.getFilesDir(context), "HomeAdData");
    }


    public static File getTypefaceFile(Context context) {
        return new File(FileUtil.getFilesDir(context), "TypefaceData");
    }


    public static File getStoreAdFile(Context context) {
        return new File(FileUtil.getFilesDir(context), "StoreAdData");
    }

    /**
     * Overwrites the file with the UTF-8 bytes of jsonData. Open and write failures are only
     * logged; the stream is closed either way.
     */
    public static void saveFileToSdCard(File fileName, String jsonData) {
        try (FileOutputStream outputStream = new FileOutputStream(fileName)) {
            outputStream.write(jsonData.getBytes(Util.UTF_8));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
