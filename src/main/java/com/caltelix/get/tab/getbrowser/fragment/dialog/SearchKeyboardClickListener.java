package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

import com.caltelix.get.R;

//搜索框软键盘上的快捷按钮
class SearchKeyboardClickListener implements View.OnClickListener {
    private final GetBrowserSearchDialogFragment fragment;

    SearchKeyboardClickListener(GetBrowserSearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // While keyboardHidden is false, every shortcut tap is ignored, including the cursor move.
        if (fragment.keyboardHidden) {
            if (view.getId() == R.id.keyboard_dot) {
                // Each branch rebuilds the whole text as the old text plus a fixed suffix. For
                // example, "example" followed by a keyboard_dot_com tap gives "example.com".
                fragment.searchInput.setText(fragment.searchInput.getText() + ".");
            } else if (view.getId() == R.id.keyboard_dot_com) {
                fragment.searchInput.setText(fragment.searchInput.getText() + ".com");
            } else if (view.getId() == R.id.keyboard_dot_cn) {
                fragment.searchInput.setText(fragment.searchInput.getText() + ".cn");
            } else if (view.getId() == R.id.keyboard_solidus) {
                fragment.searchInput.setText(fragment.searchInput.getText() + "/");
            } else if (view.getId() == R.id.keyboard_www_dot) {
                fragment.searchInput.setText(fragment.searchInput.getText() + "www.");
            } else if (view.getId() == R.id.keyboard_m_dot) {
                fragment.searchInput.setText(fragment.searchInput.getText() + "m.");
            } else if (view.getId() == R.id.keyboard_http) {
                fragment.searchInput.setText(fragment.searchInput.getText() + "http://");
            } else if (view.getId() == R.id.keyboard_https) {
                fragment.searchInput.setText(fragment.searchInput.getText() + "https://");
            }
            // Runs for any view id, including ids that match no branch. After "example.com" the
            // cursor lands at position 11, so typing continues after the suffix.
            fragment.searchInput.setSelection(fragment.searchInput.length());
        }
    }
}
