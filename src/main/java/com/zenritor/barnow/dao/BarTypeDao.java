/*
 * Keeps the bar types in the barType table of the app's SQLite database, with calls to read all
 * rows, delete all rows or insert one row. One shared instance holds the helper and a lazily
 * fetched writable handle. Each public operation calls openDBIfClosed before it touches the
 * handle. Failures are logged and not thrown, so callers get an empty or partial list, or no
 * change.
 */
package com.zenritor.barnow.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.zenritor.barnow.database.SQLiteHelper;
import com.zenritor.barnow.model.BarTypeDBModel;

import java.util.ArrayList;

public class BarTypeDao {

    //---Static Variables---
    private static BarTypeDao _instance;
    public static final String TAG = BarTypeDao.class.getSimpleName();
    //==Variable Decleration===
    private Context _context;
    private SQLiteHelper dbHelper = null;
    /**
     * Writable handle, null until open() first fetches it from the helper.
     */
    private SQLiteDatabase database;

    private BarTypeDao(Context _context) {

        if (dbHelper == null) {
            this._context = _context;
            dbHelper = SQLiteHelper.getInstance(_context);
        }
    }

    /**
     * Builds the instance on the first call only; the Context given then is kept, and later
     * Contexts are ignored.
     */
    public static BarTypeDao getInstance(Context _context) {
        if (_instance == null) {
            _instance = new BarTypeDao(_context);
        }

        return _instance;
    }

    private boolean isOpen() {
        return database != null ? database.isOpen() : false;
    }

    /**
     * With a helper present this fetches the writable database; without one it only obtains the
     * helper and leaves database unchanged, which is why the query methods still check database
     * for null.
     */
    private void open() throws SQLException {
        if (dbHelper == null) {
            dbHelper = SQLiteHelper.getInstance(_context);
        } else
            database = dbHelper.getWritableDatabase();
    }

    public void close() {
        if (dbHelper != null) dbHelper.close();
    }

    public void openDBIfClosed() {
        if (!isOpen()) open();
    }

    public ArrayList<BarTypeDBModel> getAllBars() {
        this.openDBIfClosed();
        ArrayList<BarTypeDBModel> barList = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (database != null) {
                String selectQuery = "SELECT * FROM barType";
                cursor = database.rawQuery(selectQuery, null);
                // An empty table gives a count of 0 and skips the loop, so the caller gets an
                // empty list, not null.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        BarTypeDBModel bar = new BarTypeDBModel();
                        // Reads by position, so this relies on SELECT * returning the table's
                        // columns in their declared order, id then name.
                        bar.setBar_type_id(cursor.getInt(0));
                        bar.setBar_type_name(cursor.getString(1));
                        barList.add(bar);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            Log.e("getAllStates", e.toString());
        } finally {
            // Runs after an error too, so the cursor, which may still be null, is handed back
            // before the list is returned.
            SQLiteHelper.close(cursor);
        }
        return barList;
    }

    public void deleteFromBarList() {
        this.openDBIfClosed();

        try {
            if (database != null) {
                String query = "DELETE FROM barType";
                database.execSQL(query);
            }
        } catch (Exception e) {
            Log.e("deleteFromBarList", e.toString());

        }
    }

    public void insertIntoBarList(BarTypeDBModel barTypeDBModel) {
        this.openDBIfClosed();

        try {
            if (database != null) {

                // VALUES has no column list, so the two bindings must follow the table's column
                // order, id then name.
                String queryOfInput = "INSERT INTO barType  VALUES (?,?);";

                Log.i(TAG, queryOfInput);
                SQLiteStatement statement = database.compileStatement(queryOfInput);
                // Each insert gets its own transaction, and only setTransactionSuccessful before
                // endTransaction commits the row.
                database.beginTransaction();
                statement.clearBindings();
                statement.bindLong(1, barTypeDBModel.getBar_type_id());
                statement.bindString(2, barTypeDBModel.getBar_type_name());

                statement.execute();
                database.setTransactionSuccessful();
                database.endTransaction();
                statement.close();
                Log.i(TAG, "Date Saved Successfully");
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to Add User in Database :", e);
            // A failed bind or insert ends the transaction it began, which rolls the row back.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

}
