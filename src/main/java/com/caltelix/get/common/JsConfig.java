package com.caltelix.get.common;

/**
 * The page script the server hands out with its config; every finished page runs it.
 */
public class JsConfig {

    /**
     * Set once in the constructor; a changed script means a new JsConfig.
     */
    private final String javascript;

    public JsConfig(String javascript) {
        this.javascript = javascript;
    }

    public String getJavascript() {
        return javascript;
    }
}
