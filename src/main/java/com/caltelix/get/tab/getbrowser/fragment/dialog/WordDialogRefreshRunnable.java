/*
 * A posted task that reloads the word dialog's words.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

class WordDialogRefreshRunnable implements Runnable {

    final GetBrowserWordDialogFragment fragment;

    WordDialogRefreshRunnable(GetBrowserWordDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // Running the reload as a posted task lets it wait until queued work, such as clearing,
        // has finished.
        fragment.loadWords();
    }
}
