/*
 * Routes settings clicks by view id to dismiss, the about dialog, the language dialog, or a logout
 * confirmation; other ids are ignored.
 */
package com.caltelix.get.tab.profile.fragment;

import android.app.DialogFragment;
import android.view.View;

import com.caltelix.get.R;
import com.caltelix.get.fragment.ConfirmCallback;
import com.caltelix.get.fragment.GetConfirmDialogFragment;

class SettingsClickListener implements View.OnClickListener
{
	final GetProfileSettingDialogFragment fragment;

	SettingsClickListener(GetProfileSettingDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.nav_back:
			{
				fragment.dismiss();
				break;
			}
			case R.id.about:
			{
				fragment.showAboutDialog();
				break;
			}
			case R.id.lang:
			{
				fragment.showLangDialog();
				break;
			}
			case R.id.logout:
			{
				// The confirm listener keeps this click listener so the logout completion can
				// reach the fragment through it.
				ConfirmCallback logoutListener =
						new LogoutConfirmListener(this);
				DialogFragment confirmDialog =
						GetConfirmDialogFragment.newInstance(
								R.string.profile_logout_tips, logoutListener);
				// Shown through the activity's fragment manager, not this dialog's, under the tag
				// dialog.
				confirmDialog.show(fragment.getActivity().getFragmentManager(), "dialog");
				break;
			}
		}
	}
}
