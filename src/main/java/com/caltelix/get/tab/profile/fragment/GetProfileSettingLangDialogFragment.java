/*
 * Full-screen language picker with a radio group of language codes, a back control and a Save
 * button. LanguageRadioListener records the chosen code in selectedLang, and both buttons share
 * LangDialogClickListener. When binding, the radio matching the stored language is checked. On
 * detach the fragment clears a private child fragment manager field on Fragment by reflection.
 */
package com.caltelix.get.tab.profile.fragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.fragment.BaseDialogFragment;

import java.lang.reflect.Field;

public class GetProfileSettingLangDialogFragment extends BaseDialogFragment
{
	/**
	 * Empty means the system language; LanguageRadioListener overwrites it on each change.
	 */
	String selectedLang = "";
	View rootView;
	CoordinatorLayout settingContainer;
	private FrameLayout navBack;
	private RadioGroup langGroup;

	private void bindViews()
	{
		settingContainer = rootView.findViewById(R.id.fragment_container_setting_lang);
		TextView navTitle = settingContainer.findViewById(R.id.nav_title);
		navTitle.setText(R.string.profile_settings_lang);
		navBack = settingContainer.findViewById(R.id.nav_back);

		navBack.setVisibility(View.VISIBLE);
		navBack.setOnClickListener(new LangDialogClickListener(this));
		Button saveBtn = settingContainer.findViewById(R.id.nav_edit);
		saveBtn.setText(R.string.Save);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(new LangDialogClickListener(this));

		langGroup = settingContainer.findViewById(R.id.radio_group_lang);
		// The listener is attached before the stored choice is checked, so the setChecked below
		// also sets selectedLang.
		langGroup.setOnCheckedChangeListener(new LanguageRadioListener(this));

		String curLang = CustomApplication.settings.getLanguage();
		// An empty stored language checks nothing; any code other than the three listed falls back
		// to the system button. Example: fr checks system, and the listener then sets selectedLang
		// to empty.
		if (!curLang.equals(""))
		{
			int radioId = R.id.radio_button_lang_system;
			if (curLang.equals("zh_CN"))
			{
				radioId = R.id.radio_button_lang_zh_CN;
			}
			else if (curLang.equals("zh_TW"))
			{
				radioId = R.id.radio_button_lang_zh_TW;
			}
			else if (curLang.equals("en"))
			{
				radioId = R.id.radio_button_lang_en;
			}
			RadioButton langButton = settingContainer.findViewById(radioId);
			// Guards against a layout that lacks the chosen id.
			if (langButton != null)
				langButton.setChecked(true);
		}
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
		rootView = inflater.inflate(R.layout.fragment_profile_setting_lang, container, false);
		return rootView;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		Log.d("settingLang", "onDetach: ");
		// Clear the child fragment manager so it is not reused after detaching
		try
		{
			// The field is looked up on Fragment itself, because getDeclaredField sees only fields
			// declared by that exact class and not by this subclass; a missing field or denied
			// access is only logged.
			Field childFragmentManager =
					Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		}
		catch (NoSuchFieldException e)
		{
			Log.d("settingLang", "onDetach: NoSuchFieldException->" + e);
		}
		catch (IllegalAccessException e)
		{
			Log.d("settingLang", "onDetach: IllegalAccessException->" + e);
		}
	}
}
