/*
 * A round image view that shows a picture fetched with Picasso from a URL, given either in XML or
 * through setHttpUrl. A null or empty URL shows the placeholder drawable instead, and the same
 * drawable also stands in while the image loads and when loading fails. Images are decoded as
 * RGB_565.
 */
package com.caltelix.get.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.caltelix.get.R;
import com.squareup.picasso.Picasso;

public class HttpImageView extends RoundImageView {

    private String httpUrl;
    private String tagPrefix="HIV_";



    public HttpImageView(Context context) {
        // No setup runs in this constructor, so nothing is shown until setHttpUrl is called.
        super(context);
    }

    public HttpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HttpImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }


    protected void loadImage(){
        if(httpUrl!= null && !httpUrl.equals("")){

            Picasso.with(getContext())
                    .load(httpUrl)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.placeholder_img)
                    .error(R.drawable.placeholder_img)
                    .into(this);

        }else{
            setImageResource(R.drawable.placeholder_img);
        }
    }


    /**
     * @return URL
     */
    public String getHttpUrl() {
        return httpUrl;
    }

    /**
     *
     * @param httpUrl string http url
     */
    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
        // Setting the URL starts a load at once, so passing null or an empty string resets the
        // view to the placeholder.
        loadImage();
    }

    /**
     * Reads the parent's attributes, then loads the URL set in XML; this runs from both the
     * parent's constructor and this one.
     */
    @Override
    protected void setup(AttributeSet attrs){
        super.setup(attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HttpImageView);

        httpUrl = a.getString(R.styleable.HttpImageView_url);
        a.recycle();

        // Only a non-null XML URL loads here; an empty one still reaches loadImage, which shows
        // the placeholder.
        if(httpUrl != null){
            loadImage();
        }

    }
}
