/*
 * Single-method listener notified with a MeInfo through onMeInfoUpdate.
 */
package com.caltelix.get.data;

import com.caltelix.get.tab.profile.model.MeInfo;

/**
 * 个人信息监听
 */
public interface MeInfoListener {
	void onMeInfoUpdate(MeInfo meInfo);
}
