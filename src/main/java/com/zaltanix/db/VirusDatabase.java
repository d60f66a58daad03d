/*
 * Looks up a SHA-256 string in the virus table of the database file b.bin and returns its package
 * name and hash. PackageUtils.extractAsset is called for b.bin, then that file in the database
 * directory is opened directly into a static SQLiteDatabase shared by all callers. The helper
 * itself is a lazily created singleton. A query that matches nothing, or that fails, gives null.
 */
package com.zaltanix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltanix.cleanvirus.antivirus.utils.PackageUtils;

import java.io.File;

public class VirusDatabase extends SQLiteOpenHelper {

    private static VirusDatabase instance = null;
    private static SQLiteDatabase database = null;

    public static final String columns[] = {"_id", "package_name", "sha_256"};

    private VirusDatabase(Context context) {
        super(context, "b.bin", null, 1);
    }

    public static synchronized VirusDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new VirusDatabase(context);
        }

        return instance;
    }

    private static boolean openDatabase(final Context context) {
        try {
            // Opens only when nothing is open yet or the earlier handle was closed; otherwise the
            // existing handle is reused.
            if (database == null || (database != null && !database.isOpen())) {
                PackageUtils.extractAsset(context, "b.bin");

                database = SQLiteDatabase.openDatabase(PackageUtils.getDatabaseDir(context) + File.separator + "b.bin", null, SQLiteDatabase.OPEN_READWRITE);
            }

            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    // Returns null when no row matches the hash
    public AppSignature findBySha256(final String sha256, final Context context) {
        // If opening fails, database stays null or closed, the query below throws, and the caller
        // gets null just as for a miss.
        openDatabase(context);

        Cursor c = null;

        try {
            c = database.query("virus", columns, "sha_256 = ?",
                    new String[]{sha256}, null, null, null, null);

            // With no match the cursor moves past the end, so getString in readRecord throws and
            // the catch returns null; with several matches the first row is used.
            c.moveToNext();

            return readRecord(c);
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }


    }

    private AppSignature readRecord(Cursor cursor) {
        // Indexes follow the columns array: 1 is package_name and 2 is sha_256.
        return new AppSignature(cursor.getString(1), cursor.getString(2));
    }

    @Override
    protected void finalize() throws Throwable {
        if (instance != null) {
            instance.close();
        }

        super.finalize();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table, then calls onCreate, which creates nothing; exceptions such as a
        // missing table are ignored.
        try {
            db.execSQL("drop table virus");
            onCreate(db);
        } catch (Exception e) {
        }
    }

}
