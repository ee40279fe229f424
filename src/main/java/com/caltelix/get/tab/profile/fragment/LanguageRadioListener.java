/*
 * Maps the checked radio id to a language code stored in the fragment's selectedLang.
 */
package com.caltelix.get.tab.profile.fragment;

import android.widget.RadioGroup;

import com.caltelix.get.R;

class LanguageRadioListener implements
		RadioGroup.OnCheckedChangeListener
{
	final GetProfileSettingLangDialogFragment fragment;

	LanguageRadioListener(GetProfileSettingLangDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int radioId)
	{
		switch (radioId)
		{
			case R.id.radio_button_lang_zh_CN:
			{
				fragment.selectedLang = "zh_CN";
				break;
			}
			case R.id.radio_button_lang_zh_TW:
			{
				fragment.selectedLang = "zh_TW";
				break;
			}
			case R.id.radio_button_lang_en:
			{
				fragment.selectedLang = "en";
				break;
			}
			// The system button and any unknown id both clear the choice to an empty string; e.g.
			// checking English sets en, checking system sets empty.
			case R.id.radio_button_lang_system:
			default:
			{
				fragment.selectedLang = "";
				break;
			}
		}
	}
}
