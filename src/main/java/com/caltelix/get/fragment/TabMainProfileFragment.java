/*
 * Builds the profile tab. It registers the WeChat SDK client, fills the collapsing header with the
 * logged-in user's avatar and nickname, sizes a grid of tagged row layouts, and opens the history,
 * favorite, word, download and setting dialogs. Login runs in steps: checkLoginAndProceed picks a
 * path, startWeChatLogin shows a progress dialog and launches WXEntryActivity, the result comes
 * back as a "name_wx_entry" event whose code is exchanged for a token, and a later
 * "name_change_user" event closes the dialog and redraws the header. The progressDialog field is
 * shared by these steps, so whichever step ends the flow can dismiss it.
 */
package com.caltelix.get.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.caltelix.get.R;
import com.caltelix.get.common.CommonUtils;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.data.ApiUrls;
import com.caltelix.get.data.SyncHandle;
import com.caltelix.get.data.UserRepository;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserDownloadManagerDialogFragment;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserFavoriteDialogFragment;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserHistoryDialogFragment;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserWordDialogFragment;
import com.caltelix.get.tab.profile.fragment.GetProfileSettingDialogFragment;
import com.caltelix.get.widget.imageview.CircleImageView;
import com.caltelix.get.wxapi.WXEntryActivity;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class TabMainProfileFragment extends BaseFragment {
    private CoordinatorLayout rootLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private CircleImageView profileImage;
    private final String tag = "TabMainProfileFragment";
    /**
     * WeChat SDK client, created and registered in onCreateLazy; startWeChatLogin reads it, so
     * creation must run first.
     */
    private IWXAPI wxApi;
    /**
     * Holds only the most recent dialog from showProgressDialog and is null until the first login
     * attempt, which is why dismissProgressDialog checks it.
     */
    private ProgressDialog progressDialog;

    /**
     * Loads the layout, then prepares the WeChat client before any listener can start a login. It
     * wires the toolbar, header and avatar to click listeners and finally draws the profile and
     * row items. Views are looked up from the activity under the root id, so setContentView has to
     * come first.
     */
    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_tabmain_profile);
        SyncHandle.loadWechatConfig(getActivity());
        wxApi = WXAPIFactory.createWXAPI(getActivity(), ApiUrls.getWxAppId());
        wxApi.registerApp(ApiUrls.getWxAppId());
        rootLayout = getActivity().findViewById(R.id.tabmain_profile);
        Toolbar toolbar = rootLayout.findViewById(R.id.profile_toolbar);
        toolbar.setOnClickListener(new ProfileClickListener(this));
        collapsingToolbar = rootLayout.findViewById(R.id.nav_collapsing);
        // Black at alpha 180 of 255 (about 71%) when collapsed, and 100 of 255 (about 39%) when
        // expanded.
        collapsingToolbar.setCollapsedTitleTextColor(Color.argb(180, 0, 0, 0));
        collapsingToolbar.setExpandedTitleColor(Color.argb(100, 0, 0, 0));
        collapsingToolbar.setOnClickListener(new ProfileClickListener(this));
        profileImage = rootLayout.findViewById(R.id.profile_image);
        profileImage.setOnClickListener(new ProfileClickListener(this));
        refreshProfile();
        setupRowItems();
    }

    /**
     * The avatar and nickname appear only when the user is logged in through WeChat and both the
     * openid and the avatar are present. If any piece is missing, the default image shows and the
     * login hint becomes the title.
     */
    private void refreshProfile() {
        if (UserRepository.isLoggedInWx() && CustomApplication.currentUser.getWx_openid() != null && CustomApplication.currentUser.getAvatar() != null) {
            // Requests the avatar at size 132. RGB_565 uses two bytes per pixel instead of four,
            // and the default image covers both loading and failure.
            Picasso.with(getActivity())
                    .load(CommonUtils.getSizedAvatarUrl(CustomApplication.currentUser.getAvatar(), 132))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.get_profile)
                    .error(R.drawable.get_profile)
                    .into(profileImage);
            collapsingToolbar.setTitle(CustomApplication.currentUser.getNickname());
        } else {
            profileImage.setImageResource(R.drawable.get_profile);
            collapsingToolbar.setTitle(getResources().getString(R.string.profile_wechat_login_tips));
        }
    }

    /**
     * Exchanges the code delivered by the login event for a token; the response goes to
     * WechatLoginCallback, which holds this fragment.
     */
    private void fetchWechatToken(String code) {
        OkHttpUtils.get(ApiUrls.getWxAccessTokenUrl(code)).execute(new WechatLoginCallback(this));
    }

    /**
     * Caps the row width at maxRowWidth and makes each row a third as tall. For example, a screen
     * width of 1080 with a cap of 900 gives 900 by 300; integer division truncates, so a width of
     * 1000 gives a height of 333.
     */
    private void setupRowItems() {
        int rowHeight = CustomApplication.screenWidth;
        if (rowHeight > CustomApplication.maxRowWidth)
            rowHeight = CustomApplication.maxRowWidth;
        // Looks up rows tagged rowItem0 through rowItem5; a tag with no matching view is skipped
        // rather than failing.
        for (int i = 0; i < 6; i++) {
            LinearLayout layout = (LinearLayout) rootLayout.findViewWithTag("rowItem" + i);
            if (layout != null) {
                ViewGroup.LayoutParams linearParams = layout.getLayoutParams();
                linearParams.width = rowHeight;
                linearParams.height = rowHeight / 3;
                // Only direct CardView children get a click listener; other children get none.
                for (int j = 0; j < layout.getChildCount(); j++)
                    if (layout.getChildAt(j) instanceof CardView)
                        layout.getChildAt(j).setOnClickListener(new ProfileClickListener(this));
            }
        }
    }

    /**
     * Resolves the message from a string resource; a null title leaves the dialog untitled.
     */
    private void showProgressWithResId(String title, int resId) {
        String message = getResources().getString(resId);
        showProgressDialog(title, message);
    }

    /**
     * Creates a new dialog on each call and overwrites the field, so dismissProgressDialog acts on
     * the latest dialog only.
     */
    private void showProgressDialog(String title, String message) {
        progressDialog = new ProgressDialog(getActivity());
        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        // Indeterminate because the login reports no measurable progress; cancelable so Back
        // closes it.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Package-private, so other classes in this package can call it. It requests the user info for
     * the token and openid, and passes the openid, refresh token and union id on to
     * WechatUserInfoCallback.
     */
    final void fetchWechatUserInfo(String accessToken, String openId, String refreshToken, String unionId) {
        OkHttpUtils.get(ApiUrls.getWxUserInfoUrl(accessToken, openId)).execute(new WechatUserInfoCallback(this, openId, refreshToken, unionId));
    }

    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Empty, so an already logged-in user gets no further action from checkLoginAndProceed.
     */
    private void onLoggedIn() {
    }

    /**
     * There are three paths. A user logged in through WeChat gets nothing further, a stored uid
     * above zero starts the WeChat login, and a uid of zero or less first fetches user info
     * through ProfileUserInfoCallback.
     */
    final void checkLoginAndProceed() {
        if (UserRepository.isLoggedInWx()) {
            onLoggedIn();
        } else {
            long currentUserId = UserRepository.getCurrentUid();
            if (currentUserId > 0) {
                startWeChatLogin();
            } else {
                UserRepository.fetchUserInfo(new ProfileUserInfoCallback(this));
            }
        }
    }

    /**
     * Without the WeChat app installed, only a toast appears and no progress dialog is created.
     * Otherwise the progress dialog stays up until an event handled in onEventMainThread dismisses
     * it.
     */
    final void startWeChatLogin() {
        if (wxApi.isWXAppInstalled()) {
            showProgressWithResId(null, R.string.profile_wechat_login_loading);
            WXEntryActivity.launch(getActivity(), 1);
        } else {
            Toast.makeText(getActivity(), R.string.profile_wechat_login_not_super, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Super runs first so the base class sees every event; a null message is ignored.
     */
    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);
        if (message == null)
            return;
        if ("name_wx_entry".equals(message.getName())) {
            if (message.getAction().equals("action_ok")) {
                // On success, the event data is the login code passed to the token exchange, and
                // the progress dialog stays open.
                fetchWechatToken(message.getData());
            } else {
                // Cancel and every other action both close the progress dialog.
                if ("action_cancel".equals(message.getAction())) {
                    dismissProgressDialog();
                } else
                    dismissProgressDialog();
            }
        } else if ("name_change_user".equals(message.getName())) {
            // A user change ends the login flow: the dialog closes and the header is redrawn from
            // the new current user.
            dismissProgressDialog();
            refreshProfile();
        }
    }

    /**
     * Removes any dialog already shown under the same tag within the same transaction, adds the
     * transaction to the back stack so Back closes the new dialog, and lets show commit it. The
     * arguments carry a one-item list under "string_array_list".
     */
    protected void showHistoryDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(GetBrowserHistoryDialogFragment.TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        GetBrowserHistoryDialogFragment dialog = new GetBrowserHistoryDialogFragment();
        ArrayList<String> data = new ArrayList<String>();
        data.add("1");
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("string_array_list", data);
        dialog.setArguments(bundle);
        dialog.show(ft, GetBrowserHistoryDialogFragment.TAG);
    }

    /**
     * Same pattern as showHistoryDialog, using the favorite dialog and its own tag.
     */
    protected void showFavoriteDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(GetBrowserFavoriteDialogFragment.TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        GetBrowserFavoriteDialogFragment dialog = new GetBrowserFavoriteDialogFragment();
        ArrayList<String> data = new ArrayList<String>();
        data.add("1");
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("string_array_list", data);
        dialog.setArguments(bundle);
        dialog.show(ft, GetBrowserFavoriteDialogFragment.TAG);
    }

    /**
     * Same remove-then-show pattern, with no arguments.
     */
    protected void showWordDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(GetBrowserWordDialogFragment.TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        GetBrowserWordDialogFragment dialog = new GetBrowserWordDialogFragment();
        dialog.show(ft, GetBrowserWordDialogFragment.TAG);
    }

    /**
     * Uses the tag "GetProfileSettingDialogFragment", the same one showSettingDialog uses, so
     * opening either replaces a dialog left by the other.
     */
    protected void showDownloadDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("GetProfileSettingDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        GetBrowserDownloadManagerDialogFragment dialog = new GetBrowserDownloadManagerDialogFragment();
        dialog.show(ft, "GetProfileSettingDialogFragment");
    }

    /**
     * Shows the settings dialog under the tag it shares with showDownloadDialog.
     */
    protected void showSettingDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("GetProfileSettingDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        GetProfileSettingDialogFragment dialog = new GetProfileSettingDialogFragment();
        dialog.show(ft, "GetProfileSettingDialogFragment");
    }
}
