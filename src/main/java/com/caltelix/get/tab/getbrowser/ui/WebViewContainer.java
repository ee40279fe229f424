/*
 * A pull-to-refresh layout that shows one tab at a time from the shared CustomApplication.webViews
 * list inside an inner holder frame, with a thin progress bar drawn over it. Tab state (the list
 * and currentIndex) is static and shared, and most methods here check currentIndex against the
 * list size before touching the current tab. Touch handling splits gestures: a mostly horizontal
 * swipe that starts within edgeWidth of the left or right edge drags the static move icons on
 * GetBrowserDialogFragment and, on release past SWIPE_DISTANCE, goes back or home, or goes
 * forward. Other drags slide this view and the static top nav bar together, then snap them fully
 * shown or hidden. The class also captures the visible page as a bitmap and saves a scaled PNG
 * thumbnail for the tab.
 */
package com.caltelix.get.tab.getbrowser.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.caltelix.get.R;
import com.caltelix.get.common.CommonUtils;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.common.FileTypes;
import com.caltelix.get.tab.getbrowser.GetBrowserWebView;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserDialogFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class WebViewContainer  extends SwipeRefreshLayout {

    private Context context;
    private FrameLayout contentContainer;
    private FrameLayout webViewHolder;
    private ProgressBar progressBar;

    /**
     * Touch-down position, view-relative and screen-relative; while a vertical drag is still
     * within touchSlop, downY follows the finger so the top bar only moves once the drag is real.
     */
    float downX;
    float downRawX;
    float downY;
    float downRawY;
    /**
     * True from a single-pointer down until up or cancel; a second pointer clears it, so the
     * release of a multi-touch gesture neither settles a swipe nor snaps the bar.
     */
    boolean touching;
    String TAG = "WebViewContainer";
    /**
     * Pixels an edge swipe must travel, measured from downX to the release x, before it triggers
     * back or forward.
     */
    private final int SWIPE_DISTANCE = 200;
    /**
     * Set through setCanGoForward; a swipe from the right edge only starts while this is true.
     */
    private boolean canGoForward=false;
    boolean topBarHidden=false;
    private String browserActivityKey;
    /**
     * While true, moveTopBar and snapTopBar do nothing, so drags leave the bar where it is.
     */
    boolean topBarLocked=false;
    /**
     * Set once a qualifying edge swipe starts; while true, touches are intercepted from the web
     * view and the top bar is not dragged.
     */
    boolean swipingHorizontally=false;
    long touchDownTime=0;
    /**
     * Width in pixels of the edge strips: a left swipe needs downRawX < 30, a right swipe needs
     * downRawX > screenWidth - 30.
     */
    int edgeWidth=30;

    // Constructor
    public WebViewContainer(Context context) {
        super(context);
        initViews(context);
    }

    // Constructor
    public WebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    //压缩图片
    private static Bitmap scaleBitmap(Bitmap origin) {
        // Returns a new filtered bitmap at 60% of each side, e.g. 1080x1920 becomes 648x1152;
        // origin itself is left unchanged.
        Matrix matrix = new Matrix();
        matrix.postScale(0.6f, 0.6f);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    /**
     * Parks both move icons just off screen (right icon at minus its width, left icon at
     * screenWidth) and sets their alpha; while moveIconWidth is still 0 the alpha is forced to 0
     * so the icons stay invisible. Called with 1 on each touch down and with 0 from
     * setBottomMargin.
     */
    void setSidePagesAlpha(float alpha){
        if(GetBrowserDialogFragment.moveIconWidth==0){
            alpha=0;
        }
        GetBrowserDialogFragment.moveIconRight.setX(-GetBrowserDialogFragment.moveIconWidth);
        GetBrowserDialogFragment.moveIconLeft.setX(CustomApplication.screenWidth);
        GetBrowserDialogFragment.moveIconRight.setAlpha(alpha);
        GetBrowserDialogFragment.moveIconLeft.setAlpha(alpha);
    }

    // Init view
    private void initViews(Context context) {
        // Builds the view tree once: contentContainer is the layout's single child, webViewHolder
        // inside it holds the active web view, and the 5 px progress bar is added after it so it
        // draws on top of the page.
        this.context = context;
        FrameLayout.LayoutParams fl=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        contentContainer=new FrameLayout(context);
        contentContainer.setLayoutParams(fl);
        addView(contentContainer);

        webViewHolder = new FrameLayout(context);
        webViewHolder.setLayoutParams(fl);
        webViewHolder.setBackgroundResource(R.color.appBg);
        contentContainer.addView(webViewHolder);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_style));
        ViewGroup.LayoutParams pb=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,5);
        progressBar.setLayoutParams(pb);
        contentContainer.addView(progressBar);
        // PullRefreshListener receives this container so a pull can act on the current tab.
        setOnRefreshListener(new PullRefreshListener(this));
    }

    /**
     * Save WebView picture
     *
     * @param bitmap source bitmap
     */
    void savePageImage(Bitmap bitmap, GetBrowserWebView webView) {
        // The tab keeps one thumbnail file: an existing page image key is reused, otherwise a new
        // "pk_" key is made. For an about:blank page the file is always about:blank.png, yet the
        // chosen key is still stored on the web view.
        if (bitmap != null) {
            String pageImgKey="";
            if (webView.getPageImgKey()!=null && !webView.getPageImgKey().equals("")){
                pageImgKey=webView.getPageImgKey();
            }else{
                pageImgKey="pk_" + FileTypes.generateUniqueId();

            }
            String imagePath = context.getFilesDir().getPath();
            String fileName =pageImgKey+".png";
            if("about:blank".equals(webView.getUrl())){
                fileName="about:blank.png";
            }
            File file = new File(imagePath, fileName);
            // Any previous thumbnail under this name is removed before the new one is written.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out;
            try {
                Bitmap scaled = scaleBitmap(bitmap);
                out = new FileOutputStream(file);

                // The key is stored on the WebView only after compression succeeds, so a failed
                // write leaves the tab without a new thumbnail key. The file is closed either way.
                if (scaled.compress(Bitmap.CompressFormat.PNG, 40, out)) {
                    webView.setPageImgKey(pageImgKey);
                    out.flush();
                }
                out.close();
            } catch (FileNotFoundException e) {
                // Failures are only logged; the web view's key is left as it was.
                Log.d(TAG, "saveWebViewPic: FileNotFoundException->" + e);
            } catch (IOException e) {
                Log.d(TAG, "saveWebViewPic: IOException->" + e);
            }
        }
    }

    /**
     * y is the bar's offset below the status area, moved by distance and clamped to
     * [-topNavBarHeight, 0]; this container is placed at y + limit, right under the bar. Example
     * with bar height 150 and the bar at 0: distance -60 gives y -60, the container moves to 90
     * and the bar to -60. Both are moved only when the container's position actually changes.
     */
    private void moveTopBar(float distance){
        if(!topBarLocked){
            int topNavBarHeight=(int)context.getResources().getDimension(R.dimen.TopNavBarHeight);
            int absStatusHeight=getAbsStatusHeight();

            Float y=GetBrowserDialogFragment.topNavBar.getY()-absStatusHeight+distance;
            int limit=topNavBarHeight+absStatusHeight;

            if(y<-topNavBarHeight)y=(float)-topNavBarHeight;
            if(y>0)y=(float)0;

            if (getY()!=y+limit) {
                setY((int)(y+limit));
                GetBrowserDialogFragment.topNavBar.setY(y + absStatusHeight);
            }
        }
    }

    //function addWebview在已有的webviews里添加一个新的
    private void addWebView(String url,int insertPosition) {
        // The new web view starts loading at once and gets a fresh key, but it is only put in the
        // shared list at insertPosition (later tabs shift up); it is not shown until selectWebView
        // attaches it.
        GetBrowserWebView webView = new GetBrowserWebView(context);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.loadUrl(url);
        webView.setWebViewKey(CommonUtils.createWebViewKey());
        webView.setLayoutParams(linearParams);
        CustomApplication.webViews.add(insertPosition,webView);
    }

    /**
     * Always 0, so every status-height term in the top bar arithmetic adds nothing and limit
     * equals the bar height.
     */
    private int getAbsStatusHeight(){
        return 0;
    }

    /**
     * Decides on release. A swipe from the left edge that moved right more than 200 px slides the
     * right icon away and runs goBackOrHome, e.g. downX 10 and release at 250 gives 240; a shorter
     * one slides the icon back. Any other swipe, which here means one from the right edge, must
     * move left more than 200 px to run goForward.
     */
    private void settleSwipe(float swipedX){
        //判断是否需要滑过去
        if (downRawX < edgeWidth) {
            if (swipedX - downX > SWIPE_DISTANCE) {
                GetBrowserDialogFragment.moveIconRight.startAnimation(getRightTranslateAnimation());
                goBackOrHome();
            }else {
                GetBrowserDialogFragment.moveIconRight.startAnimation(getLeftTranslateAnimation());
            }
        } else {
            if (downX - swipedX > SWIPE_DISTANCE) {
                GetBrowserDialogFragment.moveIconLeft.startAnimation(getLeftTranslateAnimation());
                goForward();
            }else {
                GetBrowserDialogFragment.moveIconLeft.startAnimation(getRightTranslateAnimation());
            }
        }

    }
    /**
     * Slides the view left by four times its own width over 450 ms; the listener restores the icon
     * when it ends.
     */
    private TranslateAnimation getLeftTranslateAnimation(){
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                -4f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(450);
        translateAnimation.setAnimationListener(createAnimationListener());
        return translateAnimation;
    }

    /**
     * Mirror of the left animation: four widths to the right over 450 ms.
     */
    private TranslateAnimation getRightTranslateAnimation(){
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                4f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(450);
        translateAnimation.setAnimationListener(createAnimationListener());
        return translateAnimation;
    }

    /**
     * Each animation gets its own listener bound to this container.
     */
    private Animation.AnimationListener createAnimationListener() {
        return new ResetTranslateAnimationListener(this);
    }

    // Begin to show top bar with a smooth transition
    public void showTopBar(int duration){
        // With a positive duration the container's Y is animated from where it is to the bar
        // height, and ClampedYAnimationListener places both views on each frame; otherwise both
        // jump at once, the container to the bar height and the bar to 0.
        topBarHidden=false;
        final int topNavBarHeight=(int)context.getResources().getDimension(R.dimen.TopNavBarHeight);
        final int absStatusHeight=getAbsStatusHeight();
        final int limitSub = topNavBarHeight + absStatusHeight;
        if(duration>0) {
            ValueAnimator va = ValueAnimator.ofInt((int)getY(),absStatusHeight + topNavBarHeight);
            va.setDuration(duration);
            va.addUpdateListener(new ClampedYAnimationListener(this,limitSub,topNavBarHeight));

            va.start();
        }else{
            setY(topNavBarHeight);
            GetBrowserDialogFragment.topNavBar.setY(0);
        }
    }

    // Capture the current WebView
    public void captureWebView(final int delayMs,boolean refresh) {

        // Always captures the current tab; the background task saves the image after delayMs.
        // With no tab open (the tabs list left empty) there is nothing to capture.
        GetBrowserWebView webView = CustomApplication.webViews.size() > CustomApplication.currentIndex ? (GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex) : null;
        // The drawing cache is tried first; if it yields nothing and capturePicture has a positive
        // size, the whole page picture is drawn into a new bitmap and top becomes the scroll
        // offset so the crop starts at the visible part.
        if (webView != null) {
            try {
                // Build cache
                webView.buildDrawingCache();
                Bitmap bitmap = webView.getDrawingCache(true);
                int top=0;
                Picture picture;

                if(bitmap==null&&(picture=webView.capturePicture()).getWidth()>0&&picture.getHeight()>0){
                    bitmap = Bitmap.createBitmap(picture.getWidth(),
                            picture.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    picture.draw(canvas);
                    top=webView.getScrollY();
                }
                // In portrait the visible page height excludes the top bar, e.g. 1920 - 150 =
                // 1770; in landscape the full screen height is used.
                int visibleHeight=CustomApplication.screenHeight;

                if(context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
                    visibleHeight-=(int)context.getResources().getDimension(R.dimen.TopNavBarHeight);
                }
                if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    // Crops from x 0 and y top, with width capped at screenWidth; if the source is
                    // shorter than top + visibleHeight, createBitmap throws and the catch below
                    // logs it.
                    Bitmap screenCapture = Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth()>CustomApplication.screenWidth?CustomApplication.screenWidth:bitmap.getWidth(), visibleHeight);
                    // A refresh capture saves the thumbnail without replacing the shared current
                    // page picture.
                    if(!refresh){
                        CustomApplication.currentWebViewPic=screenCapture;
                    }
                    if(bitmap!=null){
                        bitmap.recycle();
                    }

                    // The save runs on a new thread, which gets the cropped bitmap, the web view
                    // and the delay.
                    new Thread(new CaptureWebViewTask(this,delayMs,screenCapture,webView)).start();
                }
            } catch (Exception e) {
                Log.e(TAG, "captureWebView: " + e);
            } finally {
                // Destroy cache
                webView.destroyDrawingCache();
            }
        }
    }

    // Open new link in tab
    public void openUrlInTab(final String urlToLoad, int insertPosition) {

        // A position past the end is clamped so the tab is appended, e.g. 3 tabs and
        // insertPosition 7 gives 3.
        if(insertPosition>CustomApplication.webViews.size())insertPosition=CustomApplication.webViews.size();

        // Stop refresh animation
        setRefreshing(false);
        // Hide progressbar
        setProgressbarLoading(false);
        // Add webView
        addWebView(urlToLoad,insertPosition);
        // Select webView
        selectWebView(insertPosition);
    }

    public void setUrlAndTitle(String url,String title){
        // Updates the current tab's title, URL and nav bar title; does nothing when no tab exists
        // at currentIndex.
        if(CustomApplication.webViews.size()>0&&CustomApplication.webViews.size()-1>=CustomApplication.currentIndex){
            ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).setTitle(title);
            ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).setUrl(url);
            ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).setTopNavBarTitle(url,title);
        }
    }

    public void hideTopBar(int duration){
        topBarHidden=true;

        final int topNavBarHeight=(int)context.getResources().getDimension(R.dimen.TopNavBarHeight);
        final int absStatusHeight=getAbsStatusHeight();
        final int limitSub=topNavBarHeight+absStatusHeight;

        if(duration>0) {
            // Animates the bar's offset from where it is now to -height; OffsetYAnimationListener
            // moves both views each frame, and a zero duration snaps the container to 0 and the
            // bar above the screen.
            ValueAnimator va = ValueAnimator.ofInt((int)(GetBrowserDialogFragment.topNavBar.getY()-absStatusHeight),-topNavBarHeight);
            va.setDuration(duration);
            va.addUpdateListener(new OffsetYAnimationListener(this,limitSub,absStatusHeight));
            va.start();
        }else{
            setY(0);
            GetBrowserDialogFragment.topNavBar.setY(-topNavBarHeight);
        }
    }

    public boolean isProgressbarVisible(){
        return progressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Default animation of 200 ms.
     */
    public void showTopBar(){
        showTopBar(200);
    }

    /**
     * Select WebView with specified index
     *
     * @param webViewIndex webView index
     */
    public void selectWebView(final int webViewIndex) {
        // Order matters: the holder is emptied first, then the web view is detached from any other
        // parent, since a view with a parent cannot be added again. A tab not yet loaded loads its
        // stored URL here. currentIndex is updated before the event is posted, so anything that
        // reads the current tab when handling it sees the new one. An invalid index is only logged
        // and leaves the holder empty.
        try {
            setRefreshing(false);
            setProgressbarLoading(false);
            webViewHolder.removeAllViews();

            final GetBrowserWebView webView = (GetBrowserWebView) CustomApplication.webViews.get(webViewIndex);
            ViewGroup parentViewGroup = (ViewGroup) webView.getParent();

            // Important: Remove WebView from other webViewHolder if has one
            if (parentViewGroup != null) {
                parentViewGroup.removeView(webView);
            }

            if (!webView.getHasLoadUrl()) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                webView.loadUrl(webView.getUrl());
                webView.setLayoutParams(linearParams);
            }
            webView.setWebViewContainer(this);

            webViewHolder.addView(webView);
            CustomApplication.currentIndex = webViewIndex;
            EventBus.getDefault().post(new EventMessage("name_browser","action_setWebChromeClient"));
            // A blank page shows an empty title rather than its own.
            if("about:blank".equals(webView.getUrl())){
                GetBrowserDialogFragment.topNavBar.setTitle("");
            }else {
                GetBrowserDialogFragment.topNavBar.setTitle(webView.getTitle());
            }

        }
        catch(Exception e){
            Log.d(TAG,"selectWebView: "+e);
        }

    }

    public void hideTopBar(){
        hideTopBar(200);
    }

    public void snapTopBar(){
        // The container's Y tells how far the bar is shown; below half of (bar height + touchSlop)
        // it hides, otherwise it shows. Example: height 150 and slop 24 give 87, so Y 80 hides and
        // Y 100 shows.
        if(!topBarLocked) {
            float offset = this.getY();
            int height = GetBrowserDialogFragment.topNavBar.getHeight();
            if (offset < (height + CustomApplication.touchSlop) / 2) {
                hideTopBar();
            } else {
                showTopBar();
            }
        }
    }

    public void goBackOrHome(){
        // Goes back in the current tab's history when possible; otherwise, including when
        // currentIndex is past the end, it shows the home page for currentIndex and posts the same
        // "browser_home" message the home buttons send. With no tabs nothing happens.
        if(CustomApplication.webViews.size()>0) {
            if (CustomApplication.webViews.size() - 1 >= CustomApplication.currentIndex && ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).canGoBack()) {
                ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).goBack();
            } else {
                FileTypes.showHome(getContext(),CustomApplication.currentIndex,false);

                EventBus.getDefault().post(new EventMessage("name_browser_button"+browserActivityKey,"browser_home"));
            }
        }
    }

    public void goForward(){
        // Does nothing when the current tab has no forward history or there is no current tab.
        if(CustomApplication.webViews.size()>0) {
            if (CustomApplication.webViews.size() - 1 >= CustomApplication.currentIndex && ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).canGoForward()) {
                ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).goForward();
            }
        }
    }

    public String getCurrentWebviewUrl(){
        // Returns "" when there is no tab at currentIndex.
        if(CustomApplication.webViews.size()>0&&CustomApplication.webViews.size()-1>=CustomApplication.currentIndex){
            return ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).getUrl();
        }
        return "";
    }

    public int getProgressbarValue(){
        return progressBar.getProgress();
    }

    public void reloadCurrentWebView(){
        // This and the following reload, pause and resume methods act only on the current tab and
        // do nothing when it does not exist.
        if(CustomApplication.webViews.size()>0&&CustomApplication.webViews.size()-1>=CustomApplication.currentIndex){
            ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).reload();
        }
    }

    public void reloadRedirectedCurrentWebView(){
        if(CustomApplication.webViews.size()>0&&CustomApplication.webViews.size()-1>=CustomApplication.currentIndex){
            ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).reloadRedirected();
        }
    }

    public void pauseCurrentWebView(){
        if(CustomApplication.webViews.size()>0&&CustomApplication.webViews.size()-1>=CustomApplication.currentIndex){
            ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).onPause();
        }
    }

    public void resumeCurrentWebView(){
        if(CustomApplication.webViews.size()>0&&CustomApplication.webViews.size()-1>=CustomApplication.currentIndex){
            ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).onResume();
        }
    }

    public void captureCurrentWebView(){
        // The image is saved one second (1000 ms) after the capture.
        captureWebView(1000,false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only single-pointer gestures are tracked; any extra pointer ends tracking for the rest
        // of the gesture.
        if(ev.getPointerCount()==1) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    touching = true;
                    swipingHorizontally = false;
                    downX = ev.getX();
                    downRawX = ev.getRawX();
                    downY = ev.getY();
                    downRawY = ev.getRawY();
                    setSidePagesAlpha(1);
                    touchDownTime= new Date().getTime();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(touching){
                        // A move counts as horizontal when it has gone farther in x than in y from
                        // the down point.
                        boolean horizontalMove=Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY);
                        if(downRawX<edgeWidth&&downX<ev.getX()&&horizontalMove){
                            swipingHorizontally=true;
                            // The icon follows the finger from just off the left edge, e.g. icon
                            // width 100 and finger x 60 put it at -40.
                            GetBrowserDialogFragment.moveIconRight.setX(-GetBrowserDialogFragment.moveIconWidth + ev.getX());
                        }else if(downRawX>CustomApplication.screenWidth-edgeWidth&&downX>ev.getX()&&horizontalMove&&canGoForward){
                            swipingHorizontally=true;
                            GetBrowserDialogFragment.moveIconLeft.setX(ev.getX());
                        }
                        if(!swipingHorizontally){
                            // Until the finger passes touchSlop vertically, downY keeps following
                            // it; after that the bar moves by the distance from downY.
                            if (Math.abs(ev.getRawY() - downRawY) > CustomApplication.touchSlop) {
                                moveTopBar(ev.getY() - downY);
                            } else {
                                downY = ev.getY();
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release settles an edge swipe if one started, else snaps the bar fully shown
                    // or hidden.
                    if (touching) {
                        touching = false;
                        if(swipingHorizontally){
                            settleSwipe(ev.getX());
                        }else{
                            snapTopBar();
                        }
                    }
                    break;
            }
        }else{
            touching=false;
        }
        // Events are intercepted from child views once a horizontal edge swipe has started, or
        // when the refresh layout takes a pull down at the top of the page.
        return !swipingHorizontally?super.onInterceptTouchEvent(ev):true;
    }

    @Override
    public boolean canChildScrollUp() {
        // The pull to refresh starts only when the shown page is scrolled to its top.
        return webViewHolder.getChildCount() > 0 && webViewHolder.getChildAt(0).canScrollVertically(-1);
    }




    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The refresh layout's pull is handled first; then the intercept logic is reused so
        // gestures that reach this view directly are handled the same way.
        super.onTouchEvent(ev);
        onInterceptTouchEvent(ev);
        return true;
    }

    public void setBottomMargin() {
        // Assumes margin layout params from the parent; the cast fails otherwise. In portrait the
        // bottom margin equals the bar height, in landscape it is 0.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) this.getLayoutParams();

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            mlp.bottomMargin =0;
        }else{
            mlp.bottomMargin = (int)context.getResources().getDimension(R.dimen.TopNavBarHeight);
        }

        this.setLayoutParams(mlp);

        // Also hides the move icons.
        setSidePagesAlpha(0);
    }

    public void setBrowserActivityKey(String browserActivityKey) {
        this.browserActivityKey = browserActivityKey;
    }

    public void setCanGoForward(boolean canGoForward) {
        // Both bars' forward buttons are disabled whenever forward is not possible.
        this.canGoForward = canGoForward;
        GetBrowserDialogFragment.topNavBar.setBtnForwardDisable(!canGoForward);
        GetBrowserDialogFragment.bottomToolBar.setBtnForwardDisable(!canGoForward);
    }

    public void setDescription(String description){
        // Applies to the current tab only, and only when it exists.
        if(CustomApplication.webViews.size()>0&&CustomApplication.webViews.size()-1>=CustomApplication.currentIndex){
            ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).setDescription(description);
        }
    }

    public void setProgressbarLoading(final boolean loading) {
        // GONE rather than INVISIBLE, so the bar takes no space while hidden.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setProgressbarValue(int value) {
        progressBar.setProgress(value);
    }

    public void setTopNavBarTitle(String url){
        // Passes the URL to the current tab's own title update; does nothing without a current
        // tab.
        if(CustomApplication.webViews.size()>0&&CustomApplication.webViews.size()-1>=CustomApplication.currentIndex){
            ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).setTopNavBarTitle(url);
        }
    }

    public void setWebChromeClient(WebChromeClient webChromeClient){
        // The client is set on the current tab only; other tabs keep their own.
        if(CustomApplication.webViews.size()>0&&CustomApplication.webViews.size()-1>=CustomApplication.currentIndex) {
            ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).setWebChromeClient(webChromeClient);
        }
    }
}
