/*
 * Stand-in for com.shizhefei.view.indicator.FixedIndicatorView (not the real library): a
 * LinearLayout holding one equally weighted tab view per item; a click selects a tab, and the
 * selection and scroll bar follow the pager.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorAdapter adapter;
    private OnItemSelectedListener itemSelectedListener;
    private OnTransitionListener transitionListener;
    private ScrollBar scrollBar;
    private int currentItem;
    /** Where the pager is between pages: the left page and the fraction towards the next. */
    private int scrollPosition;
    private float scrollOffset;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        // The old tab views are handed back to the adapter for reuse.
        List<View> oldTabs = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            oldTabs.add(getChildAt(i));
        }
        removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getView(i, i < oldTabs.size() ? oldTabs.get(i) : null, this);
            boolean horizontal = getOrientation() == HORIZONTAL;
            LayoutParams params = horizontal ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
            addView(tab, params);
            tab.setOnClickListener(new TabClickListener(i));
        }
        setCurrentItem(currentItem < count ? currentItem : 0, false);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        updateTabs();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0;
        updateTabs();
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        updateTabs();
    }

    /** Marks the current tab selected and passes each tab's share of selection to the listener. */
    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == currentItem);
            if (transitionListener != null) {
                float percent = 0;
                if (i == scrollPosition) {
                    percent = 1 - scrollOffset;
                } else if (i == scrollPosition + 1) {
                    percent = scrollOffset;
                }
                transitionListener.onTransition(tab, i, percent);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (scrollBar != null && count > 0) {
            int from = Math.max(0, Math.min(scrollPosition, count - 1));
            int to = Math.min(from + 1, count - 1);
            scrollBar.draw(canvas, getChildAt(from), getChildAt(to), scrollOffset);
        }
    }

    private class TabClickListener implements OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int pre = currentItem;
            setCurrentItem(position, true);
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(v, position, pre);
            }
        }
    }
}
