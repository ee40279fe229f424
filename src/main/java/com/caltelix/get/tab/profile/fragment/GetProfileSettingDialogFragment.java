/*
 * Full-screen settings dialog that binds a back control, rows that open the about and language
 * dialogs, switches for user agent, private mode and screen orientation, and a logout card. Each
 * switch starts from a value read from shared application state and hands changes to its own
 * listener, which writes that state back. SettingsClickListener routes clicks by view id; after
 * logout completes, a callback chain calls updateLogoutVisibility to refresh the card. Views are
 * bound in onActivityCreated from the root kept in onCreateView.
 */
package com.caltelix.get.tab.profile.fragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.data.UserRepository;
import com.caltelix.get.fragment.BaseDialogFragment;

public class GetProfileSettingDialogFragment extends BaseDialogFragment
{
	View rootView;
	CoordinatorLayout settingContainer;
	private FrameLayout navBack;
	private CardView logoutCard;

	private void bindViews()
	{
		settingContainer = rootView.findViewById(R.id.fragment_container_setting);
		TextView navTitle = settingContainer.findViewById(R.id.nav_title);
		navTitle.setText(R.string.profile_settings);
		navBack = settingContainer.findViewById(R.id.nav_back);

		navBack.setVisibility(View.VISIBLE);
		navBack.setOnClickListener(new SettingsClickListener(this));

		FrameLayout aboutBtn = settingContainer.findViewById(R.id.about);
		aboutBtn.setOnClickListener(new SettingsClickListener(this));
		FrameLayout langBtn = settingContainer.findViewById(R.id.lang);
		langBtn.setOnClickListener(new SettingsClickListener(this));

		SwitchCompat uaSwitch = settingContainer.findViewById(R.id.ua_switch);
		// The initial state is set before the listener is attached, so opening the dialog does not
		// fire UaSwitchListener.
		uaSwitch.setChecked(CustomApplication.settings.isUaEnabled());
		uaSwitch.setOnCheckedChangeListener(new UaSwitchListener(this));

		SwitchCompat privateModelSwitch =
				settingContainer.findViewById(R.id.private_model_switch);
		// The switch is on whenever the stored tag is anything other than Y, including null;
		// PrivateModeSwitchListener writes N for on and Y for off.
		privateModelSwitch.setChecked(!"Y".equals(CustomApplication.currentUser.getTagON()));
		privateModelSwitch.setOnCheckedChangeListener(
				new PrivateModeSwitchListener(this, privateModelSwitch));

		SwitchCompat orientationSwitch = settingContainer.findViewById(R.id.orientation_switch);
		// Any stored value other than the portrait lock leaves the switch off.
		orientationSwitch.setChecked(CustomApplication.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		orientationSwitch.setOnCheckedChangeListener(new OrientationSwitchListener(this));

		logoutCard = settingContainer.findViewById(R.id.logout);
		logoutCard.setOnClickListener(new SettingsClickListener(this));
		// Called here so the card matches the login state when the dialog opens.
		updateLogoutVisibility();
	}

	/**
	 * Shown only while logged in; GONE also removes the card's space from the layout.
	 */
	final void updateLogoutVisibility()
	{
		if (UserRepository.isLoggedInWx())
		{
			logoutCard.setVisibility(View.VISIBLE);
		}
		else
		{
			logoutCard.setVisibility(View.GONE);
		}
	}

	protected void showAboutDialog()
	{
		// Any earlier about dialog under the same tag is removed in this same transaction, so
		// repeated clicks do not stack copies; adding to the back stack lets back undo the show.
		FragmentTransaction fragmentTransaction =
				getFragmentManager().beginTransaction();
		Fragment aboutDialog =
				getFragmentManager().findFragmentByTag("GetProfileSettingAboutDialogFragment");
		if (aboutDialog != null)
		{
			fragmentTransaction.remove(aboutDialog);
		}
		fragmentTransaction.addToBackStack(null);
		DialogFragment dialogFragment = new GetProfileSettingAboutDialogFragment();
		// show adds the dialog and commits the transaction, including the removal above.
		dialogFragment.show(fragmentTransaction, "GetProfileSettingAboutDialogFragment");
	}

	protected void showLangDialog()
	{
		// Same pattern as showAboutDialog, keyed by the language dialog's tag.
		FragmentTransaction fragmentTransaction =
				getFragmentManager().beginTransaction();
		Fragment langDialog =
				getFragmentManager().findFragmentByTag("GetProfileSettingLangDialogFragment");
		if (langDialog != null)
		{
			fragmentTransaction.remove(langDialog);
		}
		fragmentTransaction.addToBackStack(null);
		DialogFragment dialogFragment = new GetProfileSettingLangDialogFragment();
		dialogFragment.show(fragmentTransaction, "GetProfileSettingLangDialogFragment");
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
		rootView = inflater.inflate(R.layout.fragment_profile_setting, container, false);
		return rootView;
	}
}
