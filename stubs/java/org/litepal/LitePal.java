/*
 * Stand-in for LitePal (org.litepal.android:core), which no registry here serves. Holds the
 * application context and the one SQLite database (litepal.db in the app's database folder) that
 * DataSupport keeps its tables in. No assets/litepal.xml is read: each model class gets its table
 * the first time it is used, with a column for each of its fields.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static final String DATABASE_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    /** A new application context drops the database handle of the previous one. */
    public static synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext != sContext && sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
        sContext = appContext;
    }

    /** The database, opened (and created) on first use. initialize must have been called. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        if (sDatabase == null || !sDatabase.isOpen()) {
            sDatabase = sContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }
}
