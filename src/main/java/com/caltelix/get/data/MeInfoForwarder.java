package com.caltelix.get.data;

import com.caltelix.get.tab.profile.model.MeInfo;

/**
 * Adapts MeInfoReplyCallback to MeInfoCallback; with a null consumer the result is dropped.
 */
final class MeInfoForwarder implements MeInfoReplyCallback {
    final MeInfoCallback consumer;

    MeInfoForwarder(MeInfoCallback cb) {
        this.consumer = cb;
    }

    @Override
    public void onMeInfo(MeInfo meInfo) {
        if (this.consumer != null)
            consumer.onMeInfo(meInfo);
    }
}
