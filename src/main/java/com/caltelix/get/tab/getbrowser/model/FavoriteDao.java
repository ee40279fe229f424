package com.caltelix.get.tab.getbrowser.model;

import android.database.sqlite.SQLiteDatabase;

import com.caltelix.get.data.DaoSession;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FAVORITE_INFO": the favourite pages, kept as HistoryInfo in the history's
 * columns.
 */
public class FavoriteDao extends HistoryDao {

    /**
     * Favourites get their own table with the history's columns, so the two lists never mix.
     */
    public static final String TABLENAME = "FAVORITE_INFO";

    /**
     * Properties of entity HistoryInfo.<br/>
     * greenDAO reads a DAO's columns from its own Properties class, so they stand here again.
     */
    public static class Properties {
        /**
         * These must match HistoryDao.Properties, because HistoryDao's binding and reading by
         * index are reused.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Urlmd5 = new Property(3, String.class, "urlmd5", false, "URLMD5");
        public final static Property Timeline = new Property(4, Long.class, "timeline", false, "TIMELINE");
    }

    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The column layout is the same as the history table; only the name differs.
        createTable(db, ifNotExists, TABLENAME);
    }
}
