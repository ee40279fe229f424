package com.caltelix.get.widget.recyclerviewpager;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that brings its target page to the centre of the pager.
 */
class PageSmoothScroller extends LinearSmoothScroller {

    PageSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Moves the view's centre onto the box's centre; snapPreference plays no part. For a box
        // of 0–1000 and a view of 100–300, this gives 500 − 200 = 300.
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }
}
