/*
 * Single-method callback that hands a MeInfo object to its implementer.
 */
package com.caltelix.get.data;

import com.caltelix.get.tab.profile.model.MeInfo;

/**
 * 个人信息回调
 */
public interface MeInfoCallback {
	void onMeInfo(MeInfo meInfo);
}
