/*
 * Builds a bottom navigation strip in code with five equal-width slots: back, forward, home, a tab
 * counter and a more button, placed left to right in that order. Each constructor calls initViews,
 * which creates the children, gives each slot its own click listener object holding this bar, adds
 * the children and then applies updateVisibility. Callers then drive the bar through
 * setBtnForwardDisable and setBtnTabsNum. They must call updateVisibility again when the
 * orientation may have changed, because the bar hides itself entirely in landscape.
 */
package com.caltelix.get.tab.getbrowser.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.caltelix.get.R;

public class BottomToolBar extends LinearLayout {
    /**
     * Package-private field that is set only through setBrowserActivityKey; nothing in this class
     * reads it.
     */
    String   browserActivityKey;
    private ImageButton backButton;
    private ImageButton forwardButton;
    private ImageButton homeButton;
    private LinearLayout tabsLayout;
    private Button tabsButton;
    private ImageButton moreButton;
    private Context context;
    /**
     * Alpha pair used by setBtnForwardDisable; the forward button starts at disabledAlpha (0.2).
     */
    private final float enabledAlpha = 1.0f;
    private final float disabledAlpha = 0.2f;

    public BottomToolBar(Context context) {
        super(context);
        initViews(context);
    }

    public BottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BottomToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LinearLayout.LayoutParams params;

        this.setBackgroundColor(this.context.getResources().getColor(R.color.tab_main_tabbar_bg));

        // Full width, with height taken from the BottomToolBarHeight dimension; getDimension
        // returns pixels as a float, which the int cast truncates (48.9 becomes 48).
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) this.context.getResources().getDimension(R.dimen.BottomToolBarHeight));
        params.gravity = Gravity.BOTTOM;
        this.setLayoutParams(params);
        this.setBackgroundResource(R.drawable.tabmain_top_line);
        this.setClickable(true);

        // Width 0 with weight 1 splits the bar evenly among the five weighted children, so on a
        // 1080 px wide bar each slot gets 216 px. All five share this one instance, so changing it
        // later would change every slot.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        itemParams.gravity = Gravity.CENTER;
        int transparent = Color.argb(0, 0, 0, 0);

        backButton = new ImageButton(this.context);
        backButton.setBackgroundColor(transparent);
        backButton.setImageResource(R.drawable.get_ic_arrow_left);
        backButton.setLayoutParams(itemParams);
        backButton.setClickable(true);

        forwardButton = new ImageButton(this.context);
        forwardButton.setBackgroundColor(transparent);
        forwardButton.setImageResource(R.drawable.get_ic_arrow_right);
        forwardButton.setLayoutParams(itemParams);
        // Forward starts dimmed but stays clickable, so taps still reach its listener whatever its
        // alpha.
        forwardButton.setAlpha(disabledAlpha);
        forwardButton.setClickable(true);

        homeButton = new ImageButton(this.context);
        homeButton.setBackgroundColor(transparent);
        homeButton.setImageResource(R.drawable.get_ic_home);
        homeButton.setLayoutParams(itemParams);
        homeButton.setClickable(true);

        // A wrapper layout fills the tabs slot so the fixed-size tabsButton can sit centred inside
        // an equal-width cell.
        tabsLayout = new LinearLayout(this.context);
        tabsLayout.setLayoutParams(itemParams);
        tabsLayout.setBackgroundColor(transparent);
        tabsLayout.setGravity(Gravity.CENTER);
        tabsLayout.setClickable(true);

        tabsButton = new Button(this.context);
        LinearLayout.LayoutParams tabsParams = new LinearLayout.LayoutParams((int) this.context.getResources().getDimension(R.dimen.BottomToolBarIconWidthHeight),(int) this.context.getResources().getDimension(R.dimen.BottomToolBarIconWidthHeight));
        tabsParams.gravity = Gravity.CENTER;
        tabsButton.setLayoutParams(tabsParams);
        tabsButton.setPadding(0, 0, 0, 0);
        tabsButton.setBackgroundResource(R.drawable.get_ic_tabs);
        // Initial count text, shown until setBtnTabsNum replaces it.
        tabsButton.setText("99");
        tabsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tabsButton.setTextColor(this.context.getResources().getColor(R.color.textDark));
        // Not clickable, so touches on the counter pass to tabsLayout, which holds the tabs
        // listener.
        tabsButton.setClickable(false);
        tabsLayout.addView(tabsButton);

        moreButton = new ImageButton(this.context);
        moreButton.setBackgroundColor(transparent);
        moreButton.setImageResource(R.drawable.get_ic_ellipsis);
        moreButton.setLayoutParams(itemParams);
        moreButton.setClickable(true);

        this.bindListeners();

        // Insertion order fixes the left-to-right order of the slots.
        addView(backButton);
        addView(forwardButton);
        addView(homeButton);
        addView(tabsLayout);
        addView(moreButton);

        this.updateVisibility();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new BottomToolBarBackClickListener(this));
        forwardButton.setOnClickListener(new BottomToolBarForwardClickListener(this));
        homeButton.setOnClickListener(new BottomToolBarHomeClickListener(this));
        tabsLayout.setOnClickListener(new BottomToolBarTabsClickListener(this));
        moreButton.setOnClickListener(new BottomToolBarMoreClickListener(this));
    }

    /**
     * In landscape the whole bar becomes GONE, so it takes no space. Any other orientation,
     * including undefined, makes it VISIBLE. The current configuration is read on each call, so
     * the method must run again after a configuration change to take effect.
     */
    public void updateVisibility() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    public void setBrowserActivityKey(String browserActivityKey) {
        this.browserActivityKey = browserActivityKey;
    }

    /**
     * Only the alpha changes: true dims the button to 0.2 and false restores 1.0; clickability is
     * untouched.
     */
    public void setBtnForwardDisable(boolean disabled) {
        forwardButton.setAlpha(disabled ? disabledAlpha : enabledAlpha);
    }

    /**
     * Shows num in decimal exactly as given, with no cap or check, so 0 or negative values appear
     * as written.
     */
    public void setBtnTabsNum(int num) {
        tabsButton.setText(String.valueOf(num));
    }
}
