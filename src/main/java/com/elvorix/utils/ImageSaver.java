/*
 * AsyncTask that writes the first bitmap passed to execute to a time-stamped PNG, in a folder
 * named after the app under external storage, registers it with MediaStore and hands back its
 * content Uri. onPreExecute shows the given progress view, or a spinner dialog that cannot be
 * cancelled when no view is given. onPostExecute hides the same view or dialog again and passes
 * the Uri to the listener inside a SaveResult. A null Uri comes back when the file cannot be
 * written. Instances are made through create.
 */
package com.elvorix.utils;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.elvorix.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageSaver extends AsyncTask<Bitmap, Void, Uri> {

    public interface OnSavedListener {
        void onSaved(SaveResult result);
    }

    public static class SaveResult {
        public SaveResult(String path, Uri uri) {
            this.uri = uri;
        }

        public Uri uri;
    }

    private Context context;
    private OnSavedListener listener;
    private ProgressDialog progressDialog;
    /**
     * Set only after the PNG is written, so it stays null when writing fails.
     */
    private String savedPath;
    private View view;

    protected ImageSaver(Context context, OnSavedListener savedListener, View progressView) {
        this.context = context;
        listener = savedListener;
        this.view = progressView;
        // The dialog exists exactly when no progress view is given; onPreExecute and onPostExecute
        // make the same null check to pick between the two.
        if (view == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    private Uri saveBitmap(Bitmap image) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, output);
        File folder = getImageDirectory(context);
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        // The name has one-second resolution, so two saves within the same second get the same
        // name, and the delete below lets the second one overwrite the first.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imgName = stamp + "_" + "Image";
        File imageFile = new File(folder, imgName + ".png");

        if (imageFile.exists()) {
            imageFile.delete();
        }

        // The stream is closed on every path, also when writing fails.
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            return null;
        }
        savedPath = imageFile.toString();

        // The row inserted here carries the file path in DATA, which is what getMediaUri then
        // searches for.
        addToMediaStore(imageFile.toString());
        return getMediaUri(imageFile);
    }

    private Uri getMediaUri(final File file) {
        String imagePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);

        // The first matching row's _ID is appended to the images content Uri to form the result.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        }
        if (cursor != null) {
            cursor.close();
        }
        // When no row matched, a row holding only the path is inserted, and the Uri from the
        // insert is returned; a missing file gives null.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imagePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    public static ImageSaver create(Context context, OnSavedListener savedListener, View view) {
        return new ImageSaver(context, savedListener, view);
    }

    /**
     * The external storage root joined with the R.string.app_name text; saveBitmap creates the
     * folder when it is absent.
     */
    public static File getImageDirectory(Context context) {
        return new File(Environment.getExternalStorageDirectory()
                + File.separator + context.getResources().getString(R.string.app_name));
    }

    private void addToMediaStore(String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.DATA, path);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    protected Uri doInBackground(Bitmap... bitmaps) {
        // Only the first bitmap is used, and calling execute with no bitmaps throws here.
        return saveBitmap(bitmaps[0]);
    }

    @Override
    protected void onPostExecute(Uri uri) {
        super.onPostExecute(uri);
        if (view != null) {
            view.setVisibility(View.GONE);
        } else {
            // progressDialog is non-null here because the constructor built it whenever view was
            // null.
            progressDialog.dismiss();
        }
        if (listener != null) {
            listener.onSaved(new SaveResult(savedPath, uri));
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            progressDialog.show();
        }
    }
}
