package com.caltelix.get.tab.getbrowser.model;

/**
 * A favourite page: a HistoryInfo that the session's generic entity operations route to
 * FavoriteDao, as HistoryInfo itself goes to HistoryDao.
 */
public class FavoriteInfo extends HistoryInfo {

    /**
     * It is stamped with the URL hash and current time like any new HistoryInfo.
     */
    public FavoriteInfo(String title, String url) {
        super(title, url);
    }
}
