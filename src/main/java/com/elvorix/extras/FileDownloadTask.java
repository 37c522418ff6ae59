/*
 * Downloads the URL passed to execute into a fixed output file on a background thread and reports
 * the outcome on the UI thread. An optional dialog, set through setProgressDialog before execute,
 * is shown in onPreExecute and dismissed in onPostExecute. doInBackground returns the file path on
 * success, null on any exception or cancellation, or a status message for a non-200 response.
 * onPostExecute turns null into a toast and passes a result that names an existing file to the
 * listener.
 */
package com.elvorix.extras;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<String, Integer, String> {

    private AlertDialog progressDialog;
    private Activity activity;
    private File outputFile;


    /**
     * Called on the UI thread with the saved file's path string.
     */
    public interface DownloadListener {
        void onDownloadComplete(String filePath);
    }

    private DownloadListener listener;

    private FileDownloadTask(Activity a, File outputFile, DownloadListener listener) {
        activity = a;
        this.listener = listener;
        this.outputFile = outputFile;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static FileDownloadTask create(Activity a, File outputFile, DownloadListener listener) {
        return new FileDownloadTask(a, outputFile, listener);
    }


    @Override
    protected String doInBackground(String... params) {

        final int BUFFER_SIZE = 4096;

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        HttpURLConnection httpConn = null;

        try {
            // Only params[0] is read; a malformed URL lands in the catch below and yields null.
            URL url = new URL(params[0]);
            httpConn = (HttpURLConnection) url.openConnection();

            httpConn.connect();

            int responseCode = httpConn.getResponseCode();

            // always check HTTP response code first
            if (responseCode == HttpURLConnection.HTTP_OK) {
                int contentLength = httpConn.getContentLength();

                //If the file already exists and the file size is the same - assume it is a complete file
                if (outputFile.exists() && outputFile.length() == contentLength) {
                    return outputFile.toString();
                }

                // opens input stream from the HTTP connection
                inputStream = httpConn.getInputStream();

                // opens an output stream to save into file
                outputStream = new FileOutputStream(outputFile);
                byte[] buffer = new byte[BUFFER_SIZE];
                long bytesRead = 0;

                int length = -1;
                while ((length = inputStream.read(buffer)) != -1) {
                    // Checked once per 4096-byte read, so a cancel takes effect within one buffer
                    // and the result becomes null.
                    if (isCancelled()) {
                        inputStream.close();
                        return null;
                    }

                    bytesRead += length;
                    if (contentLength > 0) {
                        // bytesRead is a long, so the product cannot overflow int; 2048 of 8192
                        // bytes gives 25. The guard above skips updates when the length is -1 or
                        // 0, avoiding division by zero.
                        publishProgress((int) ((bytesRead * 100) / contentLength));
                    }
                    outputStream.write(buffer, 0, length);
                }

                return outputFile.toString();

            }
            else {
                return "Server returned HTTP " + httpConn.getResponseCode()
                        + " " + httpConn.getResponseMessage();
            }
        }
        catch (Exception e) {
            return null;
        }
        finally {
            // Runs on every exit path, including the early returns; an IOException from close is
            // swallowed so disconnect still runs.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            catch (IOException e) {
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    public void setProgressDialog(AlertDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Runs once before the background work, so the dialog has to be set before execute to
        // appear.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // dismiss the dialog after the file was downloaded

        super.onPostExecute(result);

        // if the download failed
        if (result == null) {
            Toast.makeText(activity, "Download failed", Toast.LENGTH_LONG).show();
        }
        else if (new File(result).exists()) {
            // Reached only with a result that names an existing file, so the null case above never
            // gets here.
            if (listener != null) {
                listener.onDownloadComplete(result);
            }
        }

        // The isShowing check skips dismissing a dialog that was never shown or is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
