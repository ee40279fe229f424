/*
 * Shows up to 200 history entries, newest first, in a swipeable list with a loading spinner, an
 * empty tip and a Clear button. When the first argument string is "1" setup waits until the
 * activity is created and a back button is added; otherwise it runs at lazy creation. initViews
 * wires the nav bar through GetBrowserHistoryClickListener, shows the spinner and posts
 * LoadHistoryTask, whose run calls loadHistory to query and bind. History-changed events set a
 * stale flag that the next show or resume acts on.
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
import com.caltelix.get.tab.getbrowser.model.HistoryAdapter;
import com.caltelix.get.tab.getbrowser.model.HistoryDao;
import com.caltelix.get.widget.recycler.SwipeDragCallback;

import java.util.ArrayList;
import java.util.List;

public class GetBrowserHistoryFragment extends BaseFragment {
    public static String TAG = "GetBrowserHistoryFragment";
    /**
     * Rows of the latest query; HistoryItemClickListener reads URLs from it by position.
     */
    List history = new ArrayList();
    FrameLayout container;
    Button editButton;
    private FrameLayout backButton;

    /**
     * Raised by a history-changed event and lowered by each initViews that finds the container;
     * show and resume redraw only while it is raised.
     */
    private boolean needsRefresh = false;
    /**
     * True only when the first argument string equals "1"; it moves setup to onActivityCreated and
     * shows the back button.
     */
    private boolean lazyLoad;
    private ItemTouchHelper touchHelper;

    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_browser_history);

        if (getArguments() != null) {
            List<String> menuStrings = getArguments().getStringArrayList("string_array_list");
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
            // Every history-changed event marks the list stale, but only the refresh action
            // reloads immediately.
            if ("name_history_changed".equals(event.getName())) {
                needsRefresh = true;

                if ("action_refresh".equals(event.getAction())) {
                    initViews();
                }
            }else if ("name_change_user".equals(event.getName())) {
                // A user switch reloads after 800 ms through GetBrowserHistoryReloadTask.
                new Handler().postDelayed(new GetBrowserHistoryReloadTask(this), 800);
            }
        }
    }

    LinearLayout loadingView;

    final void initViews() {
        // When the activity lacks this container, nothing is wired and the stale flag is left
        // unchanged.
        container = getActivity().findViewById(R.id.fragment_container_history);

        if (container != null) {
            TextView nameView = container.findViewById(R.id.nav_title);
            nameView.setText(R.string.profile_history);

            if (lazyLoad) {
                backButton = container.findViewById(R.id.nav_back);
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new GetBrowserHistoryClickListener(this));
            }

            editButton = container.findViewById(R.id.nav_edit);
            editButton.setText(R.string.Clear);
            editButton.setOnClickListener(new GetBrowserHistoryClickListener(this));

            loadingView = container.findViewById(R.id.loading);
            loadingView.setVisibility(View.VISIBLE);

            // Deferred to a later message on this thread's looper, so loading runs after initViews
            // returns.
            new Handler().post(new LoadHistoryTask(this));
            needsRefresh = false;
        }
    }

    final void loadHistory () {
        // Ordered by Timeline descending and limited to 200, so only the newest 200 entries
        // appear.
        history = CustomApplication.getDaoSession().getHistoryDao()
                .queryBuilder()
                .orderDesc(HistoryDao.Properties.Timeline)
                .limit(200)
                .list();

        HistoryAdapter adapter = new HistoryAdapter(getActivity(), history);
        adapter.setListener(new HistoryItemClickListener(this));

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
        emptyTipsView.setText(R.string.browser_history_empty_text);

        // With zero entries the list and Clear button are hidden and the empty tip shown;
        // otherwise the reverse.
        if (history.size() > 0) {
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

        // Does nothing unless a change event came after the last initViews.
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
