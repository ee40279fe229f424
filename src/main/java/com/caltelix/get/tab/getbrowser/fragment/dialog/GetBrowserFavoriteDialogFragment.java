/*
 * Shows the user's saved favorites in a frameless dialog. initViews sets up the title bar, the
 * clear button and an optional back button, shows a loading view and posts a refresh to a Handler.
 * loadFavorites queries the newest 200 favorites and binds them to a swipeable RecyclerView. The
 * needsRefresh flag ties event handling to the lifecycle: a favorite-changed event sets it, and
 * the next onStart or onResume rebuilds the views and clears it. Where initViews first runs
 * depends on showBack, which onCreateView reads from the arguments before deciding.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.fragment.BaseDialogFragment;
import com.caltelix.get.tab.getbrowser.model.FavoriteAdapter;
import com.caltelix.get.tab.getbrowser.model.FavoriteDao;
import com.caltelix.get.widget.recycler.SwipeDragCallback;

import java.util.ArrayList;
import java.util.List;

public class GetBrowserFavoriteDialogFragment
  extends BaseDialogFragment
{
  public static String TAG = GetBrowserFavoriteDialogFragment.class.getSimpleName();
  FrameLayout container;
  LinearLayout loadingView;
  Button clearButton;
  List favorites = new ArrayList();
  View rootView;
  private FrameLayout backButton;
  private ItemTouchHelper itemTouchHelper;
  private boolean needsRefresh = false;
  // set when the first "string_array_list" argument is "1": the back button is shown and the views are built in onActivityCreated
  private boolean showBack;
  
  /**
   * If the layout lacks the favorite container, this does nothing and leaves needsRefresh as it
   * was. Each call makes new click listeners, shows the loading view again and posts one more
   * FavoriteRefreshRunnable, so repeated calls queue repeated posts.
   */
  final void initViews()
  {
    this.container = ((FrameLayout)this.rootView.findViewById(R.id.fragment_container_favorite));
    if (this.container != null)
    {
      ((TextView)this.container.findViewById(R.id.nav_title)).setText(R.string.profile_favorite);
      if (this.showBack)
      {
        this.backButton = ((FrameLayout)this.container.findViewById(R.id.nav_back));
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(new FavoriteDialogClickListener(this));
      }
      this.clearButton = ((Button)this.container.findViewById(R.id.nav_edit));
      this.clearButton.setText(R.string.Clear);
      this.clearButton.setOnClickListener(new FavoriteDialogClickListener(this));
      this.loadingView = ((LinearLayout)this.container.findViewById(R.id.loading));
      this.loadingView.setVisibility(View.VISIBLE);
      // Posting defers the work until the current call and lifecycle step have returned;
      // loadFavorites is what hides the loading view again.
      new Handler().post(new FavoriteRefreshRunnable(this));
      // The flag is cleared only on this path, so a missing container keeps a pending refresh
      // pending.
      this.needsRefresh = false;
    }
  }
  
  /**
   * Reads at most 200 favorites from the application's DAO session, newest Timeline first, and
   * builds a new adapter each time. It needs initViews to have set container, clearButton and
   * loadingView first. For example, 0 rows hides the list and the clear button and shows the empty
   * tip, while 1 or more rows does the reverse; the loading view is hidden in both cases.
   */
  final void loadFavorites()
  {
    this.favorites = CustomApplication.getDaoSession().getFavoriteDao().queryBuilder().orderDesc(FavoriteDao.Properties.Timeline).limit(200).list();
    FavoriteAdapter adapter = new FavoriteAdapter(getActivity(), this.favorites);
    adapter.setListener(new FavoriteItemListener(this));
    RecyclerView list = this.container.findViewById(R.id.list_container);
    list.setHasFixedSize(true);
    list.setAdapter(adapter);
    list.setLayoutManager(new LinearLayoutManager(getActivity()));
    list.setItemAnimator(new DefaultItemAnimator());
    SwipeDragCallback callback = new SwipeDragCallback(adapter);
    // The helper of an earlier load would go on swiping rows with that load's list.
    if (this.itemTouchHelper != null) {
      this.itemTouchHelper.attachToRecyclerView(null);
    }
    this.itemTouchHelper = new ItemTouchHelper(callback);
    this.itemTouchHelper.attachToRecyclerView(list);
    TextView emptyTipsView = this.container.findViewById(R.id.empty_tips);
    emptyTipsView.setText(R.string.browser_favorite_empty_text);
    if (this.favorites.size() > 0)
    {
      list.setVisibility(View.VISIBLE);
      this.clearButton.setVisibility(View.VISIBLE);
      emptyTipsView.setVisibility(View.GONE);
    }
    else
    {
      list.setVisibility(View.GONE);
      this.clearButton.setVisibility(View.GONE);
      emptyTipsView.setVisibility(View.VISIBLE);
    }
    this.loadingView.setVisibility(View.GONE);
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    if (this.showBack) {
      initViews();
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // STYLE_NO_FRAME drops the standard dialog frame, so the layout fills the window under the
    // browser dialog theme.
    setStyle(STYLE_NO_FRAME, R.style.AppTheme_GetBrowser_Dialog);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = inflater.inflate(R.layout.fragment_browser_favorite, container, false);
    if (getArguments() != null)
    {
      ArrayList<String> args = getArguments().getStringArrayList("string_array_list");
      // Only the first element counts: a missing list, an empty list or any other first value
      // leaves showBack false.
      if ((args != null) && (args.size() > 0) && (args.get(0).equals("1"))) {
        this.showBack = true;
      }
    }
    // Without a back button the views are built here, before the fragment's activity is created.
    if (!this.showBack) {
      initViews();
    }
    return this.rootView;
  }
  
  @Override
  public void onEventMainThread(EventMessage event)
  {
    super.onEventMainThread(event);
    if (event != null) {
      if ("name_favorite_changed".equals(event.getName()))
      {
        this.needsRefresh = true;
        // With action_refresh the views are rebuilt at once, which also clears needsRefresh. Any
        // other action leaves the rebuild to the next onStart or onResume.
        if ("action_refresh".equals(event.getAction())) {
          initViews();
        }
      }
      else if ("name_change_user".equals(event.getName()))
      {
        // A user switch rebuilds the dialog's views after 500 ms.
        new Handler().postDelayed(new FavoriteDialogReloadRunnable(this), 500L);
      }
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // onStart runs first and clears the flag after rebuilding, so onResume rebuilds only if a
    // change event arrived in between.
    if (this.needsRefresh) {
      initViews();
    }
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    if (this.needsRefresh) {
      initViews();
    }
  }
}
