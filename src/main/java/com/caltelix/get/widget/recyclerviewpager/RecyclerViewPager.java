package com.caltelix.get.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal RecyclerView that settles one page in its centre. Its side padding is kept at half
 * the space beside a page, so the first and last pages can be centred too and their neighbours
 * show at the edges. Pages are expected to share one width.
 */
public class RecyclerViewPager extends RecyclerView {
    /**
     * Snaps the nearest page to the centre after a drag or fling. It is also asked which page is
     * centred.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PositionChangeListener positionChangeListener;
    /**
     * The page settled in the centre, or the page a scroll is heading for.
     */
    private int currentPosition = 0;

    public RecyclerViewPager(Context context) {
        super(context);
        init(context);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Lets the neighbouring pages draw in the side padding instead of being clipped.
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
    }

    public void setPositionChangeListener(PositionChangeListener positionChangeListener) {
        this.positionChangeListener = positionChangeListener;
    }

    /**
     * While the pager rests, the page nearest its centre; while it moves, the page it was last
     * sent to or settled on.
     */
    public int getCurrentPosition() {
        // While pages pass the centre, the snap view keeps changing, so the stored position is
        // reported instead.
        if (getScrollState() == SCROLL_STATE_IDLE) {
            int position = getCenterPosition();
            if (position != NO_POSITION) {
                return position;
            }
        }
        return currentPosition;
    }

    /**
     * Scrolls smoothly until the page is centred.
     */
    public void scrollToPage(int position) {
        // A negative position is ignored; a position past the last page is not checked here.
        if (getLayoutManager() == null || position < 0) {
            return;
        }
        // Set before scrolling, so getCurrentPosition reports the target on the way. Landing on
        // the target then calls no listener, because the centred page already equals
        // currentPosition.
        currentPosition = position;
        PageSmoothScroller scroller = new PageSmoothScroller(getContext());
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    /**
     * Jumps to the page with no animation, centred once the pager is laid out.
     */
    @Override
    public void scrollToPosition(int position) {
        // Offset 0 counts from the left padding, which onLayout sets to half the spare width, so
        // the page ends up centred. The cast relies on the LinearLayoutManager set in init. No
        // listener is called.
        currentPosition = position;
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            int position = getCenterPosition();
            // NO_POSITION when no page is shown, such as with an empty adapter.
            if (position != NO_POSITION && position != currentPosition) {
                int oldPosition = currentPosition;
                currentPosition = position;
                if (positionChangeListener != null) {
                    positionChangeListener.onPositionChanged(oldPosition, position);
                }
            }
        }
    }

    /**
     * Sets the side padding from the laid out page width and margins; when it changes, the current page is
     * laid out again in the centre.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // Only the first child is measured, on the understanding that all pages share one
            // width.
            View page = getChildAt(0);
            MarginLayoutParams params = (MarginLayoutParams) page.getLayoutParams();
            // A 1080 px pager with a 900 px page and 20 px margins gives (1080 − 900 − 40) / 2 =
            // 70 px per side. A page wider than the pager gives 0.
            int side = Math.max(0, (getWidth() - page.getWidth() - params.leftMargin - params.rightMargin) / 2);
            // Only a real change pads and lays out again; this is what keeps the extra layout from
            // repeating.
            if (side != getPaddingLeft() || side != getPaddingRight()) {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(currentPosition, 0);
                // Laid out again at once: a layout requested from inside a layout pass waits.
                super.onLayout(changed, l, t, r, b);
            }
        }
    }

    private int getCenterPosition() {
        if (getLayoutManager() == null) {
            return NO_POSITION;
        }
        View view = snapHelper.findSnapView(getLayoutManager());
        return view == null ? NO_POSITION : getChildAdapterPosition(view);
    }
}
