/*
 * Handles taps in the language dialog's header: back closes the dialog, while edit either just
 * closes it when the chosen language already matches the stored one, or saves the new language and
 * relaunches the hosting activity with a "lang" extra.
 */
package com.caltelix.get.tab.profile.fragment;

import android.content.Intent;
import android.view.View;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;

class LangDialogClickListener implements View.OnClickListener {
    final GetProfileSettingLangDialogFragment fragment;

    LangDialogClickListener(GetProfileSettingLangDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_back:
                this.fragment.dismiss();
                return;
            case R.id.nav_edit:
                // The stored language is compared first to avoid a needless relaunch; equals is
                // called on the stored value, so getLanguage() must not return null here.
                if (CustomApplication.settings.getLanguage().equals(this.fragment.selectedLang)) {
                    this.fragment.dismiss();
                    return;
                }
                CustomApplication.settings.setLanguage(this.fragment.selectedLang);
                // The activity's own intent is reused after finish, so the relaunch starts with
                // the same extras plus "lang".
                this.fragment.getActivity().finish();
                // Restart the activity so the new language takes effect
                Intent intent = this.fragment.getActivity().getIntent();
                intent.putExtra("lang", true);
                // The relaunched activity replaces the finished one with the "lang" extra set.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.fragment.getActivity().startActivity(intent);
                return;
            default:
                return;
        }
    }
}
