/*
 * Builds the second profile tab: WeChat login, avatar and username, a gold counter, a card for the
 * paste action, and buttons that open the setting, history, favorite, word, download and gold
 * dialogs. Login follows the steps checkLoginAndProceed, then startWeChatLogin with a progress
 * dialog, then a "name_wx_entry" event carrying the code, then a "name_change_user" event that
 * redraws the profile. Gold info is reloaded on each lazy resume, on a user change and on a
 * profile refresh event, and updateGoldView draws the values. The fields goldAmount, pasted and
 * pasting are package-private and so reachable from other classes in the package, and
 * refreshProfile must fill engineCode before onPasteClicked sends it.
 */
package com.caltelix.get.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.cardview.widget.CardView;
import android.widget.Button;
import android.widget.TextView;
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
import com.caltelix.get.tab.getbrowser.model.EngineInfo;
import com.caltelix.get.tab.profile.fragment.GetProfileGoldDialogFragment;
import com.caltelix.get.tab.profile.fragment.GetProfileSettingDialogFragment;
import com.caltelix.get.widget.imageview.CircleImageView;
import com.caltelix.get.wxapi.WXEntryActivity;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class TabMainProfileV2Fragment extends BaseFragment {

    private final String baseUrl = "http://app.example";
    private final String tag = "TabMainProfileV2";
    private CoordinatorLayout rootLayout;
    private CircleImageView profileImage;
    /**
     * Created and registered in onCreateLazy; startWeChatLogin relies on it.
     */
    private IWXAPI wxApi;
    /**
     * Holds only the latest dialog from showProgressDialog and is null before the first login
     * attempt, which is why dismissProgressDialog checks it.
     */
    private ProgressDialog progressDialog;
    private TextView usernameView;
    /**
     * The last positive gold count seen by updateGoldView. It is zero until then, and a zero or
     * negative count never overwrites it.
     */
    int goldAmount = 0;
    /**
     * Read by onPasteClicked and updateGoldView; this class never assigns it, so only code
     * elsewhere in the package can set it.
     */
    boolean pasted = false;
    /**
     * Set true when a paste request starts, so further taps are ignored; this class never resets
     * it.
     */
    boolean pasting = false;
    /**
     * Filled from SyncHandle.getUidEncrypt() by refreshProfile and sent with the paste request; it
     * stays empty until refreshProfile first runs.
     */
    private String engineCode = "";

    private CardView pastCard;
    private TextView pastText;
    private Button goldButton;

    /**
     * Loads the layout and registers the WeChat client. It wires the avatar and username to the
     * click listener and draws the profile, which also sets engineCode, then gives the paste card,
     * the gold button and every box button a listener. The gold label starts with its "%@"
     * placeholder removed, so no count shows until updateGoldView runs.
     */
    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_tabmain_profile_v2);
        SyncHandle.loadWechatConfig(getActivity());
        wxApi = WXAPIFactory.createWXAPI(getActivity(), ApiUrls.getWxAppId());
        wxApi.registerApp(ApiUrls.getWxAppId());
        rootLayout = getActivity().findViewById(R.id.tabmain_profile);

        profileImage = rootLayout.findViewById(R.id.profile_image);
        profileImage.setOnClickListener(new V2ClickListener(this));
        usernameView = rootLayout.findViewById(R.id.username);
        usernameView.setOnClickListener(new V2ClickListener(this));
        refreshProfile();

        pastCard = rootLayout.findViewById(R.id.past);
        pastCard.setOnClickListener(new V2ClickListener(this));
        pastText = rootLayout.findViewById(R.id.past_text);
        goldButton = rootLayout.findViewById(R.id.gold);
        goldButton.setText(getResources().getString(R.string.profile_my_gold_count).replace("%@", ""));
        goldButton.setOnClickListener(new V2ClickListener(this));

        Button setting = rootLayout.findViewById(R.id.profile_box_setting);
        setting.setOnClickListener(new V2ClickListener(this));

        Button history = rootLayout.findViewById(R.id.profile_box_history);
        history.setOnClickListener(new V2ClickListener(this));

        Button favorite = rootLayout.findViewById(R.id.profile_box_favorite);
        favorite.setOnClickListener(new V2ClickListener(this));

        // This local Button named tag hides the tag field only inside this method.
        Button tag = rootLayout.findViewById(R.id.profile_box_tag);
        tag.setOnClickListener(new V2ClickListener(this));

        Button download = rootLayout.findViewById(R.id.profile_box_download);
        download.setOnClickListener(new V2ClickListener(this));
    }

    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * A WeChat login with both openid and avatar present shows the 132-size avatar and the
     * nickname; anything else shows the default image and the login hint. Each call also refreshes
     * engineCode, so after a user change the paste request sends the new value.
     */
    private void refreshProfile() {
        if (UserRepository.isLoggedInWx() && CustomApplication.currentUser.getWx_openid() != null && CustomApplication.currentUser.getAvatar() != null) {
            Picasso.with(getActivity())
                    .load(CommonUtils.getSizedAvatarUrl(CustomApplication.currentUser.getAvatar(), 132))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.get_profile)
                    .error(R.drawable.get_profile)
                    .into(profileImage);
            usernameView.setText(CustomApplication.currentUser.getNickname());
        } else {
            profileImage.setImageResource(R.drawable.get_profile);
            usernameView.setText(getResources().getString(R.string.profile_wechat_login_tips));
        }
        this.engineCode = SyncHandle.getUidEncrypt();
    }

    /**
     * A goldCount above zero is stored in goldAmount. The paste text shows the done message when
     * pasted is set and a positive amount is known, even one stored by an earlier call. Otherwise
     * a count of zero or more is shown as, for example, "+5" for 5, and a negative count falls
     * back to "+10". A myGold of 42 replaces "%@" in the button label with "42 ", and a negative
     * value removes the placeholder.
     */
    final void updateGoldView(int pastGold, int goldCount, int myGold) {
        if (goldCount > 0)
            goldAmount = goldCount;
        pastCard.setAlpha(0.9f);
        if (pasted && goldAmount > 0) {
            pastText.setText(" " + getResources().getString(R.string.profile_pasted) + " ");
            pastText.setTextColor(getResources().getColor(R.color.boxBorderColor));
        } else if (goldCount >= 0) {
            pastText.setText(" " + getResources().getString(R.string.profile_past_to_x_gold).replace("%@", "+" + goldCount) + " ");
            pastText.setTextColor(getResources().getColor(R.color.textDark));
        } else {
            pastText.setText(" " + getResources().getString(R.string.profile_past_to_x_gold).replace("%@", "+10") + " ");
            pastText.setTextColor(getResources().getColor(R.color.textDark));
        }
        if (myGold >= 0) {
            goldButton.setText(getResources().getString(R.string.profile_my_gold_count).replace("%@", myGold + " "));
        } else {
            goldButton.setText(getResources().getString(R.string.profile_my_gold_count).replace("%@", ""));
        }
    }

    /**
     * Exchanges the code from the login event for a token, with V2WechatLoginCallback receiving
     * the response.
     */
    private void fetchWechatToken(String code) {
        OkHttpUtils.get(ApiUrls.getWxAccessTokenUrl(code)).execute(new V2WechatLoginCallback(this));
    }

    private void showProgressWithResId(String title, int resId) {
        String message = getResources().getString(resId);
        showProgressDialog(title, message);
    }

    private void showProgressDialog(String title, String message) {
        progressDialog = new ProgressDialog(getActivity());
        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Package-private, so other classes in the package can call it. It requests the user info and
     * hands the openid, refresh token and union id to V2WechatUserInfoCallback.
     */
    final void fetchWechatUserInfo(String accessToken, String openId, String refreshToken, String unionId) {
        OkHttpUtils.get(ApiUrls.getWxUserInfoUrl(accessToken, openId)).execute(new V2WechatUserInfoCallback(this, openId, refreshToken, unionId));
    }

    /**
     * Requests gold for the stored uid; RefreshProfileCallback, which holds this fragment,
     * receives the result.
     */
    private void loadGoldInfo() {
        UserRepository.fetchGoldInfo(UserRepository.getCurrentUid(), new RefreshProfileCallback(this));
    }

    /**
     * Returns at once when a paste is done or in flight, so repeated taps send no second request.
     * For a user logged in through WeChat, pasting is set before the request goes out with
     * engineCode; anyone else gets the sign-in prompt.
     */
    final void onPasteClicked() {
        if (pasted || pasting)
            return;
        if (UserRepository.isLoggedInWx()) {
            if (pasted)
                Toast.makeText(getActivity(), R.string.profile_pasted_today, Toast.LENGTH_SHORT).show();
            else {
                pasting = true;
                UserRepository.pasteGold(engineCode, new PasteCallback(TabMainProfileV2Fragment.this));
            }
        } else {
            showSignInDialog();
        }
    }

    /**
     * Asks the user to sign in, with SignInCallback handling the confirm action. It uses the
     * activity's fragment manager and the tag "dialog", unlike the other dialogs here, which use
     * getFragmentManager().
     */
    private void showSignInDialog() {
        GetConfirmDialogFragment dialog = GetConfirmDialogFragment.newInstance(
                R.string.profile_signin_tips, 0, "",
                R.string.profile_signin_now, new SignInCallback(this));
        dialog.show(getActivity().getFragmentManager(), "dialog");
    }

    /**
     * There are three paths. A user logged in through WeChat gets nothing further, a uid above
     * zero starts the WeChat login, and a uid of zero or less first fetches user info through
     * LoginCallback.
     */
    final void checkLoginAndProceed() {
        if (UserRepository.isLoggedInWx()) {
            onLoggedIn();
        } else {
            long currentUserId = UserRepository.getCurrentUid();
            if (currentUserId > 0) {
                startWeChatLogin();
            } else {
                UserRepository.fetchUserInfo(new LoginCallback(this));
            }
        }
    }

    /**
     * Without the WeChat app installed, only a toast shows and no progress dialog is created.
     * Otherwise the dialog stays up until a login event dismisses it.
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
     * Empty, so checkLoginAndProceed does nothing for a user already logged in.
     */
    private void onLoggedIn() {
    }

    /**
     * Super runs first, then gold is fetched again so the counter refreshes each time the tab
     * resumes.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        loadGoldInfo();
    }

    /**
     * Only a user logged in through WeChat gets the gold dialog, shown with the remove-then-show
     * pattern under its own tag; anyone else gets the sign-in prompt.
     */
    protected void showGoldDialog() {
        if (UserRepository.isLoggedInWx()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("GetProfileGoldDialogFragment");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            GetProfileGoldDialogFragment dialog = new GetProfileGoldDialogFragment();
            dialog.show(ft, "GetProfileGoldDialogFragment");
        } else {
            showSignInDialog();
        }
    }

    /**
     * Removes a previous dialog with the same tag in the same transaction, adds the transaction to
     * the back stack so Back closes the new dialog, and commits through show. The arguments carry
     * a one-item list under "string_array_list".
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
     * Same pattern as showHistoryDialog, using the favorite dialog and its tag.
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
     * Same remove-then-show pattern, without arguments.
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
     * Shares the tag "GetProfileSettingDialogFragment" with showSettingDialog, so opening either
     * replaces a dialog left by the other.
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
                // On success, the event data is the login code for the token exchange, and the
                // progress dialog stays open.
                fetchWechatToken(message.getData());
            } else {
                // Cancel and every other action both close the progress dialog.
                if ("action_cancel".equals(message.getAction())) {
                    dismissProgressDialog();
                } else
                    dismissProgressDialog();
            }
        } else if ("name_change_user".equals(message.getName())) {
            // A user change closes the dialog, redraws the profile (refreshing engineCode),
            // reloads gold and then re-reads the current engine.
            dismissProgressDialog();
            refreshProfile();
            loadGoldInfo();
            EngineInfo item = SyncHandle.getCurrentEngine(getAppContext());
            // The engine is stored in CustomApplication before the "name_engine" event is posted,
            // so a subscriber that reads it from there gets the new one. The event data is the
            // engine's drawable value as a string.
            CustomApplication.setCurrentEngine(item);
            EventBus.getDefault().post(new EventMessage("name_engine", String.valueOf(item.getDrawable())));
        } else if ("EVENT_NAME_PROFILE".equals(message.getName())) {
            // Only the action_refresh_gold action of a profile event triggers a reload; other
            // actions are ignored.
            if ("action_refresh_gold".equals(message.getAction())) {
                loadGoldInfo();
            }
        }
    }
}
