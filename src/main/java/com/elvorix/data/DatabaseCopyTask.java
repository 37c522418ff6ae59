package com.elvorix.data;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.elvorix.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled database asset named by MyApp.dbVersion to that name's database path off the
 * main thread, then calls the listener back on the main thread.
 */
public class DatabaseCopyTask extends AsyncTask<Void, Void, Void> {

    Context context;
    private CopyListener listener;

    public DatabaseCopyTask(Context context, CopyListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static DatabaseCopyTask create(Context context, CopyListener listener){
        return new DatabaseCopyTask(context, listener);
    }

    //Function to copy the data base from assets to system folder
    private void copyDatabase() throws IOException {
        InputStream myInput = context.getAssets().open(MyApp.dbVersion);
        // Path of the database file in the system folder
        String outFileName = MyApp.getDatabasePath(context, MyApp.dbVersion);
        File file = new File(outFileName);
        //check if file exists already
        if (file.exists() && file.length()==myInput.available()) {
            myInput.close();
            return;
        }
        //Open the database file as the output stream; both streams are closed, also when the copy
        //fails
        try (OutputStream myOutput = new FileOutputStream(outFileName)) {
            //transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            myInput.close();
        }
    }
    @Override
    protected Void doInBackground(Void... params) {
        try {
            copyDatabase();
        }catch (Exception e){
            // Failures are only logged, so onPostExecute still runs and the listener fires even
            // when nothing was copied.
            android.util.Log.println(android.util.Log.ASSERT, "Error", "" + e);        }


        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The listener runs 100 ms after the background work ends, on the thread that ran
        // onPostExecute.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onCopyFinished();
            }
        }, 100);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground starts; any exception here is swallowed
        // and the copy still runs.
        try {
            // Opens the database once; the loaded list is not used
            NirnayDatabaseHelper  db = NirnayDatabaseHelper.getInstance(context);
            db.getNirnayList();
        }catch (Exception e){
        }
    }

    public interface CopyListener{
        void onCopyFinished();
    }
}
