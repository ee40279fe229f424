/*
 * Runnable that sends message 0 to the fragment's SearchHandler, which opens the browser dialog
 * for pendingUrl.
 */
package com.caltelix.get.fragment;

class DelayedSearchTask implements Runnable {
    final TabMainSearchFragment fragment;

    DelayedSearchTask(TabMainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(0);
    }
}
