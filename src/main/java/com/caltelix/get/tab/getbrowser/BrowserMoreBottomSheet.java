/*
 * Builds the browser's "more" bottom sheet for the tab at CustomApplication.currentIndex. It reads
 * the page URL and title, the three stored toggles and whether the URL is already a favorite, and
 * sets each item's top icon to match. Those values go to one small click listener per item. The
 * listeners reach back into the sheet through its package-visible context and pageKey fields,
 * through shareWebpage for the two share items, and through dismiss. Every state is read once at
 * construction, so the sheet shows things as they were when it opened.
 */
package com.caltelix.get.tab.getbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.common.CommonUtils;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.data.ApiUrls;
import com.caltelix.get.data.SettingsStore;
import com.caltelix.get.security.Natives;
import com.caltelix.get.tab.getbrowser.model.FavoriteDao;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class BrowserMoreBottomSheet extends BottomSheetDialog {
    /**
     * This is package-visible so the listeners can load strings and show toasts with it.
     */
    Context context;
    private IWXAPI wxApi;
    private GetBrowserWebView webView;
    /**
     * It is set through setPageKey after construction, and RefreshClickListener appends it to an
     * event name. If it is still null, string concatenation adds the text "null".
     */
    String pageKey;

    public BrowserMoreBottomSheet(final Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        wxApi = WXAPIFactory.createWXAPI(this.context, ApiUrls.getWxAppId());
        View view = LayoutInflater.from(this.context).inflate(R.layout.browser_more_bottomsheet, null);

        // 获取当前页URL及Title
        webView = (GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex);

        // 加载描述
        webView.loadUrl("javascript:" + "window.GetBrowserHandler.setDescription(document.querySelector('meta[name=\"description\"]').attributes['content'].value);");

        final SettingsStore settings = new SettingsStore(this.context);

        // A null title becomes "", so FavoriteToggleListener always gets a string. The page
        // description is not read here; shareWebpage reads it later, after the injected script
        // above has had a chance to report it.
        String title = webView.getTitle() != null ? webView.getTitle() : "";
        final String url = webView.getUrl();
        
        // 分享微信好友
        final TextView wechat_session = view.findViewById(R.id.wechat_session);
        wechat_session.setOnClickListener(new WechatSessionClickListener(this));

        // 分享朋友圈
        final TextView wechat_moments = view.findViewById(R.id.wechat_moments);
        wechat_moments.setOnClickListener(new WechatMomentsClickListener(this));

        // 复制链接
        final TextView copy_link = view.findViewById(R.id.copy_link);
        copy_link.setOnClickListener(new CopyLinkClickListener(this));

        // 刷新
        final TextView refresh = view.findViewById(R.id.refresh);
        refresh.setOnClickListener(new RefreshClickListener(this));

        // 下载管理
        final TextView download = view.findViewById(R.id.download);
        download.setOnClickListener(new DownloadClickListener(this));

        // 无图模式
        final TextView blockImages = view.findViewById(R.id.block_images);
        // Each toggle reads its stored value once, shows the matching on or off drawable as the
        // top icon, and passes that same value to its listener, which writes the negation.
        final boolean isBlockImages = settings.isBlockImages();
        int drawableIdBlockImages = isBlockImages ? R.drawable.block_images_on : R.drawable.block_images_off;
        blockImages.setCompoundDrawablesWithIntrinsicBounds(0, drawableIdBlockImages, 0, 0);
        blockImages.setOnClickListener(new BlockImagesClickListener(this, settings, isBlockImages));

        // 夜间模式
        final TextView night = view.findViewById(R.id.night);
        final boolean isNight = settings.isNightMode();
        int drawableIdNight = isNight ? R.drawable.night_on : R.drawable.night_off;
        night.setCompoundDrawablesWithIntrinsicBounds(0, drawableIdNight, 0,0);
        night.setOnClickListener(new NightClickListener(this, settings, isNight));

        // 拦截广告
        final TextView blockAd = view.findViewById(R.id.block_ad);
        final boolean isBlockAds = settings.isBlockAds();
        int drawableIdBlockAd = isBlockAds ? R.drawable.block_ads_on : R.drawable.block_ads_off;
        blockAd.setCompoundDrawablesWithIntrinsicBounds(0, drawableIdBlockAd, 0,0);
        blockAd.setOnClickListener(new BlockAdsClickListener(this, settings, isBlockAds));

        // 书签
        final TextView favorite = view.findViewById(R.id.favorite);
        FavoriteDao favoriteDao = CustomApplication.getDaoSession().getFavoriteDao();
        // This looks up at most one favorite row whose Urlmd5 equals Natives.Md5(url). A non-empty
        // result marks the page as a favorite, and the list itself is passed to
        // FavoriteToggleListener.
        List favorites = favoriteDao.queryBuilder().where(FavoriteDao.Properties.Urlmd5.eq(Natives.Md5(url))).limit(1).list();
        final boolean isFavorite = favorites.size() > 0;
        int drawableIdFavorite = isFavorite ? R.drawable.favorite_on : R.drawable.favorite_off;
        favorite.setCompoundDrawablesWithIntrinsicBounds(0, drawableIdFavorite, 0, 0);
        favorite.setOnClickListener(new FavoriteToggleListener(this, isFavorite, favorites, favoriteDao, title, url));

        setContentView(view);
    }

    /**
     * The scene picks the share target: WXSceneSession or WXSceneTimeline from the two share
     * listeners. Title, URL and description are reread at click time, with null title and
     * description replaced by "". The thumbnail is always the get_search_logo drawable. The sheet
     * closes right after sendReq, whether or not the request was accepted.
     */
    void shareWebpage(int scene){
        String title = webView.getTitle() != null ? webView.getTitle() : "";
        String url = webView.getUrl();
        String description = webView.getDescription() != null ? webView.getDescription() : "";

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.get_search_logo);
        msg.thumbData = CommonUtils.bitmapToThumbBytes(thumb, true); // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);

        this.dismiss();
    }

    private String createTransaction(String object) {
        // Joins the prefix with the current time in milliseconds, so "webpage" at time 123456
        // gives "webpage123456". A null prefix gives just the digits.
        return (object == null) ? String.valueOf(System.currentTimeMillis()) : object + System.currentTimeMillis();
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }
}
