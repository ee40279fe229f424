/*
 * Click handler for the about dialog: a click on the back control dismisses the dialog, and clicks
 * on any other view do nothing.
 */
package com.caltelix.get.tab.profile.fragment;

import android.view.View;

import com.caltelix.get.R;

class AboutClickListener implements View.OnClickListener
{
	final GetProfileSettingAboutDialogFragment fragment;

	AboutClickListener(GetProfileSettingAboutDialogFragment fragment)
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
			default:
			{
				break;
			}
		}
	}
}
