package com.caltelix.get.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.caltelix.get.R;

/**
 * A general ImageView that supports borders, press overlays, and image recycling.
 * This class also provides a draw method that can be used to "stamp out" a bitmap based on a path
 */
public class HoverImageView extends GetImageView {

    private static final PorterDuffXfermode SRC_IN_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private final static ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    /**
     * Default colors in ARGB with partial alpha; XML attributes may override both.
     */
    private int borderColor = 0x44000000;
    private int pressColor = 0x22000000;
    private boolean pressed;
    private RectF layerBounds = new RectF();
    private Path strokePath;
    private Path fillPath;
    private float borderWidth = 1;
    private Paint paint;

    public HoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }

    public HoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HoverImageView(Context context) {
        super(context);
        setup(null);
    }

    private void setup(AttributeSet attrs) {
        if(attrs != null){
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundImageView);

            borderColor = a.getColor(R.styleable.RoundImageView_border_color, borderColor);
            pressColor = a.getColor(R.styleable.RoundImageView_press_color, pressColor);
            borderWidth = a.getDimension(R.styleable.RoundImageView_border_width, borderWidth);
            a.recycle();
        }

        strokePath = new Path();
        fillPath = new Path();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStrokeWidth(borderWidth);


        // Calls super directly to set the CENTER_CROP default during construction.
        super.setScaleType(DEFAULT_SCALE_TYPE);
    }

    protected void drawBorder(Canvas canvas){
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        canvas.drawPath(strokePath, paint);
    }

    /**
     * For insetting a stroke inside the bitmap
     * @param path the path to write the outline in to
     */
    public void buildInsetPath(Path path){
        path.reset();
        // Moves the outline in by half the border width so the whole stroke stays inside the view;
        // a width of 4 gives a 2 px inset.
        float inset = 0.5f * borderWidth;
        path.addRect(
                inset,
                inset,
                getWidth() - inset,
                getHeight() - inset,
                Path.Direction.CW);
    }

    /**
     * Draw the press overlay on the top of the canvas
     * @param canvas attached to the view
     */
    protected void drawPressOverlay(Canvas canvas){
        // The overlay is drawn only while the view is clickable and a press is active.
        if(isClickable() && pressed){
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(pressColor);
            canvas.drawPath(fillPath, paint);
        }
    }

    /**
     * For relative outlines of the bitmap
     * @param path the Path to write this outline into
     */
    public void buildFullPath(Path path){
        path.reset();
        path.addRect(
                0,
                0,
                getWidth(),
                getHeight(),
                Path.Direction.CW);
    }

    /**
     * Get the border width of the stroke outline
     * @return the border width of the stroke outline
     */
    public float getBorderWidth(){
        return borderWidth;
    }

    /**
     * Handle recycling bitmaps by dropping the drawable before detaching.
     */
    @Override
    protected void onDetachedFromWindow(){
        // Make sure that the view doesn't force a redraw and access a recycled bitmap
        setImageDrawable(null);
        // Drops the drawable before detaching so no later redraw can touch a recycled bitmap.
        super.onDetachedFromWindow();
    }

    /**
     * Draw a "stamped" path
     * from the original bitmap image onto the canvas
     * @param canvas        Canvas to render to
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Get the drawable
        Drawable drawable = getDrawable();

        // If drawable is null or no bitmap, resort to defaults.
        if(!isInEditMode() && drawable instanceof BitmapDrawable){

            // Get the bitmap paint object
            Paint paint = ((BitmapDrawable)drawable).getPaint();

            Rect bounds = drawable.getBounds();
            layerBounds.set(bounds);

            // Save the current state of the canvas
            int state = canvas.saveLayer(layerBounds, null, Canvas.ALL_SAVE_FLAG);

            // Get the matrix that maps bounds to view
            Matrix matrix = getImageMatrix();

            // Map the bounds!
            matrix.mapRect(layerBounds);

            // Configure the bitmap to use anti-aliasing
            paint.setAntiAlias(true);

            // Clear the canvas to prepare to draw bitmap
            canvas.drawARGB(0, 0, 0, 0);
            // The path is drawn with the bitmap's own paint, in opaque white, to act as the mask.
            paint.setColor(0xffffffff);

            // Use canvas to define XFERMODE
            canvas.drawPath(fillPath, paint);

            // We need this, otherwise the xfermode might be applied to later renders
            Xfermode prevMode = paint.getXfermode();


            // Render the bitmap
            paint.setXfermode(SRC_IN_XFERMODE);

            // Draw using the super class
            super.onDraw(canvas);

            // Resume xfermode if needed
            paint.setXfermode(prevMode);

            // Retore the state (and saves)
            canvas.restoreToCount(state);

            // Overlay and border are drawn after the layer is restored, so the mask does not clip
            // them.
            drawPressOverlay(canvas);

            drawBorder(canvas);

        }
        else{
            super.onDraw(canvas);
        }
    }

    /**
     * Generate images paths when layout changes
     * @param changed   The "changed" passed into the onLayout method in View
     * @param left      The "left" passed into the onLayout method in View
     * @param top       The "top" passed into the onLayout method in View
     * @param right     The "right" passed into the onLayout method in View
     * @param bottom    The "bottom" passed into the onLayout method in View
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        // The paths are rebuilt only when the layout changed, so they always match the current
        // size.
        super.onLayout(changed, left, top, right, bottom);

        // If size changed
        if(changed){
            buildFullPath(fillPath);
            buildInsetPath(strokePath);
        }
    }

    /**
     * Show press overlay on touch
     * @param event MotionEvent
     * @return the super result
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result = super.onTouchEvent(event);

        // The pressed state is tracked only when the super class handled the event, meaning the
        // view is touchable.
        if(result){
            switch(event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    pressed = false;
                    postInvalidate();
                    break;
                }
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    postInvalidate();
                    break;

            }
        }
        return result;
    }

}
