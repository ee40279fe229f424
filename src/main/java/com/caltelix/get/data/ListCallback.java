package com.caltelix.get.data;

import java.util.List;

/**
 * 列表回调
 */
public interface ListCallback {
    /**
     * This receives the loaded items; null or empty when nothing was loaded.
     */
    void onLoaded(List items);
}
