/*
 * Arranges its children in wrapped rows. setAdapter replaces the children with one view per
 * adapter item and sends their clicks to onClick, which reports the tapped child's index; that
 * index is the adapter index as long as only setAdapter adds children. onMeasure and onLayout walk
 * the children with the same break rule, so the rows that are laid out are the rows that were
 * measured. GONE children take no space, and tags are spaced 8 dp apart both across and down.
 */
package com.caltelix.get.widget.tagcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its tags out left to right in rows, starting a new row when the next tag does not fit. The
 * tags come from a TagCloudAdapter; a tap on one is passed on with its index.
 */
public class TagCloudLayout extends ViewGroup implements View.OnClickListener {
    private OnTagClickListener itemClickListener;
    private int horizontalSpacing;
    private int verticalSpacing;

    public TagCloudLayout(Context context) {
        super(context);
        init();
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The float result is truncated, so 8 dp at density 2 gives 16 px; the vertical spacing
        // reuses the same value.
        horizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        verticalSpacing = horizontalSpacing;
    }

    /**
     * Replaces every tag with the adapter's.
     */
    public void setAdapter(TagCloudAdapter adapter) {
        // Clearing first makes a second call replace the tags instead of adding to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(i, this);
            tagView.setOnClickListener(this);
            addView(tagView);
        }
    }

    public void setItemClickListener(OnTagClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onTagClick(indexOfChild(v));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit the row limit becomes Integer.MAX_VALUE, so every tag goes on one
        // row and is measured at its full width.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A tag is never wider than a row; a longer word is cut short by the tag itself.
            child.measure(MeasureSpec.makeMeasureSpec(maxRowWidth == Integer.MAX_VALUE ? 0 : maxRowWidth,
                    maxRowWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The rowWidth > 0 test lets a tag that opens a row stay there even when it is wider
            // than the limit. Example with a 300 px limit and 16 px spacing: tags of 120, 120 and
            // 100 px give row widths of 120, then 256, then 256 + 16 + 100 = 372 > 300, so the
            // third tag starts a second row and usedWidth becomes 256.
            if (rowWidth > 0 && rowWidth + horizontalSpacing + childWidth > maxRowWidth) {
                usedWidth = Math.max(usedWidth, rowWidth);
                height += rowHeight + verticalSpacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? horizontalSpacing : 0) + childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        // The last row is never closed inside the loop, so its width and height are added here.
        // With no visible children both stay 0, and only the padding is measured.
        usedWidth = Math.max(usedWidth, rowWidth);
        height += rowHeight;

        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // This matches onMeasure's break rule: x already holds the previous widths plus one
            // spacing, so x + childWidth > right is rowWidth + spacing + childWidth > maxRowWidth,
            // applied to the width the view was laid out at.
            if (x > left && x + childWidth > right) {
                x = left;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + horizontalSpacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }
}
