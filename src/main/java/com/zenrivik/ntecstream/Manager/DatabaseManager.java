package com.zenrivik.ntecstream.Manager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One SQLiteDatabase connection shared by every caller: it is opened on the first openDatabase and
 * closed when the last matching closeDatabase brings the open count back to zero.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private final SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase.
     */
    private int mOpenCounter;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.mDatabaseHelper = helper;
    }

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        instance = new DatabaseManager(helper);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DatabaseManager is not initialized, call initializeInstance first");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the first open of a cycle fetches the connection, and later opens share it.
        if (mOpenCounter++ == 0) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        // Every close must pair with an open. An unmatched close makes the count negative, and the
        // next open then returns the closed connection.
        if (--mOpenCounter == 0) {
            mDatabase.close();
        }
    }
}
