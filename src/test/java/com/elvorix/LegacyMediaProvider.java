/*
 * A minimal content provider that records each inserted _data path and answers a lookup by path
 * with a row id.
 */
package com.elvorix;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * The device's media store as an app targeting API 25 sees it: rows keep the file path they are
 * given in _data. Robolectric's own fake follows the later rule that refuses _data.
 */
public class LegacyMediaProvider extends ContentProvider {
    /**
     * Index i holds the path of row id i + 1; nothing is ever removed, so ids stay stable.
     */
    public final ArrayList<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        // Ids count from 1: the first insert returns id 1 and the second id 2, whatever the uri.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        // Only the first selection argument is used, matched as an exact path; an unknown path
        // gives an empty cursor that has just the _id column.
        int index = paths.indexOf(selectionArgs[0]);
        if (index >= 0) {
            cursor.addRow(new Object[]{index + 1});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
