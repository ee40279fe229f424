package com.caltelix.get.tab.getbrowser.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.widget.recycler.SwipeDragCallback;
import com.caltelix.get.widget.recyclerviewpager.RecyclerViewPager;

import org.greenrobot.eventbus.EventBus;

/**
 * The tabs list: a card per open tab (CustomApplication.webViews) in a horizontal pager that
 * starts centred on the current tab. A tap selects a card, its close button or a swipe up or down
 * closes it; the cards beside the centre one show smaller.
 */
public class TabsListViewPager extends FrameLayout {
    /**
     * Scale of a card one page or more away from the centre.
     */
    private static final float MIN_SCALE = 0.85f;
    /**
     * Delay before a new tab's card is scrolled to, so the insert has been laid out.
     */
    private static final int ADD_SCROLL_DELAY = 100;

    RecyclerViewPager pager;
    TabsAdapter adapter;
    boolean showFromMain = false;
    /**
     * The page the list opened on, then the last page settled on.
     */
    int settledPosition;
    private String browserActivityKey = "";

    public TabsListViewPager(Context context) {
        super(context);
        init(context);
    }

    public TabsListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // This is read once at construction, so the list opens on whichever tab was current then.
        settledPosition = CustomApplication.currentIndex;

        pager = new RecyclerViewPager(context);
        pager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new TabsAdapter(this, context);
        adapter.setListener(new TabItemListener(this));
        pager.setAdapter(adapter);
        pager.setPositionChangeListener(new TabPositionListener(this));
        pager.addOnScrollListener(new TabsScrollListener(this));
        pager.addOnLayoutChangeListener(new LayoutChangeListener(this));
        // Swiping a card up or down closes its tab (TabsAdapter.onItemSwiped).
        new ItemTouchHelper(new SwipeDragCallback(adapter)).attachToRecyclerView(pager);
        addView(pager);

        // This runs after the adapter is set, so there are items to scroll to.
        pager.scrollToPosition(settledPosition);
    }

    public void setBrowserActivityKey(String browserActivityKey) {
        this.browserActivityKey = browserActivityKey;
    }

    public void setShowFromMain(boolean showFromMain) {
        this.showFromMain = showFromMain;
    }

    /**
     * Index of the tab whose card is in the centre.
     */
    public int getCurrentPosition() {
        return pager.getCurrentPosition();
    }

    /**
     * Makes the tab in the centre the current tab, as the list closes on it.
     */
    public void notifyCurrentItem() {
        int position = getCurrentPosition();
        // A position outside the list leaves currentIndex unchanged.
        if (position >= 0 && position < CustomApplication.webViews.size()) {
            CustomApplication.currentIndex = position;
        }
    }

    /**
     * Opens a blank tab after the centred one (or the first, when none is open). The browser
     * dialog receives "name_tabs_list_add_item" + key with the index and adds the tab to
     * webViews; its card is then brought to the centre.
     */
    public void addTab() {
        int count = CustomApplication.webViews.size();
        // For example, with 3 tabs and the second (1) centred, the new tab goes at 2; with no tabs
        // it goes at 0. The cap keeps it at most count.
        int position = count == 0 ? 0 : Math.min(getCurrentPosition() + 1, count);
        EventBus.getDefault().post(new EventMessage("name_tabs_list_add_item" + browserActivityKey, String.valueOf(position)));
        // The adapter is told only if a subscriber grew webViews during post, so adapter and list
        // stay the same size.
        if (CustomApplication.webViews.size() > count) {
            adapter.notifyItemInserted(position);
            postDelayed(new DelayedSelectRunnable(this, position), ADD_SCROLL_DELAY);
        }
    }

    /**
     * Closes every tab, the last first; closing the last one posts
     * "name_tabs_list_item_delete_all".
     */
    public void closeAllTabs() {
        // Counting down keeps the remaining lower indexes valid as later tabs are removed.
        for (int i = CustomApplication.webViews.size() - 1; i >= 0; i--) {
            adapter.closeTab(i);
        }
    }

    /**
     * Scales each card by its distance from the centre: full size in the centre, MIN_SCALE one
     * page away or further.
     */
    void scaleChildren() {
        // For example, in a pager 1000 wide the centre is 500. A card 800 wide centred at 900 is
        // 400 off, giving fraction 0.5 and scale 1 - 0.15 × 0.5 = 0.925.
        float center = pager.getWidth() / 2f;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Unmeasured cards are skipped to avoid dividing by zero.
            if (child.getWidth() == 0) {
                continue;
            }
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // The cap at 1 keeps far cards at MIN_SCALE rather than shrinking further.
            float fraction = Math.min(1f, Math.abs(childCenter - center) / child.getWidth());
            float scale = 1f - (1f - MIN_SCALE) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
