/*
 * Opens a single URL in a frameless dialog that holds a GetBrowserMiniWebView with a thin progress
 * bar laid over it. onCreateView builds the title bar before the web view, because initWebView
 * adds its views to the container that initViews looks up. Page titles arrive as browser
 * JavaScript events: the title is stored in a field and an empty message is sent to the dialog's
 * handler. The title view and the progress bar are static, so each new view creation replaces the
 * ones an earlier instance set.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.fragment.BaseDialogFragment;
import com.caltelix.get.tab.getbrowser.GetBrowserMiniWebView;

public class GetBrowserMiniDialogFragment extends BaseDialogFragment
{
  public static String TAG = "GetBrowserMiniDialogFragment";
  /**
   * These static fields are shared by every instance of the class and are reassigned by initViews
   * and initWebView.
   */
  public static FrameLayout containerFrame;
  public static ProgressBar progressBar;
  public static TextView titleView;
  Button editButton;
  Handler handler = new MiniDialogHandler(this);
  View rootView;
  String title = "";
  GetBrowserMiniWebView webView;
  private FrameLayout backButton;
  FrameLayout titleContainer;
  private FrameLayout webViewContainer;
  
  /**
   * The back button is always shown here, and it shares its listener type with the edit button,
   * which is labeled Clear. The title starts empty.
   */
  private void initViews()
  {
    this.titleContainer = ((FrameLayout)this.rootView.findViewById(R.id.fragment_container_mini));
    titleView = this.titleContainer.findViewById(R.id.nav_title);
    titleView.setText("");
    this.backButton = ((FrameLayout)this.titleContainer.findViewById(R.id.nav_back));
    this.backButton.setVisibility(View.VISIBLE);
    this.backButton.setOnClickListener(new MiniDialogClickListener(this));
    this.editButton = ((Button)this.titleContainer.findViewById(R.id.nav_edit));
    this.editButton.setText(R.string.Clear);
    this.editButton.setOnClickListener(new MiniDialogClickListener(this));
    this.webViewContainer = ((FrameLayout)this.titleContainer.findViewById(R.id.webview_container));
  }
  
  /**
   * Without arguments the page is about:blank; with arguments the "url" entry is used as it is.
   * The progress bar is 5 pixels tall and is added after the web view, so the FrameLayout draws it
   * on top.
   */
  private void initWebView()
  {
    Bundle bundle = getArguments();
    String url = "about:blank";
    if (bundle != null) {
      url = bundle.getString("url");
    }
    progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_style));
    progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));
    this.webView = new GetBrowserMiniWebView(getActivity());
    this.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    this.webView.loadUrl(url);
    this.webViewContainer.addView(this.webView);
    this.webViewContainer.addView(progressBar);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_FRAME, R.style.AppTheme_GetBrowser_Dialog);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = inflater.inflate(R.layout.fragment_browser_mini, container, false);
    initViews();
    initWebView();
    return this.rootView;
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Cache and history are cleared before destroy, because a WebView cannot be used once it has
    // been destroyed.
    this.webView.clearCache(true);
    this.webView.clearHistory();
    this.webView.destroy();
  }
  
  @Override
  public void onEventMainThread(EventMessage event)
  {
    super.onEventMainThread(event);
    if (event != null)
    {
      Log.d(TAG, "onEventMainThread: ");
      // Only events named name_browser_javascript with the action action_set_mini_title change the
      // title, and the extra carries its text.
      if (("name_browser_javascript".equals(event.getName())) && ("action_set_mini_title".equals(event.getAction())))
      {
        this.title = event.getExtra();
        this.handler.sendEmptyMessage(0);
      }
    }
  }
}
