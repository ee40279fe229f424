/*
 * Draws a one-line progress bar with its percentage written in it. setMax and setProgress clamp
 * the stored values and invalidate the view, and getPercent turns them into a whole percent.
 * onMeasure asks for the height of the taller of the text and the bars. onDraw lays out the
 * reached bar, the number and the remaining bar from left to right, and it reads max and progress
 * only through getPercent.
 */
package com.caltelix.get.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.caltelix.get.R;

/**
 * Horizontal progress bar that writes its percentage in the bar: the reached part on the left,
 * then the number, then the part still to go.
 */
public class NumberProgressBar extends View {
    private int max = 100;
    private int progress = 0;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float reachedHeight;
    private float unreachedHeight;
    /**
     * Space on each side of the number.
     */
    private float textOffset;

    public NumberProgressBar(Context context) {
        super(context);
        init(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        reachedHeight = dp(1.5f);
        unreachedHeight = dp(1f);
        textOffset = dp(3f);
        reachedPaint.setColor(context.getResources().getColor(R.color.linkBtn));
        unreachedPaint.setColor(context.getResources().getColor(R.color.boxBorderColor));
        textPaint.setColor(context.getResources().getColor(R.color.linkBtn));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * A max of 0 or less (length not known) shows 0%.
     */
    public void setMax(int max) {
        this.max = max;
        // Only a positive max clamps progress; with a max of 0 the old progress is kept until a
        // positive max is set.
        if (progress > max && max > 0) {
            progress = max;
        }
        invalidate();
    }

    /**
     * Kept between 0 and max.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (max > 0 && progress > max) {
            progress = max;
        }
        this.progress = progress;
        invalidate();
    }

    private int getPercent() {
        if (max <= 0) {
            return 0;
        }
        // The long product avoids int overflow once progress passes about 21 million
        // (Integer.MAX_VALUE / 100); the division truncates, so 199 of 200 shows 99%.
        return (int) (progress * 100L / max);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float textHeight = textPaint.descent() - textPaint.ascent();
        // The height is the tallest of the text and the two bars plus vertical padding;
        // resolveSize keeps it within an AT_MOST limit and gives way to an EXACTLY size.
        int wanted = (int) Math.ceil(Math.max(textHeight, Math.max(reachedHeight, unreachedHeight))) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getPercent() + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float barWidth = right - left;
        float centerY = getHeight() / 2f;

        // The number follows the end of the reached part, but never runs past the right edge.
        float reachedEnd = left + barWidth * getPercent() / 100f;
        // At 0% the number starts right at the left edge, with no gap before it.
        float textStart = reachedEnd + (getPercent() > 0 ? textOffset : 0);
        // Example: a 200 px bar with 30 px text and a 3 px offset at 100% gives reachedEnd 200 and
        // textStart 203; since 233 passes 200, the text moves to 170 and the reached bar stops at
        // 167.
        if (textStart + textWidth > right) {
            textStart = right - textWidth;
            reachedEnd = textStart - textOffset;
        }
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - reachedHeight / 2, reachedEnd, centerY + reachedHeight / 2, reachedPaint);
        }

        // ascent is negative, so this places the middle of the text's ascent-to-descent box on
        // centerY.
        float textBaseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, textStart, textBaseline, textPaint);

        // In the 100% example this is 203, past the right edge of 200, so no remaining bar is
        // drawn.
        float unreachedStart = textStart + textWidth + textOffset;
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - unreachedHeight / 2, right, centerY + unreachedHeight / 2, unreachedPaint);
        }
    }
}
