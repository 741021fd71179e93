/*
 * Records which videos have been seen, as rows of access token, video id and feed type in the
 * alreadySeenVideo table. One shared instance opens a writable handle on demand. Before each read,
 * delete or insert, it reopens that handle through openDBIfClosed. Besides listing every row, it
 * can filter by token and feed type and return just the ids in column 1. Errors are logged and not
 * thrown, so callers get an empty or partial list, or no write.
 */
package com.zenritor.barnow.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.zenritor.barnow.database.SQLiteHelper;
import com.zenritor.barnow.model.SeenVideoModel;

import java.util.ArrayList;

public class SeenVideoDao {

    //---Static Variables---
    private static SeenVideoDao _instance;
    public static final String TAG = SeenVideoDao.class.getSimpleName();
    //==Variable Decleration===
    private Context _context;
    private SQLiteHelper dbHelper = null;
    private SQLiteDatabase database;

    private SeenVideoDao(Context _context) {

        if (dbHelper == null) {
            this._context = _context;
            dbHelper = SQLiteHelper.getInstance(_context);
        }
    }

    /**
     * Creates the instance only once; the Context from that first call is the one passed to
     * SQLiteHelper.getInstance.
     */
    public static SeenVideoDao getInstance(Context _context) {
        if (_instance == null) {
            _instance = new SeenVideoDao(_context);
        }

        return _instance;
    }

    private boolean isOpen() {
        return database != null ? database.isOpen() : false;
    }

    /**
     * When the helper is already set this fetches a writable handle; otherwise it only fetches the
     * helper, leaving database null for the checks that follow.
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
     * Lets every method start with a usable handle without reopening one that is still open.
     */
    public void openDBIfClosed() {
        if (!isOpen()) open();
    }

    public ArrayList<SeenVideoModel> getAllSeenVideo() {
        this.openDBIfClosed();
        ArrayList<SeenVideoModel> seenVideoList = new ArrayList<SeenVideoModel>();
        Cursor cursor = null;
        try {
            if (database != null) {
                String selectQuery = "SELECT * FROM alreadySeenVideo";
                cursor = database.rawQuery(selectQuery, null);
                // With no rows the loop is skipped and an empty list is returned.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        // Column 0 is read as a string and columns 1 and 2 as ints, the same order
                        // the insert binds token, video id and feed type.
                        SeenVideoModel seenVideoModel = new SeenVideoModel(cursor.getString(0),
                                cursor.getInt(1),cursor.getInt(2));
                        seenVideoList.add(seenVideoModel);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            Log.e("getAllSeenVideo", e.toString());
        } finally {
            SQLiteHelper.close(cursor);
        }
        return seenVideoList;
    }

    public void deleteFromSeenVideo() {
        this.openDBIfClosed();

        try {
            if (database != null) {
                String query = "DELETE FROM alreadySeenVideo";
                database.execSQL(query);
            }
        } catch (Exception e) {
            Log.e("deleteFromBarList", e.toString());

        }
    }

    public void insertIntoSeenVideoList(SeenVideoModel seenVideoModel) {
        this.openDBIfClosed();

        try {
            if (database != null) {

                // Three positional values with no column list, so the bindings below must follow
                // the table's column order.
                String queryOfInput = "INSERT INTO alreadySeenVideo  VALUES (?,?,?);";

                Log.i(TAG, queryOfInput);
                SQLiteStatement statement = database.compileStatement(queryOfInput);
                // Each insert is its own transaction, committed by setTransactionSuccessful then
                // endTransaction.
                database.beginTransaction();
                statement.clearBindings();
                statement.bindString(1, seenVideoModel.getUserAccessToken());
                statement.bindLong(2, seenVideoModel.getVideoId());
                statement.bindLong(3, seenVideoModel.getFeedType());
                statement.execute();
                database.setTransactionSuccessful();
                database.endTransaction();
                statement.close();
                Log.i(TAG, "Date Saved Successfully");
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to Add in SeenVideo Database :", e);
            // A failed bind or insert ends the transaction it began, which rolls the row back.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Returns column 1 of every row matching both the token and the feed type, which is the column
     * the insert fills from getVideoId(). For example, token "abc" and feedType 2 become the
     * arguments {"abc", "2"}, and two matching rows with ids 7 and 9 give [7, 9].
     */
    public ArrayList<Integer> getSeenVideoFeedIdList(String accessToken,int feedType) {
        this.openDBIfClosed();
        ArrayList<Integer> seenVideoList = new ArrayList<Integer>();
        Cursor cursor = null;
        try {
            if (database != null) {
                // values are bound as arguments, not concatenated into the SQL
                String selectQuery = "SELECT * FROM alreadySeenVideo WHERE userAccessToken = ?"
                        + " AND feedType = ?";
                // String.valueOf turns a null token into the text "null", so a null token looks
                // for rows whose token is that text.
                String[] selectionArgs = new String[]{String.valueOf(accessToken), String.valueOf(feedType)};

                cursor = database.rawQuery(selectQuery, selectionArgs);
                // No matching rows leaves the list empty.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        int value = cursor.getInt(1);
                        seenVideoList.add(value);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            Log.e(TAG + "getSeenVideoList ", e.toString());
        } finally {
            // Runs on both success and failure so the cursor is always handed to the helper.
            SQLiteHelper.close(cursor);
        }
        return seenVideoList;
    }

}
