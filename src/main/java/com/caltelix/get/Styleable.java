package com.caltelix.get;

/**
 * The custom views' attribute sets, as declared in res/values/attrs.xml.
 */
public final class Styleable {

    /** RoundImageView and HoverImageView: border width, corner radius, border colour, press colour. */
    public static final int[] RoundImageView = R.styleable.RoundImageView;
    public static final int RoundImageView_border_width = R.styleable.RoundImageView_border_width;
    public static final int RoundImageView_corner_radius = R.styleable.RoundImageView_corner_radius;
    public static final int RoundImageView_border_color = R.styleable.RoundImageView_border_color;
    public static final int RoundImageView_press_color = R.styleable.RoundImageView_press_color;

    /** HttpImageView: the image's URL. */
    public static final int[] HttpImageView = R.styleable.HttpImageView;
    public static final int HttpImageView_url = R.styleable.HttpImageView_url;
}
