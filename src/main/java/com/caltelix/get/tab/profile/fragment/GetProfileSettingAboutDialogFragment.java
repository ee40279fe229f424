/*
 * Full-screen about dialog that sets its title, shows a back control that dismisses it, and prints
 * the app's version name. Views are looked up in onActivityCreated from the root inflated in
 * onCreateView, so that lifecycle order is required.
 */
package com.caltelix.get.tab.profile.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.common.CommonUtils;
import com.caltelix.get.fragment.BaseDialogFragment;

public class GetProfileSettingAboutDialogFragment extends BaseDialogFragment
{
	View rootView;
	FrameLayout settingContainer;
	private FrameLayout navBack;

	private void bindViews()
	{
		settingContainer = rootView.findViewById(R.id.fragment_container_setting_about);
		TextView navTitle = settingContainer.findViewById(R.id.nav_title);
		navTitle.setText(R.string.profile_settings_about);
		navBack = settingContainer.findViewById(R.id.nav_back);

		navBack.setVisibility(View.VISIBLE);
		// AboutClickListener dismisses this dialog when the back control is clicked.
		navBack.setOnClickListener(new AboutClickListener(this));

		TextView versionText = settingContainer.findViewById(R.id.version_text);
		// The label is built as the word Version, a space, then whatever name the utility returns.
		String versionName = CommonUtils.getVersionName(getActivity());
		versionText.setText("Version " + versionName);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_GetBrowser_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_profile_setting_about, container, false);
		return rootView;
	}
}
