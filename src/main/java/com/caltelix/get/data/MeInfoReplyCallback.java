/*
 * Callback interface that receives one MeInfo result through onMeInfo.
 */
package com.caltelix.get.data;

import com.caltelix.get.tab.profile.model.MeInfo;

public interface MeInfoReplyCallback {
    public void onMeInfo(MeInfo meInfo);
}
