package com.caltelix.get.tab.getbrowser.model;

import com.caltelix.get.security.Natives;

/**
 * A visited or favourite page; HistoryDao and FavoriteDao each keep these in their own table.
 */
public class HistoryInfo {

    /**
     * The id stays null until the entry is stored.
     */
    private Long id;
    private String title;
    private String url;
    /** Natives.Md5 of the url, the column a page is looked up by. */
    private String urlmd5;
    /** When the page was recorded, in milliseconds since the epoch. */
    private Long timeline;

    /**
     * This is used when a row is read back, and no field is computed.
     */
    public HistoryInfo(Long id, String title, String url, String urlmd5, Long timeline) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.urlmd5 = urlmd5;
        this.timeline = timeline;
    }

    /** A new, unsaved entry for the page, stamped now. */
    public HistoryInfo(String title, String url) {
        // A null id lets the DAO take the row id on insert. urlmd5 and timeline derive from url
        // and the clock.
        this(null, title, url, Natives.Md5(url), System.currentTimeMillis());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlmd5() {
        return urlmd5;
    }

    public void setUrlmd5(String urlmd5) {
        this.urlmd5 = urlmd5;
    }

    public Long getTimeline() {
        return timeline;
    }

    public void setTimeline(Long timeline) {
        this.timeline = timeline;
    }
}
