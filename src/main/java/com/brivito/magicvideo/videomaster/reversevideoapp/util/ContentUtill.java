package com.brivito.magicvideo.videomaster.reversevideoapp.util;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.brivito.magicvideo.videomaster.reversevideoapp.EditVideoActivity;

import java.text.ParseException;

/**
 * Reads the values of a MediaStore row in the forms the app shows and links them.
 */
public class ContentUtill {

    /**
     * The row's _ID, as the text that Uri.withAppendedPath takes.
     */
    public static String getLong(Cursor cursor) {
        // Throws IllegalArgumentException when the cursor has no _ID column.
        return String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
    }

    /**
     * The duration column, in ms, as "MM:SS".
     */
    public static String getTime(Cursor cursor, String column) {
        try {
            // The column must hold milliseconds. On a ParseException the row shows an empty time.
            return EditVideoActivity.formatTimeUnit(cursor.getLong(cursor.getColumnIndexOrThrow(column)));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
