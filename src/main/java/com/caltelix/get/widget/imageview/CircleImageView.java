package com.caltelix.get.widget.imageview;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * An ImageView cropped to the largest circle centred in it, with the border and press overlay of
 * HoverImageView drawn on the same circle.
 */
public class CircleImageView extends HoverImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The border circle sits half the border width inside the crop circle, so the whole stroke
     * shows.
     */
    @Override
    public void buildInsetPath(Path path) {
        path.reset();
        // For a 100×80 view with a 4 px border, the radius is 40 − 2 = 38. It is held at 0 when
        // the border is wider than the view.
        float radius = 0.5f * Math.min(getWidth(), getHeight()) - 0.5f * getBorderWidth();
        path.addCircle(0.5f * getWidth(), 0.5f * getHeight(), Math.max(0f, radius), Path.Direction.CW);
    }

    @Override
    public void buildFullPath(Path path) {
        path.reset();
        // Uses the shorter side so the circle fits, centred on both axes.
        path.addCircle(0.5f * getWidth(), 0.5f * getHeight(), 0.5f * Math.min(getWidth(), getHeight()), Path.Direction.CW);
    }
}
