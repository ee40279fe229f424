/*
 * Runs the browser's search input dialog: an edit field with go and cancel buttons, a
 * search-engine button, a row of shortcut keys above the soft keyboard and a swipeable suggestion
 * list. The arguments give the starting text and the source screen. submitSearch posts the query
 * on the EventBus under an event name chosen by that source, then dismisses the dialog.
 * setKeyboardMode toggles the key row between two key sets, and animateKeyboard fades it in or
 * out. A Timer task requests the soft keyboard 200 ms after the view is built.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.fragment.BaseDialogFragment;
import com.caltelix.get.widget.ClearEditText;
import com.caltelix.get.widget.recycler.SwipeDragCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class GetBrowserSearchDialogFragment extends BaseDialogFragment
{
  public static String TAG = GetBrowserSearchDialogFragment.class.getSimpleName();
  LinearLayout keyboardBar;
  ClearEditText searchInput;
  private Button cancelButton;
  private ImageButton engineButton;
  private String fromSource;
  private Button goButton;
  private String inputText;
  boolean initialized;
  boolean keyboardHidden = false;
  boolean keyboardShown = true;
  List suggestions = new ArrayList();
  private boolean submitted = false;
  private RecyclerView suggestionList;
  private ItemTouchHelper touchHelper;
  private Timer keyboardTimer;
  
  // mode 1 shows the ".", "/", ".cn" and ".com" keys, any other mode the "http", "https", "www." and "m." keys
  void setKeyboardMode(int mode)
  {
    if (mode == 1)
    {
      this.keyboardBar.findViewById(R.id.keyboard_dot).setVisibility(View.VISIBLE);
      this.keyboardBar.findViewById(R.id.keyboard_solidus).setVisibility(View.VISIBLE);
      this.keyboardBar.findViewById(R.id.keyboard_dot_cn).setVisibility(View.VISIBLE);
      this.keyboardBar.findViewById(R.id.keyboard_dot_com).setVisibility(View.VISIBLE);
      this.keyboardBar.findViewById(R.id.keyboard_http).setVisibility(View.GONE);
      this.keyboardBar.findViewById(R.id.keyboard_https).setVisibility(View.GONE);
      this.keyboardBar.findViewById(R.id.keyboard_www_dot).setVisibility(View.GONE);
      this.keyboardBar.findViewById(R.id.keyboard_m_dot).setVisibility(View.GONE);
      return;
    }
    this.keyboardBar.findViewById(R.id.keyboard_dot).setVisibility(View.GONE);
    this.keyboardBar.findViewById(R.id.keyboard_solidus).setVisibility(View.GONE);
    this.keyboardBar.findViewById(R.id.keyboard_dot_cn).setVisibility(View.GONE);
    this.keyboardBar.findViewById(R.id.keyboard_dot_com).setVisibility(View.GONE);
    this.keyboardBar.findViewById(R.id.keyboard_http).setVisibility(View.VISIBLE);
    this.keyboardBar.findViewById(R.id.keyboard_https).setVisibility(View.VISIBLE);
    this.keyboardBar.findViewById(R.id.keyboard_www_dot).setVisibility(View.VISIBLE);
    this.keyboardBar.findViewById(R.id.keyboard_m_dot).setVisibility(View.VISIBLE);
  }
  
  private void setupKeyboard(View rootView)
  {
    this.keyboardBar = rootView.findViewById(R.id.keyBoardTool);
    int i = 0;
    while (i < this.keyboardBar.getChildCount())
    {
      Button button = (Button)this.keyboardBar.getChildAt(i);
      if (button != null) {
        button.setOnClickListener(new SearchKeyboardClickListener(this));
      }
      i += 1;
    }
    setKeyboardMode(0);
    // The global layout listener is attached to the whole root view and is given that view.
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new SearchDialogLayoutListener(this, rootView));
  }
  
  // returns false once a non-empty search has been sent and the dialog dismissed
  boolean submitSearch(String query)
  {
    // Null or "" returns true and does nothing else. For example, "news" with submitted false
    // posts one event and dismisses. A second call with "news" posts nothing, because submitted is
    // now true, but it still calls dismiss and returns false.
    boolean queryEmpty = true;
    if ((query != null) && (query.length() > 0))
    {
      if (!this.submitted)
      {
        // Any source other than name_search_from_main, including a missing one, posts under
        // name_search_from_browser.
        if ((this.fromSource != null) && (this.fromSource.equals("name_search_from_main"))) {
          EventBus.getDefault().post(new EventMessage("name_search_from_main", query));
        } else {
          EventBus.getDefault().post(new EventMessage("name_search_from_browser", query));
        }
      }
      this.submitted = true;
      dismiss();
      queryEmpty = false;
    }
    return queryEmpty;
  }
  
  final void animateKeyboard(boolean fadeIn)
  {
    float toAlpha = 1.0F;
    float fromAlpha = 0.0F;
    // This runs only while keyboardShown is false, and it sets keyboardShown true whichever way
    // the bar fades. A fade-in goes from alpha 0 to 1 and a fade-out from 1 to 0, over 140 ms.
    // setFillAfter keeps the final alpha, and the listener is given the target alpha.
    if (!this.keyboardShown)
    {
      if (!fadeIn)
      {
        fromAlpha = 1.0F;
        toAlpha = 0.0F;
      }
      this.keyboardShown = true;
      this.keyboardBar.setAlpha(fromAlpha);
      Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
      animation.setDuration(140L);
      animation.setFillAfter(true);
      animation.setAnimationListener(new SearchDialogAnimationListener(this, toAlpha));
      this.keyboardBar.setAnimation(animation);
    }
  }
  
  final void setGoVisible(boolean visible)
  {
    // Go and cancel share one slot: after each call exactly one of them is visible.
    if (visible)
    {
      this.cancelButton.setVisibility(View.GONE);
      this.goButton.setVisibility(View.VISIBLE);
      return;
    }
    this.cancelButton.setVisibility(View.VISIBLE);
    this.goButton.setVisibility(View.GONE);
  }
  
  final void setupSuggestions()
  {
    // Each call builds a new adapter over the current suggestions list. The list's layout manager
    // and animator are set once, in onCreateView.
    SearchSuggestionAdapter adapter = new SearchSuggestionAdapter(this, getActivity(), this.suggestions);
    adapter.setOnItemClickListener(new SearchSuggestionItemListener(this));
    this.suggestionList.setAdapter(adapter);
    SwipeDragCallback callback = new SwipeDragCallback(adapter);
    // The helper of an earlier load would go on swiping rows with that load's list.
    if (this.touchHelper != null) {
      this.touchHelper.attachToRecyclerView(null);
    }
    this.touchHelper = new ItemTouchHelper(callback);
    this.touchHelper.attachToRecyclerView(this.suggestionList);
  }
  
  protected View.OnClickListener createEngineClickListener()
  {
    // Protected, so a subclass can supply its own click handler for the engine button.
    return new SearchEngineClickListener(this);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog);
    // The arguments must carry an "inputText" string, since onCreateView calls length on it.
    // "from" may be absent, and then submitSearch uses the browser event name.
    this.inputText = getArguments().getString("inputText");
    this.fromSource = getArguments().getString("from");
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_browser_search_dialog, container, false);
    setupKeyboard(view);
    this.suggestionList = view.findViewById(R.id.list_container);
    this.suggestionList.setHasFixedSize(true);
    this.suggestionList.setLayoutManager(new LinearLayoutManager(getActivity()));
    this.suggestionList.setItemAnimator(new DefaultItemAnimator());
    this.engineButton = view.findViewById(R.id.browser_top_bar_engine);
    // The engine button starts with the current engine's drawable, and name_engine events replace
    // it later.
    this.engineButton.setBackgroundResource(CustomApplication.getSearchEngine().getDrawable());
    this.engineButton.setOnClickListener(createEngineClickListener());
    this.cancelButton = view.findViewById(R.id.browser_search_top_bar_cancel);
    this.cancelButton.setOnClickListener(new SearchDialogDismissListener(this));
    this.goButton = view.findViewById(R.id.browser_search_top_bar_go);
    this.goButton.setOnClickListener(new SearchDialogSubmitListener(this));
    this.searchInput = view.findViewById(R.id.browser_search_top_bar_word);
    this.searchInput.setOnKeyListener(new SearchDialogKeyListener(this));
    // Select-all on focus lets the first keystroke replace the prefilled text.
    this.searchInput.setSelectAllOnFocus(true);
    this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
    if (this.inputText.length() > 0)
    {
      this.searchInput.setText(this.inputText);
      // Prefilled text shows go instead of cancel.
      setGoVisible(true);
    }
    // Keyboard is requested 200 ms later on a Timer thread, not the main thread; the timer's
    // thread ends with the dialog.
    this.keyboardTimer = new Timer();
    this.keyboardTimer.schedule(new SearchDialogShowKeyboardTask(this), 200L);
    this.initialized = false;
    return view;
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (this.keyboardTimer != null) {
      // If the dialog is destroyed within the first 200 ms, canceling discards the keyboard task
      // before it runs.
      this.keyboardTimer.cancel();
    }
  }
  
  // a "name_engine" event carries the new engine's drawable resource id as its action
  @Override
  public void onEventMainThread(EventMessage event)
  {
    // parseInt throws if the action is not numeric.
    if ((event != null) && ("name_engine".equals(event.getName()))) {
      this.engineButton.setBackgroundResource(Integer.parseInt(event.getAction()));
    }
  }
}
