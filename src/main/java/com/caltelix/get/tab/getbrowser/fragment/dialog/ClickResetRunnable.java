/*
 * A delayed task that clears the tab list fragment's addBlocked flag, so that
 * DebouncedClickListener accepts add clicks again.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

class ClickResetRunnable implements Runnable {
    final DebouncedClickListener listener;

    ClickResetRunnable(DebouncedClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        // The flag is reached through the listener and not through a fragment field of its own.
        this.listener.fragment.addBlocked = false;
    }
}
