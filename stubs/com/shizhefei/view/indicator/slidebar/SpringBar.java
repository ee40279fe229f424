/*
 * Stand-in for com.shizhefei.view.indicator.slidebar.SpringBar (not the real library): a round
 * dot over the selected tab that stretches towards the next tab while the pager scrolls and
 * springs back to a dot when it settles.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class SpringBar implements ScrollBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Largest dot radius, 4dp. */
    private final float maxRadius;

    public SpringBar(Context context, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        maxRadius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas, View fromTab, View toTab, float offset) {
        float fromX = fromTab.getLeft() + fromTab.getWidth() / 2f;
        float toX = toTab.getLeft() + toTab.getWidth() / 2f;
        float cy = fromTab.getTop() + fromTab.getHeight() / 2f;
        float radius = Math.min(maxRadius, Math.min(fromTab.getWidth(), fromTab.getHeight()) / 4f);
        // The head reaches the next tab in the first half of the scroll, the tail in the second.
        float head = fromX + (toX - fromX) * Math.min(1f, offset * 2f);
        float tail = fromX + (toX - fromX) * Math.max(0f, offset * 2f - 1f);
        canvas.drawRoundRect(Math.min(head, tail) - radius, cy - radius,
                Math.max(head, tail) + radius, cy + radius, radius, radius, paint);
    }
}
