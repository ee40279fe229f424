/*
 * Runnable that rebinds the tag-cloud fragment's tags when run, so the rebinding can be scheduled
 * as a task.
 */
package com.caltelix.get.tab.getbrowser.fragment;

class GetBrowserTagCloudReloadTask implements Runnable {
    final GetBrowserTagCloudFragment fragment;

    GetBrowserTagCloudReloadTask(GetBrowserTagCloudFragment getBrowserTagCloudFragment) {
        fragment = getBrowserTagCloudFragment;
    }

    public void run() {
        fragment.bindTags();
    }
}
