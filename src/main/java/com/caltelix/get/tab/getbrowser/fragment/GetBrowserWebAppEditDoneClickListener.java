/*
 * Click handler for the edit-done control that takes the web-app fragment out of edit mode by
 * calling cancelEdit.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.view.View;

class GetBrowserWebAppEditDoneClickListener implements View.OnClickListener {
    final GetBrowserWebAppFragment fragment;

    GetBrowserWebAppEditDoneClickListener(GetBrowserWebAppFragment getBrowserWebAppFragment) {
        fragment = getBrowserWebAppFragment;
    }

    public void onClick(View view) {
        fragment.cancelEdit();
    }
}
