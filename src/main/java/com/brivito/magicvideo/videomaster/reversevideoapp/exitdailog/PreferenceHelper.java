/*
 * Reads and writes values in one private SharedPreferences file named by PREF_NAME. The boolean
 * and int accessors ignore a null context: the setters then do nothing and the getters return the
 * default they were passed. Writes use commit, which saves synchronously before returning. Lists
 * can be read either from one Gson JSON string or from a size key plus indexed keys.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class PreferenceHelper {


    /**
     * Name of the shared preferences file that every method here reads or writes.
     */
    private static final String PREF_NAME = "CHUMOB+CO.,+LTD.";

    public static ArrayList<String> getListString(Context context, String name) {
        SharedPreferences preference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String json = preference.getString(name, null);
        // A missing key gives null JSON, which Gson parses to null, so an empty list is returned.
        // Parsing into the raw ArrayList class does not check that the elements are strings.
        ArrayList<String> array = new GsonBuilder().create().fromJson(json,
                ArrayList.class);
        if (array == null) return new ArrayList<String>();
        return array;
    }


    /**
     * Unlike the other methods, this one is an instance method. It reads <name>_size and then
     * <name>_0 onward; for example, size 2 under "list" reads "list_0" and "list_1", and a missing
     * index adds null.
     */
    public ArrayList<String> loadArray(String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int size = prefs.getInt(arrayName + "_size", 0);
        ArrayList<String> array = new ArrayList<>();
        for (int i = 0; i < size; i++)
            array.add(prefs.getString(arrayName + "_" + i, null));
        return array;
    }

    public static void saveBoolean(Context context, String name, boolean value) {
        if (context != null) {

            SharedPreferences preference = context.getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preference.edit();
            editor.putBoolean(name, value);
            // commit blocks until the value is written; its success result is ignored.
            editor.commit();
        }
    }


    /**
     * The value parameter is the default, returned when the key is missing or the context is null.
     */
    public static boolean getBoolean(Context context, String name, boolean value) {
        if (context != null) {

            SharedPreferences preference = context.getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE);

            value = preference.getBoolean(name, value);
        }
        return value;
    }

    public static void saveInt(Context context, String name, int value) {
        if (context != null) {

            SharedPreferences preference = context.getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preference.edit();
            editor.putInt(name, value);
            editor.commit();
        }
    }

    public static int getInt(Context context, String name, int value) {
        if (context != null) {

            SharedPreferences preference = context.getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE);

            value = preference.getInt(name, value);
        }
        return value;
    }


}
