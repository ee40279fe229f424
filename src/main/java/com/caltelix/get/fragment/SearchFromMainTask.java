package com.caltelix.get.fragment;

/**
 * Opens the full browser dialog on the text submitted from the home search (pendingUrl); the web
 * view turns plain text into a search on the current engine.
 */
class SearchFromMainTask implements Runnable {
    final TabMainSearchFragment fragment;

    SearchFromMainTask(TabMainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // pendingUrl is read when the task runs, not when it was posted. false opens the page, not
        // the tabs list.
        fragment.showBrowserDialog(fragment.pendingUrl, false);
    }
}
