package com.caltelix.get.activity;

import android.view.MotionEvent;

/**
 * Receives every touch event MainActivity dispatches, before its views do.
 */
public interface TouchListener {
    /**
     * Nothing is returned, so a listener never stops the event from reaching the views.
     */
    void onTouchEvent(MotionEvent event);
}
