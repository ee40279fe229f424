package com.caltelix.get.widget.recyclerviewpager;

/**
 * Told by RecyclerViewPager when a different page has settled in the centre.
 */
public interface PositionChangeListener {
    /**
     * Called only once scrolling is idle and the centred page differs.
     */
    void onPositionChanged(int oldPosition, int newPosition);
}
