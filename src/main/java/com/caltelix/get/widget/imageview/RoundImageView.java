package com.caltelix.get.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.caltelix.get.R;

/**
 * An Round ImageView that supports borders, press overlays, and image recycling.
 */
public class RoundImageView extends HoverImageView {

    private float cornerRadius = 10;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }

    @Override
    public void buildInsetPath(Path path) {
        path.reset();

        float inset = getBorderWidth() * 0.5f;

        final int width = getWidth();
        final int height = getHeight();

        // Make sure we don't have any rounding weirdness
        float radius = Math.min(cornerRadius, 0.5f * Math.min(width, height));

        path.addRoundRect(
                new RectF(inset, inset, width - inset, height - inset),
                radius,
                radius,
                Path.Direction.CW);
    }

    /**
     * Write out a path for the bitmap
     * @param path the path to write to
     */
    @Override
    public void buildFullPath(Path path){
        path.reset();

        final int width = getWidth();
        final int height = getHeight();

        float radius = Math.min(cornerRadius, 0.5f * Math.min(width, height));

        path.addRoundRect(
                new RectF(0, 0, width, height),
                radius,
                radius,
                Path.Direction.CW);
    }

    /**
     * Setup needed variables
     * @param attrs attributes defined in XML
     */
    protected void setup(AttributeSet attrs){
        // Since RoundImageView subclasses HoverImageView, no need to
        // duplicate code here to configure its properties.

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // The current value is the default.
        cornerRadius = a.getDimension(R.styleable.RoundImageView_corner_radius, cornerRadius);

        a.recycle();
    }
}
