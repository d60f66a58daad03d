/*
 * Looks up a package by SHA-256 hash in the virus table of a prebuilt SQLite file, which nothing
 * here creates. getInstance gives one shared helper. findBySha opens a static read-write
 * connection through ensureOpen on first use and reuses it for later lookups.
 */
package com.zaltanix.pro.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltanix.cleanvirus.antivirus.utils.NetworkUtils;

import java.io.File;

public class VirusDbHelper extends SQLiteOpenHelper {
    private static VirusDbHelper instance;
    private static SQLiteDatabase database;

    private VirusDbHelper(Context ctx) {
        super(ctx, "b.bin", null, 1);
    }

    public static synchronized VirusDbHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new VirusDbHelper(ctx);
        }
        return instance;
    }

    /**
     * toRecord reads indices 1 and 2, so package_name and sha_256 must keep these positions.
     */
    public static final String[] COLUMNS = {
            "_id",
            "package_name",
            "sha_256"
    };

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate is empty, so an upgrade leaves no virus table. Errors, for example when the
        // table is absent, are swallowed.
        try {
            db.execSQL("drop table virus");
            onCreate(db);
        } catch (Exception ex) { }
    }

    private AppRecord toRecord(Cursor cursor) {
        return new AppRecord(cursor.getString(1), cursor.getString(2));
    }

    /**
     * Reads the file from NetworkUtils.getDatabaseDir and opens it directly, reopening only when
     * the shared connection is null or closed. An exception returns false without changing
     * database.
     */
    private static boolean ensureOpen(Context ctx) {
        try {
            if (database == null || (database != null && !database.isOpen())) {
                NetworkUtils.isDatabaseReady(ctx, "b.bin");
                database = SQLiteDatabase.openDatabase(NetworkUtils.getDatabaseDir(ctx) + File.separator + "b.bin", null, SQLiteDatabase.OPEN_READWRITE);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * A null result means no match or a failed lookup. ensureOpen's return is ignored, so a null
     * database throws inside query and lands in the catch.
     */
    public AppRecord findBySha(String sha, Context ctx) {
        Cursor cursor = null;
        try {
            ensureOpen(ctx);
            cursor = database.query("virus", COLUMNS, "sha_256 = ?", new String[]{sha}, null, null, null, null);
            // The loop body returns on the first row, so at most one match is read.
            while (cursor.moveToNext()) {
                return toRecord(cursor);
            }
            return null;
        } catch (Exception ex) {
            return null;
        } finally {
            if( cursor!=null ){
                cursor.close();
            }
        }
    }

    protected void finalize() throws Throwable {
        if (instance != null) {
            instance.close();
        }

        super.finalize();
    }
}
