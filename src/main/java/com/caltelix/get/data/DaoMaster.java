/*
 * Entry point to a greenDAO schema, version 1, with word, history and favorite tables.
 * createAllTables creates each table through its DAO's static createTable. The constructor
 * registers the three DAO classes so that their configs land in daoConfigMap. Each newSession call
 * hands that map to a new DaoSession.
 */
package com.caltelix.get.data;

import android.database.sqlite.SQLiteDatabase;

import com.caltelix.get.tab.getbrowser.model.FavoriteDao;
import com.caltelix.get.tab.getbrowser.model.HistoryDao;
import com.caltelix.get.tab.getbrowser.model.WordDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        WordDao.createTable(db, ifNotExists);
        HistoryDao.createTable(db, ifNotExists);
        FavoriteDao.createTable(db, ifNotExists);
    }

    /** @see AbstractDaoMaster#AbstractDaoMaster(SQLiteDatabase, int) */
    public DaoMaster(SQLiteDatabase db) {
        super(db, 1);
        registerDaoClass(WordDao.class);
        registerDaoClass(HistoryDao.class);
        registerDaoClass(FavoriteDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default Session identity scope caches entities by key inside one session, so loading
        // the same row twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
