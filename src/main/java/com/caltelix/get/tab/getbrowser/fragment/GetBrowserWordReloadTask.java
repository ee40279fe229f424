/*
 * Runnable that reloads the word fragment's tags when run, so the reload can be scheduled as a
 * task.
 */
package com.caltelix.get.tab.getbrowser.fragment;

class GetBrowserWordReloadTask implements Runnable {
    final GetBrowserWordFragment fragment;

    GetBrowserWordReloadTask(GetBrowserWordFragment getBrowserWordFragment) {
        fragment = getBrowserWordFragment;
    }

    public void run() {
        fragment.loadTags();
    }
}
