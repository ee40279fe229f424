package com.caltelix.get.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * description: ImageView that swallows exceptions thrown while drawing,
 * e.g. "RuntimeException: Canvas: trying to use a recycled bitmap"
 */
public class GetImageView extends ImageView {

    public GetImageView(Context context) {
        super(context);
    }

    public GetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Exceptions thrown while drawing are logged and dropped, so that frame shows nothing instead
     * of crashing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try{
            super.onDraw(canvas);
        }catch (Exception e){
            //RuntimeException: Canvas: trying to use a recycled bitmap
            Log.d("GetImageView", "onDraw: GetImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
        }
    }
}
