/*
 * Builds a top navigation bar in code, holding from left to right back, forward, home, a
 * search-engine icon, a title field, a scan button, the tab counter and a more button. Each
 * constructor calls initViews, which reads icon sizes from dimensions, creates the children, gives
 * each one a click listener object holding this bar, adds them and applies updateVisibility. The
 * five navigation buttons appear only in landscape, the reverse of BottomToolBar, which hides
 * itself there. In portrait only the engine icon, title and scan button remain. Public setters
 * update the title, engine image, forward alpha and tab count.
 */
package com.caltelix.get.tab.getbrowser.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.widget.imageview.HoverImageView;

public class TopNavBar extends LinearLayout {
    /**
     * Package-private field that is set only through setBrowserActivityKey; nothing in this class
     * reads it.
     */
    String browserActivityKey;
    /**
     * Side length in pixels for the standard buttons, applied through getBtnLayoutParams; the
     * engine icon and tabs button use the separate iconWH size instead.
     */
    private int iconSize;
    /**
     * Margin that createIconParams applies on both sides of every icon. It must be set before that
     * method runs, and initViews does so.
     */
    private int iconMargin;
    private ImageButton backButton;
    private ImageButton forwardButton;
    private ImageButton homeButton;
    private Button tabsButton;
    private ImageButton moreButton;
    private TextView titleView;
    private HoverImageView scanButton;
    private HoverImageView engineIcon;
    private Context context;
    /**
     * Alpha pair for the navigation buttons: back and home stay at enabledAlpha, while forward
     * switches between the two through setBtnForwardDisable.
     */
    private final float enabledAlpha = 0.68f;
    private final float disabledAlpha = 0.26f;

    public TopNavBar(Context context) {
        super(context);
        initViews(context);
    }

    public TopNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TopNavBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Returns a new square params object on each call, so no two children share one. Each icon is
     * centred vertically with iconMargin on both sides, so it uses width + 2 × iconMargin of the
     * row; a 24 px icon with 8 px margins uses 40 px.
     */
    private LayoutParams createIconParams(int width) {
        LayoutParams iconParams = new LayoutParams(width, width);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.leftMargin = iconMargin;
        iconParams.rightMargin = iconMargin;
        return iconParams;
    }

    private void initViews(Context context) {
        this.context = context;

        this.setBackgroundColor(this.context.getResources().getColor(R.color.navBg));

        // Full width, with height taken from the TopNavBarHeight dimension and truncated to whole
        // pixels by the int cast.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) this.context.getResources().getDimension(R.dimen.TopNavBarHeight));

        this.setLayoutParams(params);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.TOP);
        this.setBackgroundResource(R.drawable.navbar_bottom_line);
        this.setClickable(true);

        // The engine icon and tabs button are sized from the bottom bar's icon dimension, so both
        // bars draw the tab counter at the same size.
        int iconWH = (int) this.context.getResources().getDimension(R.dimen.BottomToolBarIconWidthHeight);

        // Both fields stay 0 until here and must be read before the first createIconParams call.
        iconSize = (int) this.context.getResources().getDimension(R.dimen.toolbar_icon_wh);
        iconMargin = (int) this.context.getResources().getDimension(R.dimen.toolbar_icon_margin);

        titleView = new TextView(this.context);
        // Weight 1 lets the title take whatever width the fixed-size icons leave, so it shrinks
        // when landscape adds the five navigation buttons.
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        params.gravity = Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(params);
        titleView.setSingleLine(true);
        titleView.setClickable(true);
        titleView.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(this.context.getResources().getColor(R.color.textDark));
        // Empty text lets the search hint show; getTitle returns this text, never the hint.
        titleView.setText("");
        titleView.setHint(R.string.browser_searchview_hint);
        titleView.setHintTextColor(this.context.getResources().getColor(R.color.textHint));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setAlpha(0.88f);
        titleView.setSingleLine(true);
        // Single line with an end ellipsis, so long titles are cut off with … instead of wrapping.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setClickable(true);

        engineIcon = new HoverImageView(this.context);
        // The engine image comes from the application's current engine when the bar is built.
        // Later changes go through setEngineImageResource.
        engineIcon.setImageResource(CustomApplication.getSearchEngine().getDrawable());
        engineIcon.setLayoutParams(createIconParams(iconWH));
        engineIcon.setClickable(true);

        scanButton = new HoverImageView(this.context);
        scanButton.setImageResource(R.drawable.get_ic_scan);
        // hideNavButtons does not touch the scan button, so it stays visible in both orientations.
        scanButton.setLayoutParams(getBtnLayoutParams());
        scanButton.setAlpha(0.86f);
        scanButton.setClickable(true);

        int transparent = Color.argb(0, 0, 0, 0);

        backButton = new ImageButton(this.context);
        backButton.setBackgroundColor(transparent);
        backButton.setImageResource(R.drawable.get_ic_arrow_left);
        backButton.setLayoutParams(getBtnLayoutParams());
        backButton.setAlpha(enabledAlpha);
        backButton.setClickable(true);

        forwardButton = new ImageButton(this.context);
        forwardButton.setBackgroundColor(transparent);
        forwardButton.setImageResource(R.drawable.get_ic_arrow_right);
        forwardButton.setLayoutParams(getBtnLayoutParams());
        // Forward starts dimmed at 0.26 until setBtnForwardDisable(false) is called, and it stays
        // clickable either way.
        forwardButton.setAlpha(disabledAlpha);
        forwardButton.setClickable(true);

        homeButton = new ImageButton(this.context);
        homeButton.setBackgroundColor(transparent);
        homeButton.setImageResource(R.drawable.get_ic_home);
        homeButton.setLayoutParams(getBtnLayoutParams());
        homeButton.setAlpha(enabledAlpha);
        homeButton.setClickable(true);

        tabsButton = new Button(this.context);
        tabsButton.setBackgroundColor(transparent);
        tabsButton.setPadding(0, 0, 0, 0);
        tabsButton.setBackgroundResource(R.drawable.get_ic_tabs);
        // Initial count text, shown until setBtnTabsNum replaces it.
        tabsButton.setText("99");
        tabsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tabsButton.setTextColor(this.context.getResources().getColor(R.color.textDark));
        // Built with createIconParams, so the counter is an iconWH square with iconMargin on each
        // side.
        tabsButton.setLayoutParams(createIconParams(iconWH));
        tabsButton.setAlpha(0.58f);
        tabsButton.setClickable(true);

        moreButton = new ImageButton(this.context);
        moreButton.setBackgroundColor(transparent);
        moreButton.setImageResource(R.drawable.get_ic_ellipsis);
        moreButton.setLayoutParams(getBtnLayoutParams());
        moreButton.setAlpha(0.62f);
        moreButton.setClickable(true);

        this.bindListeners();

        // Insertion order sets the left-to-right order, with the weighted title between the
        // fixed-size icon groups.
        addView(backButton);
        addView(forwardButton);
        addView(homeButton);
        addView(engineIcon);
        addView(titleView);
        addView(scanButton);
        addView(tabsButton);
        addView(moreButton);

        this.updateVisibility();
    }

    /**
     * Covers exactly the five navigation buttons; the engine icon, title and scan button keep
     * their state.
     */
    private void showNavButtons() {
        backButton.setVisibility(View.VISIBLE);
        forwardButton.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.VISIBLE);
        tabsButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden buttons give their width to the weighted title.
     */
    private void hideNavButtons() {
        backButton.setVisibility(View.GONE);
        forwardButton.setVisibility(View.GONE);
        homeButton.setVisibility(View.GONE);
        tabsButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new TopNavBarBackClickListener(this));
        forwardButton.setOnClickListener(new TopNavBarForwardClickListener(this));
        homeButton.setOnClickListener(new TopNavBarHomeClickListener(this));
        tabsButton.setOnClickListener(new TopNavBarTabsClickListener(this));
        moreButton.setOnClickListener(new TopNavBarMoreClickListener(this));
        engineIcon.setOnClickListener(new TopNavBarEngineClickListener(this));
        scanButton.setOnClickListener(new TopNavBarScanClickListener(this));
        titleView.setOnClickListener(new TopNavBarTitleClickListener(this));
    }

    private LayoutParams getBtnLayoutParams() {
        return createIconParams(iconSize);
    }

    /**
     * Landscape shows the navigation buttons, and any other orientation, including undefined,
     * hides them. The current configuration is read on each call, so callers must call this again
     * after an orientation change.
     */
    public void updateVisibility() {
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.showNavButtons();
        } else {
            this.hideNavButtons();
        }
    }

    /**
     * Returns the displayed text as a String; with no title set this is an empty string, not the
     * hint.
     */
    public String getTitle() {
        return String.valueOf(titleView.getText());
    }

    public void setBrowserActivityKey(String browserActivityKey) {
        this.browserActivityKey = browserActivityKey;
    }

    /**
     * Changes only the alpha: true gives 0.26 and false gives 0.68.
     */
    public void setBtnForwardDisable(boolean disabled) {
        forwardButton.setAlpha(disabled ? disabledAlpha : enabledAlpha);
    }

    /**
     * Writes num exactly as given, with no cap or check.
     */
    public void setBtnTabsNum(int num) {
        tabsButton.setText(String.valueOf(num));
    }

    /**
     * Replaces the engine icon's image.
     */
    public void setEngineImageResource(int resId) {
        engineIcon.setImageResource(resId);
    }

    /**
     * Replaces the displayed text, which getTitle reads back.
     */
    public void setTitle(String text) {
        titleView.setText(text);
    }
}
