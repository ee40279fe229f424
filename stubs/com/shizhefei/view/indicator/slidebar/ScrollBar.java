/*
 * Stand-in for com.shizhefei.view.indicator.slidebar.ScrollBar (not the real library): what an
 * indicator draws over its tabs to mark the selected one.
 */
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;
import android.view.View;

public interface ScrollBar {
    /**
     * Draws the bar between two tabs (the same tab when not scrolling); offset 0..1 goes from
     * fromTab to toTab. Tab bounds are in the canvas's coordinates.
     */
    void draw(Canvas canvas, View fromTab, View toTab, float offset);
}
