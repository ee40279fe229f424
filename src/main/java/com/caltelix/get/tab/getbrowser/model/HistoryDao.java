/*
 * Maps HistoryInfo to rows of a five-column SQLite table for greenDAO. Properties names the
 * columns and createTable builds them. bindValues writes an entity into a statement, and the two
 * readEntity methods build a new entity or refill an existing one from a cursor. Column order must
 * agree in all of these: property ordinal n is cursor column offset+n and statement binding n+1.
 * FavoriteDao reuses the same mapping under its own table name through the three-argument
 * createTable.
 */
package com.caltelix.get.tab.getbrowser.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.caltelix.get.data.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_INFO": the pages visited, newest by Timeline.
 */
public class HistoryDao extends AbstractDao<HistoryInfo, Long> {

    public static final String TABLENAME = "HISTORY_INFO";

    /**
     * Properties of entity HistoryInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor positions readEntity reads and one less than the binding
         * indexes bindValues uses, so adding a column means changing all three together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Urlmd5 = new Property(3, String.class, "urlmd5", false, "URLMD5");
        public final static Property Timeline = new Property(4, Long.class, "timeline", false, "TIMELINE");
    }

    public HistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    /** Creates a table of HistoryInfo columns under the given name. */
    static void createTable(SQLiteDatabase db, boolean ifNotExists, String tableName) {
        // With ifNotExists false, creating a table that already exists makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + tableName + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT," + // 2: url
                "\"URLMD5\" TEXT," + // 3: urlmd5
                "\"TIMELINE\" INTEGER);"); // 4: timeline
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HistoryInfo entity) {
        // The statement can be reused for the next entity, so clearing it first makes a null field
        // go in as NULL rather than keep the value bound for the entity before.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite binding indexes start at 1, so the id at ordinal 0 binds to 1; a null id
            // stays NULL and SQLite assigns a new key on insert.
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        String urlmd5 = entity.getUrlmd5();
        if (urlmd5 != null) {
            stmt.bindString(4, urlmd5);
        }
        Long timeline = entity.getTimeline();
        if (timeline != null) {
            stmt.bindLong(5, timeline);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so with offset 0 the id
        // is column 0 and the url is column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistoryInfo readEntity(Cursor cursor, int offset) {
        return new HistoryInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // urlmd5
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // timeline
        );
    }

    @Override
    public void readEntity(Cursor cursor, HistoryInfo entity, int offset) {
        // A NULL column sets the field back to null instead of leaving the instance's old value in
        // place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrlmd5(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeline(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(HistoryInfo entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, so it is SQLite's rowid, and the new row id becomes
        // the entity's key from now on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells greenDAO that HistoryInfo has setters, so existing instances can be updated in
        // place.
        return true;
    }
}
