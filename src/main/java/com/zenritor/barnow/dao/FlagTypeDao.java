/*
 * Mirrors the bar-type store for flag types, holding them in the flagType table as id and name
 * pairs. The one shared instance keeps a helper and opens a writable handle on demand. The read,
 * delete-all and single-row insert calls each reopen it first through openDBIfClosed. Each error
 * is caught and logged, so a failed read returns whatever rows were gathered and a failed write
 * changes nothing the caller can see.
 */
package com.zenritor.barnow.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.zenritor.barnow.database.SQLiteHelper;
import com.zenritor.barnow.model.FlagTypeModel;

import java.util.ArrayList;

public class FlagTypeDao {

    //---Static Variables---
    private static FlagTypeDao _instance;
    public static final String TAG = FlagTypeDao.class.getSimpleName();
    //==Variable Decleration===
    private Context _context;
    private SQLiteHelper dbHelper = null;
    private SQLiteDatabase database;

    private FlagTypeDao(Context _context) {

        if (dbHelper == null) {
            this._context = _context;
            dbHelper = SQLiteHelper.getInstance(_context);
        }
    }

    /**
     * Lazily creates the single instance; only the first caller's Context is stored and used to
     * reach the helper.
     */
    public static FlagTypeDao getInstance(Context _context) {
        if (_instance == null) {
            _instance = new FlagTypeDao(_context);
        }

        return _instance;
    }

    private boolean isOpen() {
        return database != null ? database.isOpen() : false;
    }

    /**
     * Fetches the writable database only when a helper already exists; otherwise it just obtains
     * the helper, so database can still be null afterwards.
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

    /**
     * Skips the fetch when the handle is already open, so repeated calls reuse one connection.
     */
    public void openDBIfClosed() {
        if (!isOpen()) open();
    }

    public ArrayList<FlagTypeModel> getAllFlagTypes() {
        this.openDBIfClosed();
        ArrayList<FlagTypeModel> flagList = new ArrayList<FlagTypeModel>();
        Cursor cursor = null;
        try {
            if (database != null) {
                String selectQuery = "SELECT * FROM flagType";
                cursor = database.rawQuery(selectQuery, null);
                // A table with no rows skips the do-while, which would otherwise read from a
                // cursor with no current row.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        FlagTypeModel flagType = new FlagTypeModel();
                        // Column 0 is read as the id and column 1 as the name, matching the order
                        // insertIntoFlagTypeList binds them.
                        flagType.setFlag_type_id(cursor.getInt(0));
                        flagType.setFlag_type_name(cursor.getString(1));
                        flagList.add(flagType);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            Log.e("getAllStates", e.toString());
        } finally {
            // In finally so the cursor is handed back whether the loop ends normally or throws
            // part way.
            SQLiteHelper.close(cursor);
        }
        return flagList;
    }

    public void deleteFromFlagTypeList() {
        this.openDBIfClosed();

        try {
            if (database != null) {
                String query = "DELETE FROM flagType";
                database.execSQL(query);
            }
        } catch (Exception e) {
            Log.e("deleteFromBarList", e.toString());

        }
    }

    public void insertIntoFlagTypeList(FlagTypeModel flagTypeModel) {
        this.openDBIfClosed();

        try {
            if (database != null) {

                // Positional placeholders with no column names, so parameter 1 fills the first
                // column and parameter 2 the second.
                String queryOfInput = "INSERT INTO flagType  VALUES (?,?);";

                Log.i(TAG, queryOfInput);
                SQLiteStatement statement = database.compileStatement(queryOfInput);
                database.beginTransaction();
                statement.clearBindings();
                statement.bindLong(1, flagTypeModel.getFlag_type_id());
                statement.bindString(2, flagTypeModel.getFlag_type_name());

                statement.execute();
                // Marking success before endTransaction is what makes the insert commit instead of
                // rolling back.
                database.setTransactionSuccessful();
                database.endTransaction();
                statement.close();
                Log.i(TAG, "Date Saved Successfully");
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to Add FlagType list in Database :", e);
            // A failed bind or insert ends the transaction it began, which rolls the row back.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }


}
