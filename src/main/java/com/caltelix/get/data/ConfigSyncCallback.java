package com.caltelix.get.data;

/**
 * 同步结果回调
 */
public interface ConfigSyncCallback {
    /**
     * This is told whether the sync succeeded.
     */
    void onSynced(boolean ok);
}
