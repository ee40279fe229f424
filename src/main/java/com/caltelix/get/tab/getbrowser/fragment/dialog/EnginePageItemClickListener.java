/*
 * Closes the engine dialog when a page's own view, rather than one of its engine cells, is tapped.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

class EnginePageItemClickListener implements View.OnClickListener {
    final EnginePagerAdapter adapter;

    EnginePageItemClickListener(EnginePagerAdapter ePagerAdapter) {
        adapter = ePagerAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.dismissDialog();
    }
}
