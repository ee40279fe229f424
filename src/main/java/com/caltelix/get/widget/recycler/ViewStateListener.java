/*
 * View holders that implement this are told by SwipeDragCallback when a drag or swipe starts and
 * when it ends.
 */
package com.caltelix.get.widget.recycler;

public interface ViewStateListener {
    void onSelected();
    void onCleared();
}
