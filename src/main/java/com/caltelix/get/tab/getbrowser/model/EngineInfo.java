package com.caltelix.get.tab.getbrowser.model;

/**
 * A search engine the user can pick.
 */
public class EngineInfo {

    /**
     * All fields are final, so an engine cannot change after it is built.
     */
    private final String key;
    private final String name;
    private final int drawable;
    private final boolean lock;
    /**
     * Every "%s" is replaced by the query. A url without one ignores the query.
     */
    private final String url;

    /**
     * @param drawable the engine's icon resource
     * @param lock     true when the engine must be unlocked with gold before use
     * @param url      the search URL, "%s" standing for the URL-encoded query
     */
    public EngineInfo(String key, String name, int drawable, boolean lock, String url) {
        this.key = key;
        this.name = name;
        this.drawable = drawable;
        this.lock = lock;
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getDrawable() {
        return drawable;
    }

    public boolean getLock() {
        return lock;
    }

    public String getUrl() {
        return url;
    }
}
