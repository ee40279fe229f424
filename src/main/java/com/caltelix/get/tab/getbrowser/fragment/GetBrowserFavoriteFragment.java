/*
 * Shows up to 200 saved favorites, newest first, in a swipeable list with a loading spinner, an
 * empty tip and a Clear button. Setup runs at lazy creation, or after the activity is created when
 * the first argument string is "1", which also shows a back button. initViews wires the nav bar,
 * shows the spinner and posts LoadFavoritesTask, whose run calls loadFavorites to query, bind and
 * swap the spinner for the list or the tip. Change events mark the screen stale for the next show
 * or resume.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.fragment.BaseFragment;
import com.caltelix.get.tab.getbrowser.model.FavoriteAdapter;
import com.caltelix.get.tab.getbrowser.model.FavoriteDao;
import com.caltelix.get.widget.recycler.SwipeDragCallback;

import java.util.ArrayList;
import java.util.List;

public class GetBrowserFavoriteFragment extends BaseFragment {
    /**
     * Rows of the latest query, reassigned on each load; item clicks index into it.
     */
    List favorites = new ArrayList();
    FrameLayout container;
    Button editButton;
    private FrameLayout backButton;

    /**
     * Set by a favorites-changed event and cleared by each initViews that finds the container;
     * onShowLazy and onResumeLazy redraw only while it is set.
     */
    private boolean needsRefresh = false;
    private boolean lazyLoad;
    private ItemTouchHelper touchHelper;

    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_browser_favorite);

        if (getArguments() != null) {
            List<String> menuStrings = getArguments().getStringArrayList("string_array_list");
            // Example: arguments ["1"] turn on delayed setup with a back button; ["0"] or an empty
            // list keep setup at creation.
            if (menuStrings.size() > 0 && menuStrings.get(0).equals("1")) {
                lazyLoad = true;
            }
        }

        if (!lazyLoad) {
            initViews();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (lazyLoad) {
            initViews();
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);

        if (event != null) {
            // Any favorites-changed event marks the screen stale; only the refresh action redraws
            // at once, others wait for the next show or resume.
            if ("name_favorite_changed".equals(event.getName())) {
                needsRefresh = true;

                if ("action_refresh".equals(event.getAction())) {
                    initViews();
                }
            } else if ("name_change_user".equals(event.getName())) {
                // Reloads 500 ms later through ReloadFavoritesTask instead of at once.
                new Handler().postDelayed(new ReloadFavoritesTask(this), 500);
            }
        }
    }

    LinearLayout loadingView;

    final void initViews() {
        // Looked up in the activity, not in this fragment's own view; when absent nothing is set
        // up and needsRefresh keeps its value.
        container = getActivity().findViewById(R.id.fragment_container_favorite);

        if (container != null) {
            final TextView titleView = container.findViewById(R.id.nav_title);
            titleView.setText(R.string.profile_favorite);

            if (lazyLoad) {
                backButton = container.findViewById(R.id.nav_back);
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new FavoriteNavClickListener(this));
            }

            editButton = container.findViewById(R.id.nav_edit);
            editButton.setText(R.string.Clear);
            editButton.setOnClickListener(new FavoriteNavClickListener(this));

            loadingView = container.findViewById(R.id.loading);
            loadingView.setVisibility(View.VISIBLE);

            // The query runs in a later message on this thread's looper, after initViews has
            // returned.
            new Handler().post(new LoadFavoritesTask(this));

            needsRefresh = false;
        }
    }

    final void loadFavorites () {
        // Newest first by Timeline and capped at 200 rows, so older favorites beyond that are not
        // shown.
        favorites = CustomApplication.getDaoSession().getFavoriteDao()
                .queryBuilder()
                .orderDesc(FavoriteDao.Properties.Timeline)
                .limit(200)
                .list();

        FavoriteAdapter adapter = new FavoriteAdapter(getActivity(), favorites);
        adapter.setListener(new FavoriteItemClickListener(this));

        RecyclerView list = container.findViewById(R.id.list_container);
        list.setHasFixedSize(true);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setItemAnimator(new DefaultItemAnimator());

        SwipeDragCallback callback = new SwipeDragCallback(adapter);
        // The helper of an earlier load would go on swiping rows with that load's list.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(list);

        TextView emptyTipsView = container.findViewById(R.id.empty_tips);
        emptyTipsView.setText(R.string.browser_favorite_empty_text);

        // The Clear button shows only when there is something to clear; zero rows hide the list
        // and show the empty tip.
        if (favorites.size() > 0) {
            list.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            emptyTipsView.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            emptyTipsView.setVisibility(View.VISIBLE);
        }

        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onShowLazy() {
        super.onShowLazy();

        // Redraws only if a change event arrived since the last initViews.
        if (needsRefresh) {
            initViews();
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

        if (needsRefresh) {
            initViews();
        }
    }
}
