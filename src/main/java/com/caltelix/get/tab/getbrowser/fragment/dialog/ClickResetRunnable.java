package com.caltelix.get.tab.getbrowser.fragment.dialog;

class ClickResetRunnable implements Runnable {
    final DebouncedClickListener outer;

    ClickResetRunnable(DebouncedClickListener listener) {
        this.outer = listener;
    }

    /**
     * Clears the add-tab block set by the debounced click, allowing the next add.
     */
    public void run() {
        this.outer.fragment.addBlocked = false;
    }
}
