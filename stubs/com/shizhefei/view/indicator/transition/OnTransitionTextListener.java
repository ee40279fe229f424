/*
 * Stand-in for com.shizhefei.view.indicator.transition.OnTransitionTextListener (not the real
 * library): colours a text tab between its unselected and selected colours.
 */
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int unSelectColor;
    private int selectColor;

    /** Returns this listener, so it can be built and set in one expression. */
    public final OnTransitionTextListener setColor(int unSelectColor, int selectColor) {
        this.unSelectColor = unSelectColor;
        this.selectColor = selectColor;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
    }

    /** Each ARGB channel taken fraction of the way from one colour to the other. */
    private static int blend(int from, int to, float fraction) {
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            color |= (Math.round(a + (b - a) * fraction) & 0xff) << shift;
        }
        return color;
    }
}
