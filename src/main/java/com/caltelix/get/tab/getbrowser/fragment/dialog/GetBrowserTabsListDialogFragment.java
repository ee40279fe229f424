/*
 * Shows the browser's open tabs in a dark frameless dialog built around a TabsListViewPager, with
 * buttons for adding a tab, a more menu and cancel. The arguments give the activity key and
 * whether the list was opened from the main screen. That flag decides how dismissal is announced
 * on the EventBus and whether adding a tab closes the list. A tab selection arrives as an event
 * and leads to dismissTabs.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.caltelix.get.R;
import com.caltelix.get.common.CommonUtils;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.fragment.BaseDialogFragment;
import com.caltelix.get.tab.getbrowser.model.TabInfo;
import com.caltelix.get.tab.getbrowser.model.TabsListViewPager;

import org.greenrobot.eventbus.EventBus;

public class GetBrowserTabsListDialogFragment
  extends BaseDialogFragment
{
  public static String TAG = GetBrowserTabsListDialogFragment.class.getSimpleName();
  private String activityKey;
  boolean dismissing = false;
  boolean addBlocked = false;
  private boolean showFromMain;
  TabsListViewPager viewPager;
  
  private void bindButtons(View view)
  {
    view.findViewById(R.id.more).setOnClickListener(new TabsMoreClickListener(this));
    ImageButton addButton = view.findViewById(R.id.add);
    ImageButton cancelButton = view.findViewById(R.id.cancel);
    // The add button gets a DebouncedClickListener, while the more and cancel buttons get their
    // own listener types.
    addButton.setOnClickListener(new DebouncedClickListener(this));
    cancelButton.setOnClickListener(new TabsFooterClickListener(this));
  }
  
  /**
   * When opened from main it dismisses at once. Otherwise it posts the current page index under a
   * name with the activity key appended, and dismisses 100 ms later. addedItem picks the "add
   * item" variant of the name.
   */
  void dismissTabs(boolean addedItem)
  {
    this.viewPager.notifyCurrentItem();
    if (this.showFromMain)
    {
      dismiss();
      EventBus.getDefault().post(new EventMessage("name_tabmain_search", "action_select_browser_tab_dismiss_dialog"));
      return;
    }
    int position = this.viewPager.getCurrentPosition();
    String eventName = addedItem ? "name_tabs_list_add_item_dismiss" : "name_tabs_list_dismiss";
    // For example, with activity key "K1", page 2 and addedItem false, this posts the event name
    // "name_tabs_list_dismissK1" with the action "2".
    EventBus.getDefault().post(new EventMessage(eventName + this.activityKey, String.valueOf(position)));
    new Handler().postDelayed(new DismissRunnable(this), 100L);
    // Cleared so that later calls on this instance take the posting path.
    this.showFromMain = false;
  }
  
  private void installBackKeyListener()
  {
    // DialogFragment creates its dialog before onCreateView, so getDialog is available when
    // onCreateView calls this.
    getDialog().setOnKeyListener(new TabsListKeyListener(this));
  }
  
  final void addTab()
  {
    // The limit counts every WebView held by the application. At 12 or more, only a short toast is
    // shown; at 11, a tab is added, which makes 12.
    if (CustomApplication.webViews.size() >= 12)
    {
      Toast.makeText(getActivity(), R.string.browser_tab_beyond_the_limit, Toast.LENGTH_SHORT).show();
    }
    else
    {
      this.viewPager.addTab();
      // From the main screen the list stays open after adding a tab.
      if (!this.showFromMain) {
        // Outside the main screen the list is dismissed 450 ms after the tab is added.
        new Handler().postDelayed(new TabAddedDismissRunnable(this), 450L);
      }
    }
  }
  
  final void dismissAfterSelect()
  {
    dismissTabs(false);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_FRAME, R.style.AppTheme_DialogDark);
    this.activityKey = getArguments().getString("actKey");
    this.showFromMain = getArguments().getBoolean("showFromMain");
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_browser_tab_dialog, container, false);
    this.viewPager = view.findViewById(R.id.tabs_list_viewpager);
    this.viewPager.setBrowserActivityKey(this.activityKey);
    this.viewPager.setShowFromMain(this.showFromMain);
    bindButtons(view);
    installBackKeyListener();
    // From the main screen with no open WebViews, an about:blank tab is opened as soon as the view
    // is built.
    if ((this.showFromMain) && (CustomApplication.webViews.size() == 0))
    {
      TabInfo tabInfo = new TabInfo();
      tabInfo.setUrl("about:blank");
      CommonUtils.openTab(getActivity(), tabInfo, 0);
    }
    return view;
  }
  
  @Override
  public void onEventMainThread(EventMessage event)
  {
    if (event != null)
    {
      // Each event that reaches this method must have a name, because the result of getName is
      // dereferenced directly.
      if (event.getName().equals("name_tabs_list_item_select")) {
        dismissAfterSelect();
      } else if (event.getName().equals("name_tabs_list_item_delete_all")) {
        // After a delete-all, a TabsListAddTabRunnable is posted to run 100 ms later.
        new Handler().postDelayed(new TabsListAddTabRunnable(this), 100L);
      }
    }
  }
  
  public void showMoreMenu(View anchor)
  {
    // The popup is anchored to the view that was passed in and is inflated from the tabs-list more
    // menu.
    PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);
    popupMenu.getMenuInflater().inflate(R.menu.popup_tabs_list_more, popupMenu.getMenu());
    popupMenu.setOnMenuItemClickListener(new TabsMenuItemClickListener(this));
    popupMenu.show();
  }
}
