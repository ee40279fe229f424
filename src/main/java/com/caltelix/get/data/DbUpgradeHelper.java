package com.caltelix.get.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database at schema version 1, creating the tables on first open.
 */
public class DbUpgradeHelper extends SQLiteOpenHelper {

    public DbUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // Raising this number makes SQLiteOpenHelper call onUpgrade, which alters no tables.
        super(context, name, factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database is new, so the tables cannot exist yet.
        DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists, so there is nothing to upgrade from.
    }
}
