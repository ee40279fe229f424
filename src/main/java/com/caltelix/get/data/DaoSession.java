/*
 * Holds one DAO each for words, history and favorites, all bound to one database and one
 * identity-scope type. The constructor copies each DAO config from the master's map and gives the
 * copy its own identity scope. It then builds the DAOs on those copies and registers them by
 * entity class so that the generic session methods can reach them. The getters return those same
 * DAO instances on every call.
 */
package com.caltelix.get.data;

import android.database.sqlite.SQLiteDatabase;

import com.caltelix.get.tab.getbrowser.model.FavoriteDao;
import com.caltelix.get.tab.getbrowser.model.FavoriteInfo;
import com.caltelix.get.tab.getbrowser.model.HistoryDao;
import com.caltelix.get.tab.getbrowser.model.HistoryInfo;
import com.caltelix.get.tab.getbrowser.model.WordDao;
import com.caltelix.get.tab.getbrowser.model.WordInfo;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig wordInfoDaoConfig;
    private final DaoConfig historyInfoDaoConfig;
    private final DaoConfig favoriteInfoDaoConfig;

    private final WordDao wordInfoDao;
    private final HistoryDao historyInfoDao;
    private final FavoriteDao favoriteInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope is separate from other
        // sessions built on the same map. The map must hold all three configs, which DaoMaster's
        // constructor registers; a missing one fails on clone.
        wordInfoDaoConfig = ((DaoConfig) daoConfigMap.get(WordDao.class)).clone();
        wordInfoDaoConfig.initIdentityScope(type);

        historyInfoDaoConfig = ((DaoConfig) daoConfigMap.get(HistoryDao.class)).clone();
        historyInfoDaoConfig.initIdentityScope(type);

        favoriteInfoDaoConfig = ((DaoConfig) daoConfigMap.get(FavoriteDao.class)).clone();
        favoriteInfoDaoConfig.initIdentityScope(type);

        wordInfoDao = new WordDao(wordInfoDaoConfig, this);
        historyInfoDao = new HistoryDao(historyInfoDaoConfig, this);
        favoriteInfoDao = new FavoriteDao(favoriteInfoDaoConfig, this);

        // Registration maps each entity class to its DAO so that AbstractDaoSession's generic
        // methods pick the right table.
        registerDao(WordInfo.class, wordInfoDao);
        registerDao(HistoryInfo.class, historyInfoDao);
        // A FavoriteInfo is the HistoryInfo that FavoriteDao stores in its own table.
        registerDao((Class) FavoriteInfo.class, favoriteInfoDao);
    }

    public WordDao getWordDao() {
        return wordInfoDao;
    }

    public HistoryDao getHistoryDao() {
        return historyInfoDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteInfoDao;
    }

}
