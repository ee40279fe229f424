/*
 * Stand-in for com.shizhefei.view.indicator.Indicator (not the real library): a row of tab views
 * that marks the selected page and follows a pager's scrolling.
 */
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {

    /** Replaces the tab views with the adapter's. */
    void setAdapter(IndicatorAdapter adapter);

    /** Told when the user picks a tab. */
    void setOnItemSelectListener(OnItemSelectedListener listener);

    /** Colours (or otherwise marks) each tab by how selected it is. */
    void setOnTransitionListener(OnTransitionListener listener);

    /** Bar drawn over the tabs at the selected one. */
    void setScrollBar(ScrollBar scrollBar);

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    /** Follows a pager between two pages: positionOffset 0..1 from position towards the next. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Supplies the tab views. */
    abstract class IndicatorAdapter {
        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnTransitionListener {
        /** selectPercent is 1 for the selected tab, 0 for the others, in between while scrolling. */
        void onTransition(View view, int position, float selectPercent);
    }
}
