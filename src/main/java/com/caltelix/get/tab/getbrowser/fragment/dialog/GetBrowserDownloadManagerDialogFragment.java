/*
 * Lists the app's download tasks in a swipeable RecyclerView. onCreateView inflates the layout,
 * onActivityCreated sets up the nav bar, and the list itself loads in a posted
 * RefreshDownloadListRunnable, so the loading view shows first. loadTasks reads every task from
 * DownloadService, rebuilds the adapter and swipe helper, switches between list and empty text,
 * and registers the fragment as an all-task-end listener. onDestroy removes that listener.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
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

import com.lzy.okhttpserver.download.DownloadManager;
import com.lzy.okhttpserver.download.DownloadService;
import com.lzy.okhttpserver.task.ExecutorWithListener;
import com.caltelix.get.R;
import com.caltelix.get.fragment.BaseDialogFragment;
import com.caltelix.get.widget.recycler.SwipeDragCallback;

import java.util.ArrayList;
import java.util.List;

public class GetBrowserDownloadManagerDialogFragment extends BaseDialogFragment implements ExecutorWithListener.OnAllTaskEndListener {

    DownloadManager downloadManager;
    public static String logTag = "GetBrowserDownloadManagerDialogFragment";
    /**
     * Raw list filled by loadTasks in reverse of the manager's order.
     */
    List tasks = new ArrayList();
    DownloadListAdapter adapter;
    View contentView;
    CoordinatorLayout rootLayout;
    private FrameLayout backButton;
    Button editButton;
    private ItemTouchHelper itemTouchHelper;
    LinearLayout loadingView;
    Activity ownerActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ownerActivity = getDialog().getOwnerActivity();
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int style = STYLE_NO_FRAME, theme = R.style.AppTheme_GetBrowser_Dialog;

        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.list, container, false);
        return contentView;
    }

    @Override
    public void onAllTaskEnd() {

    }

    /**
     * Needs contentView from onCreateView, which is why it runs from onActivityCreated. Both nav
     * buttons share one DownloadNavClickListener type, and the edit button is relabelled Clear.
     */
    final void initViews() {
        rootLayout = contentView.findViewById(R.id.list_container);
        TextView navTitle = rootLayout.findViewById(R.id.nav_title);
        navTitle.setText(R.string.browser_download);

        backButton = rootLayout.findViewById(R.id.nav_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new DownloadNavClickListener(this));

        editButton = rootLayout.findViewById(R.id.nav_edit);
        editButton.setText(R.string.Clear);
        editButton.setOnClickListener(new DownloadNavClickListener(this));

        loadingView = rootLayout.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        // Posting defers loading until after this call, so the loading view is drawn first.
        new Handler().post(new RefreshDownloadListRunnable(this));
    }

    /**
     * Lists the manager's tasks afresh, each added at index 0, reversing the manager's order.
     */
    final void loadTasks() {
        downloadManager = DownloadService.getDownloadManager();
        List allTask = downloadManager.getAllTask();
        tasks.clear();
        // Manager tasks [A, B, C] become [C, B, A].
        for (int i = 0; i < allTask.size(); i++) {
            tasks.add(0, allTask.get(i));
        }

        // A new adapter and callback are built on every load, so a refresh replaces both.
        adapter = new DownloadListAdapter(this);
        RecyclerView listView = rootLayout.findViewById(R.id.list_view);
        listView.setHasFixedSize(true);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setItemAnimator(new DefaultItemAnimator());

        SwipeDragCallback callback = new SwipeDragCallback(adapter);
        // The helper of an earlier load would go on swiping rows with that load's list.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(listView);

        TextView emptyTips = rootLayout.findViewById(R.id.empty_tips);
        emptyTips.setText(R.string.browser_download_empty_text);
        // The Clear button is shown only when there is something to clear.
        if (tasks.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            emptyTips.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            emptyTips.setVisibility(View.VISIBLE);
        }
        loadingView.setVisibility(View.GONE);
        // Registers this fragment for all-task-end callbacks until it is destroyed.
        downloadManager.getThreadPool().getExecutor().addOnAllTaskEndListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed before loadTasks ever ran, as no listener was
        // registered then.
        if (downloadManager != null) {
            downloadManager.getThreadPool().getExecutor().removeOnAllTaskEndListener(this);
        }
    }
}
