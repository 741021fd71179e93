package com.zenritor.barnow.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: the bar and flag types from the server, and the videos the user has
 * watched to the end. The dao SQL is positional, so the columns keep this order.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "barnow.db";
    private static final int DATABASE_VERSION = 1;
    private static SQLiteHelper mInstance;

    private SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized SQLiteHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SQLiteHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE barType (bar_type_id INTEGER, bar_type_name TEXT)");
        db.execSQL("CREATE TABLE flagType (flag_type_id INTEGER, flag_type_name TEXT)");
        db.execSQL("CREATE TABLE alreadySeenVideo (userAccessToken TEXT, videoId INTEGER, feedType INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the database, creating its tables the first time.
     */
    public void openDataBase() {
        getWritableDatabase();
    }

    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) cursor.close();
    }
}
