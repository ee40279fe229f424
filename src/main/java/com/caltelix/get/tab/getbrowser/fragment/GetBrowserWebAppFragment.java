/*
 * Shows web-app shortcuts in a grid whose column count follows the screen width, with drag
 * reordering and an edit mode. onActivityCreated reads the two size dimensions, builds the
 * adapter, nav head, OK button and touch helper, then sizes the grid. Entering edit mode takes a
 * digest of the items' JSON, and leaving edit mode or adding an app saves the list only when that
 * digest has changed. Additions and the key-back cancel arrive as recommend events on the
 * EventBus, and entering or leaving edit mode is announced on that channel.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.common.JsonUtil;
import com.caltelix.get.data.SyncHandle;
import com.caltelix.get.fragment.BaseFragment;
import com.caltelix.get.fragment.TabMainSearchFragment;
import com.caltelix.get.security.Natives;
import com.caltelix.get.tab.getbrowser.model.WebAppInfo;
import com.caltelix.get.widget.recycler.DragStartListener;
import com.caltelix.get.widget.recycler.SwipeDragCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GetBrowserWebAppFragment extends BaseFragment
        implements DragStartListener {
    public static String TAG = "GetBrowserWebAppFragment";
    /**
     * Shared with the package's listeners and adapter by package access; read for digests, saves
     * and insert positions.
     */
    List items;
    GetBrowserWebAppAdapter adapter;

    /**
     * Flipped by each setDeleteVisibility call instead of being set to a given value.
     */
    boolean editMode = false;

    RecyclerView listView;
    private FrameLayout container;
    private Button editOkButton;
    private ItemTouchHelper touchHelper;
    private float searchMargin;
    private float itemWidth;
    /**
     * Keeps animateBack from starting a second slide; reset only when edit mode is left.
     */
    private boolean animating = false;
    /**
     * Digest of the items' JSON taken on entering edit mode; saveIfChanged compares against it.
     */
    String dataHash;
    FrameLayout topNavHead;

    public static GetBrowserWebAppFragment newInstance() {
        GetBrowserWebAppFragment fragment = new GetBrowserWebAppFragment();

        Bundle args1 = new Bundle();
        args1.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(args1);

        return fragment;
    }

    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_browser_webapp);
    }

    /**
     * Overridable factory for the add-button listener.
     */
    protected View.OnClickListener createEditListener() {
        return new GetBrowserWebAppAddClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        searchMargin = getResources().getDimension(R.dimen.search_box_margin);
        itemWidth = getResources().getDimension(R.dimen.recommend_item_width);

        initViews();
        // initViews must run first, since updateGrid uses the listView and adapter set there.
        updateGrid();
    }

    private void initViews() {
        adapter = new GetBrowserWebAppAdapter(this, getActivity(), this);

        container = getActivity().findViewById(R.id.recommend_container);

        topNavHead = container.findViewById(R.id.top_nav_head);
        topNavHead.setVisibility(View.GONE);

        TextView titleView = topNavHead.findViewById(R.id.nav_title);
        titleView.setText(R.string.Edit);

        editOkButton = container.findViewById(R.id.edit_recommend_ok);
        editOkButton.setVisibility(View.GONE);
        editOkButton.setOnClickListener(new GetBrowserWebAppEditDoneClickListener(this));

        adapter.setItemListener(new GetBrowserWebAppItemListener(this));

        listView = container.findViewById(R.id.list_view);
        listView.setHasFixedSize(true);

        SwipeDragCallback callback = new SwipeDragCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(listView);

        listView.setOnTouchListener(new GetBrowserWebAppTouchListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateGrid();
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);

        if (event != null) {
            if ("name_recommend".equals(event.getName())) {
                if ("action_recommend_add".equals(event.getAction())) {
                    addWebApp(event.getData());
                } else if ("action_recommend_edit_model_cancel_keyback".equals(event.getAction())) {
                    cancelEdit();
                }
            }
        }
    }

    private void updateGrid() {
        float screenWidth = CustomApplication.screenWidth;
        // Example: a 1080 px screen, 32 px margin and 200 px items give round(1048 / 200) =
        // round(5.24) = 5 columns.
        int span = Math.round((screenWidth - searchMargin ) / itemWidth);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), span);
        listView.setLayoutManager(gridLayoutManager);
        // The adapter is reattached with each new layout manager, so a configuration change
        // rebuilds the grid.
        listView.setAdapter(adapter);
    }

    final void cancelEdit() {
        // Leaves edit mode before saving, so the save sees the final order.
        setEditMode(false);
        saveIfChanged();
    }

    // Saves only when the list differs from the snapshot taken on entering edit mode
    private void saveIfChanged() {
        // A null snapshot, as when edit mode was never entered, differs from any non-null digest
        // and so leads to a save.
        if (!TextUtils.equals(dataHash, Natives.Md5(JsonUtil.webAppsToJson(items))))
        {
            SyncHandle.saveWebApps(items);
        }
    }

    private void addWebApp(String json) {
        try {
            JSONObject data = new JSONObject(json);

            if (data !=null) {
                // The new item's last argument is the current count, and it is inserted one before
                // the end: with 5 items it goes to index 4, ahead of the last entry.
                WebAppInfo i = new WebAppInfo(data.getLong("id"),
                        data.getString("title"),
                        data.getString("img"),
                        data.getString("url"),
                        items.size());
                adapter.insertItem(items.size() - 1, i);
                saveIfChanged();
            }
        } catch (Exception e) {
            Log.d (TAG, "addWebApp: " + e);
        }
    }

    final void animateBack() {
        if (!animating) {
            animating = true;
            float startY = listView.getY();

            // Slides the list from its current Y back to 0 over 200 ms; each frame goes to
            // GetBrowserWebAppAnimationListener.
            if (startY > 0){
                ValueAnimator slideOffScreen = ValueAnimator.ofInt((int) startY, 0);
                slideOffScreen.setDuration(200);
                slideOffScreen.addUpdateListener(new GetBrowserWebAppAnimationListener(this));
                slideOffScreen.start();
            }
        }
    }

    void setEditMode(boolean isEditMode) {
        if (isEditMode) {
            EventBus.getDefault().post(new EventMessage("name_recommend", "action_recommend_edit_model"));
            setDeleteVisibility(View.VISIBLE);

            int navHeight = (int) getResources().getDimension(R.dimen.TopNavBarHeight);
            // Pads top and bottom by one nav-bar height while editing; leaving edit mode resets
            // the padding to zero.
            listView.setPadding(0, navHeight, 0, (int) getResources().getDimension(R.dimen.TopNavBarHeight));

            float offsetY = 0;
            // With the search page's verticalOffset at 0 the list moves down by app-bar height
            // minus nav height, e.g. 200 - 56 = 144; otherwise it stays at Y 0.
            if (TabMainSearchFragment.verticalOffset == 0) {
                final int appBarHeight = (int) getResources().getDimension(R.dimen.main_appBarLayout_height);
                offsetY = (appBarHeight - navHeight);
            }
            listView.setY(offsetY);

            topNavHead.setVisibility(View.VISIBLE);
            editOkButton.setVisibility(View.VISIBLE);

            dataHash = Natives.Md5(JsonUtil.webAppsToJson(items));
        }
        else {
            EventBus.getDefault().post(new EventMessage("name_recommend", "action_recommend_edit_model_cancel"));
            setDeleteVisibility(View.GONE);

            topNavHead.setVisibility(View.GONE);
            editOkButton.setVisibility(View.GONE);

            listView.setPadding(0,0,0,0);
            listView.setY(0);
            animating = false;
        }
    }

    private void setDeleteVisibility(int visibility) {
        final int childNum = listView.getChildCount();
        for (int i = 0; i < childNum; i++) {
            // Only children currently laid out with the item id are changed.
            if (listView.getChildAt(i).getId() == R.id.item) {
                ImageView delete = listView.getChildAt(i).findViewById(R.id.delete);
                delete.setVisibility(visibility);

                TextView titleView = listView.getChildAt(i).findViewById(R.id.title);
                // The row tagged as the adapter's add entry turns fully transparent in edit mode
                // and opaque again afterwards.
                if (titleView != null && titleView.getTag() != null && titleView.getTag().equals(adapter.addTag)) {
                    listView.getChildAt(i).setAlpha(visibility == View.VISIBLE ? 0 : (float)1);
                }
            }
        }

        editMode = !editMode;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Lets the adapter start a drag through the touch helper made in initViews.
        touchHelper.startDrag(viewHolder);
    }
}
