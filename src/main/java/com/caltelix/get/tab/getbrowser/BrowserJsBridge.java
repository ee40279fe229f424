/*
 * Exposes four methods to page JavaScript; both browser views register it under the name
 * GetBrowserHandler. Each call turns into an EventBus event that carries the page's value, so
 * subscribers, not this object, update the UI. Page JavaScript calls these methods on a WebView
 * thread, not the UI thread.
 */
package com.caltelix.get.tab.getbrowser;

import android.webkit.JavascriptInterface;

import com.caltelix.get.common.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class BrowserJsBridge {
    /**
     * Set the page description
     * @param desc
     */
    @JavascriptInterface
    public void setDescription(String desc){
        EventBus.getDefault().post(new EventMessage("name_browser_javascript", "action_set_desc", desc));
    }

    /**
     * Sync page title
     * @param title
     */
    @JavascriptInterface
    public void setTopNavBarTitle(String title){
        EventBus.getDefault().post(new EventMessage("name_browser_javascript", "action_set_title", title));
    }

    /**
     * Mini browser, set html title
     * @param title
     */
    @JavascriptInterface
    public void setMiniTopNavBarTitle(String title){
        EventBus.getDefault().post(new EventMessage("name_browser_javascript", "action_set_mini_title", title));
    }

    /**
     * Posts under name_browser rather than name_browser_javascript and carries no payload. Its
     * action string is used exactly as written.
     */
    @JavascriptInterface
    public void notifyVideoEnd(){
        EventBus.getDefault().post(new EventMessage("name_browser", "action_vidio_end"));
    }
}
