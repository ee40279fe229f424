/*
 * Handles the word dialog's navigation buttons. Back dismisses the dialog, and edit asks for
 * confirmation before clearing, using a confirm dialog given a SearchTagCallback built from this
 * listener.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

import com.caltelix.get.R;
import com.caltelix.get.fragment.GetConfirmDialogFragment;

//视图上返回按钮的点击事件监听器
class WordDialogNavClickListener implements View.OnClickListener {
    final GetBrowserWordDialogFragment fragment;

    WordDialogNavClickListener(GetBrowserWordDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // The switch compares against resource ids, and ids that match no case do nothing.
            case R.id.nav_back:
                fragment.dismiss();
                break;
            case R.id.nav_edit:
                // The confirm dialog is shown through the activity's fragment manager under the
                // tag "dialog".
                GetConfirmDialogFragment.newInstance(R.string.browser_clear_favorite_confirm_text, new SearchTagCallback(this)).show(fragment.getActivity().getFragmentManager(), "dialog");
        }

    }
}
