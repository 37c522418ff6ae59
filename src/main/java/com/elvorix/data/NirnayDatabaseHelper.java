/*
 * Opens the app's SQLite file, named by MyApp.dbVersion, and reads two tables from it. Every
 * NirnayMain row becomes a NirnayList model for the calendar, and one date's today and tomorrow
 * messages come from Notifications. onCreate and onUpgrade create nothing, so the file must
 * already hold these tables. On errors the reads fall back to the rows collected so far or to
 * empty strings, and the database is closed after reading.
 */
package com.elvorix.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanlador.calenderview.NirnayList;
import com.elvorix.MyApp;

import java.util.ArrayList;

public class NirnayDatabaseHelper extends SQLiteOpenHelper {


    /**
     * The file name is MyApp.dbVersion as read at construction, so a helper created before the
     * version changes keeps opening the old file.
     */
    public NirnayDatabaseHelper(Context context) {
        super(context, MyApp.dbVersion, null,
                1);
    }

    public static NirnayDatabaseHelper instance;
    /**
     * Each call builds a new helper and stores it in instance, so callers get a helper bound to
     * the current MyApp.dbVersion rather than a shared one.
     */
    public static synchronized NirnayDatabaseHelper getInstance(Context ctx) {
        instance = new NirnayDatabaseHelper(ctx);
        return instance;
    }

    @Override

    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Write-ahead logging is turned off on every open, so SQLite uses its rollback journal for
        // this file.
        db.disableWriteAheadLogging();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Reads all NirnayMain rows in cursor order. A row whose columns cannot be read is skipped,
     * and the finally block advances the cursor so the same row is not read again. An error
     * outside the loop is logged, and the rows gathered so far are returned.
     */
    public ArrayList<NirnayList> getNirnayList() {
        ArrayList<NirnayList> nirnayButtonList = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            String query = "select * from NirnayMain";
            final Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            NirnayList model;
            while (!cursor.isAfterLast()) {
                try {

                    String Details = cursor.getString(cursor.getColumnIndex("Details"));
                    String Date = cursor.getString(cursor.getColumnIndex("Date"));
                    String GujMonth = cursor.getString(cursor.getColumnIndex("GujMonth"));
                    int PakshId = cursor.getInt(cursor.getColumnIndex("PakshId"));
                    String Tithi = cursor.getString(cursor.getColumnIndex("Tithi"));
                    String Nakshatra = cursor.getString(cursor.getColumnIndex("Nakshatra"));
                    String Chandra = cursor.getString(cursor.getColumnIndex("Chandra"));
                    int Weekday = cursor.getInt(cursor.getColumnIndex("Weekday"));
                    String Sunrise = cursor.getString(cursor.getColumnIndex("Sunrise"));
                    String Sunset = cursor.getString(cursor.getColumnIndex("Sunset"));
                    int IsHoliday = cursor.getInt(cursor.getColumnIndex("IsHoliday"));
                    String GujYear = cursor.getString(cursor.getColumnIndex("GujYear"));
                    model = new NirnayList();
                    model.Details = Details;
                    try {

                        // The Date text is split on slashes into day, month and year, in that
                        // order. If it is missing or not three numbers, the row is still kept,
                        // with only the parts parsed before the failure set.
                        String[] arrDate = Date.split("/");
                        model.Date = Integer.parseInt(arrDate[0]);
                        model.Month = Integer.parseInt(arrDate[1]);
                        model.Year = Integer.parseInt(arrDate[2]);
                    } catch (Exception ex) {
                        System.out.println(ex.getMessage());
                    }
                    model.GujMonth = GujMonth;
                    model.PakshId = PakshId;
                    model.Tithi = Tithi;
                    model.NakshatraId = Nakshatra;
                    model.ChandraId = Chandra;
                    model.Weekday = Weekday;
                    model.Sunrise = Sunrise;
                    model.Sunset = Sunset;
                    model.IsHoliday = IsHoliday;
                    model.GujYear = GujYear;

                    nirnayButtonList.add(model);

                } catch (Exception ex) {
                } finally {
                    cursor.moveToNext();
                }
            }
            cursor.close();
            // The database is closed after reading; a later call reopens it through
            // getReadableDatabase.
            db.close();

        } catch (Exception e) {
            android.util.Log.println(android.util.Log.ASSERT, "err", "" + e);
        }
        return nirnayButtonList;
    }

    /**
     * Returns {MsgToday, MsgTomorrow} from the first row whose trimmed Date equals the trimmed
     * argument. It returns two empty strings when no row matches or when an error occurs, such as
     * a null date.
     */
    public String[] getNotifications(String date) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            String query = "SELECT * FROM Notifications WHERE TRIM(Date) = ?";
            final Cursor cursor = db.rawQuery(query, new String[]{date.trim()});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {

                    String Date = cursor.getString(cursor.getColumnIndex("Date"));
                    String msgTomorrow = cursor.getString(cursor.getColumnIndex("MsgTomorrow"));
                    String msgToday = cursor.getString(cursor.getColumnIndex("MsgToday"));
                    cursor.moveToNext();
                    cursor.close();
                    db.close();
                    // Returning inside the loop uses only the first match, and the cursor and
                    // database are closed first.
                    return new String[]{msgToday, msgTomorrow};

                } catch (Exception ex) {
                }
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            android.util.Log.println(android.util.Log.ASSERT, "err", "" + e);
        }
        return new String[]{"", ""};
    }

}
