/*
 * Maps WordInfo to the three columns of WORD_INFO for greenDAO, in the same pattern as the history
 * mapping. A Properties ordinal gives the cursor position counted from the entity's offset, and
 * that ordinal plus one gives the statement binding index. The columns in createTable, bindValues
 * and both readEntity methods must therefore stay in one order.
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
 * DAO for table "WORD_INFO": the searched words, newest by Date.
 */
public class WordDao extends AbstractDao<WordInfo, Long> {

    public static final String TABLENAME = "WORD_INFO";

    /**
     * Properties of entity WordInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property Date = new Property(2, Long.class, "date", false, "DATE");
    }

    public WordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WORD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEXT\" TEXT," + // 1: text
                "\"DATE\" INTEGER);"); // 2: date
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WordInfo entity) {
        // Clearing first keeps a null text or date from carrying over the previous entity's
        // binding into a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so an insert gets a fresh rowid from SQLite, which
            // updateKeyAfterInsert then writes back into the entity.
            stmt.bindLong(1, id);
        }
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WordInfo readEntity(Cursor cursor, int offset) {
        // With offset 0 this reads id, text and date from cursor columns 0, 1 and 2; in a joined
        // query the offset moves all three together.
        return new WordInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // date
        );
    }

    @Override
    public void readEntity(Cursor cursor, WordInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(WordInfo entity, long rowId) {
        // After an insert the entity carries its new key, so a later update or delete of the same
        // object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WordInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
