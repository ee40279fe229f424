/*
 * Turns each entry of its list into a TextView that shows the entry's WordInfo text as a rounded,
 * outlined label. TagCloudLayout calls getCount and then getView for each index in turn and adds
 * the views in that order, so a view's child index equals its list index.
 */
package com.caltelix.get.widget.tagcloud;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.tab.getbrowser.model.WordInfo;

import java.util.List;

/**
 * Makes one tag view per searched word (WordInfo) for a TagCloudLayout, in list order.
 */
public class TagCloudAdapter {
    private final Context context;
    /**
     * Kept as given and read on every call, so the count and texts follow the list's current
     * contents; every entry must be a WordInfo or the cast in getView throws.
     */
    private final List tags;

    public TagCloudAdapter(Context context, List tags) {
        this.context = context;
        this.tags = tags;
    }

    public int getCount() {
        return tags.size();
    }

    /**
     * A rounded, outlined one-line label with the word's text.
     */
    public View getView(int position, ViewGroup parent) {
        TextView tagView = new TextView(context);
        tagView.setText(((WordInfo) tags.get(position)).getText());
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tagView.setTextColor(context.getResources().getColor(R.color.textDark));
        tagView.setSingleLine(true);
        // The text stays on one line, and TagCloudLayout measures each tag at most one row wide,
        // so a word longer than a row ends in an ellipsis.
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        int paddingH = dp(12);
        int paddingV = dp(6);
        tagView.setPadding(paddingH, paddingV, paddingH, paddingV);

        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getResources().getColor(R.color.appBg));
        background.setStroke(dp(1), context.getResources().getColor(R.color.boxBorderColor));
        background.setCornerRadius(dp(16));
        tagView.setBackground(background);
        return tagView;
    }

    private int dp(int value) {
        // applyDimension returns a float and the cast truncates it: 12 dp at density 2 gives 24
        // px, and 1 dp at density 1.5 gives 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
