package com.caltelix.get.tab.getbrowser.model;

/**
 * A web app tile: a site with its title and icon. Id 0 with sort -1 is the Add tile.
 */
public class WebAppInfo {

    private final long id;
    private final String title;
    private final String img;
    private final String url;
    private final int sort;

    /**
     * There are no checks here. The Add tile is made by passing id 0 and sort -1.
     */
    public WebAppInfo(long id, String title, String img, String url, int sort) {
        this.id = id;
        this.title = title;
        this.img = img;
        this.url = url;
        this.sort = sort;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The icon's URL. */
    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    /** The tile's place in its list. */
    public int getSort() {
        return sort;
    }
}
