package com.caltelix.get.tab.getbrowser.model;

/**
 * An open tab as saved: its page, the key of its snapshot image, its title and its key.
 */
public class TabInfo {

    /**
     * This is a plain holder with no checks, and every field is null until set.
     */
    private String url;
    private String img;
    private String title;
    private String tag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The key of the tab's page snapshot. */
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The tab's web view key. */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
