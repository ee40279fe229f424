/*
 * Lists up to 200 recent search words, newest first, in a swipeable list with a back button, a
 * Clear button, a loading spinner and an empty tip. After the activity is created initViews wires
 * the nav bar through GetBrowserWordClickListener and posts GetBrowserWordReloadTask. loadTags
 * queries the word DAO, binds a SearchAdapter and swaps the spinner for the list or the tip.
 * WordClearCallback calls initViews again after a clear to redraw.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import com.caltelix.get.fragment.BaseFragment;
import com.caltelix.get.tab.getbrowser.model.SearchAdapter;
import com.caltelix.get.tab.getbrowser.model.WordDao;
import com.caltelix.get.widget.recycler.SwipeDragCallback;

import java.util.ArrayList;
import java.util.List;

public class GetBrowserWordFragment extends BaseFragment {
    private final String TAG = "GetBrowserWordFragment";
    /**
     * Latest query result, reassigned on each load and handed to the adapter.
     */
    List tags = new ArrayList();
    CoordinatorLayout rootLayout;
    private FrameLayout backButton;
    Button clearButton;

    private ItemTouchHelper touchHelper;

    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        setContentView(R.layout.list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    LinearLayout loadingView;

    final void initViews() {
        // The activity must contain list_container when this runs, since every lookup below goes
        // through it.
        rootLayout = getActivity().findViewById(R.id.list_container);

        TextView nameView = rootLayout.findViewById(R.id.nav_title);
        nameView.setText(R.string.profile_tag);

        backButton = rootLayout.findViewById(R.id.nav_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new GetBrowserWordClickListener(this));

        clearButton = rootLayout.findViewById(R.id.nav_edit);
        clearButton.setText(R.string.Clear);
        clearButton.setOnClickListener(new GetBrowserWordClickListener(this));

        loadingView = rootLayout.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        // Query and binding run in a later message on this thread's looper, after the spinner is
        // shown.
        new Handler().post(new GetBrowserWordReloadTask(this));
    }

    final void loadTags () {
        // Same Date ordering as the tag cloud but capped at 200 instead of 30, so the cloud shows
        // the newest 30 of these words.
        tags = CustomApplication.getDaoSession().getWordDao()
                .queryBuilder()
                .orderDesc(WordDao.Properties.Date)
                .limit(200)
                .list();

        SearchAdapter adapter = new SearchAdapter(getActivity(), tags);
        adapter.setListener(new GetBrowserWordItemListener(this));

        RecyclerView list = rootLayout.findViewById(R.id.list_view);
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

        TextView emptyTipsView = rootLayout.findViewById(R.id.empty_tips);
        emptyTipsView.setText(R.string.browser_tag_empty_text);

        // The Clear button appears only with at least one word; zero words show the empty tip
        // instead of the list.
        if (tags.size() > 0) {
            list.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            emptyTipsView.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            emptyTipsView.setVisibility(View.VISIBLE);
        }

        loadingView.setVisibility(View.GONE);
    }
}
