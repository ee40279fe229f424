/*
 * Shows the user's browsing history in a frameless dialog. It keeps the same shape as the
 * favorites dialog but reads HistoryDao and reacts to history events. initViews prepares the title
 * bar, the clear button and an optional back button, then shows a loading view and posts a
 * refresh. loadHistory fills a swipeable RecyclerView with the newest 200 entries and switches
 * between the list and an empty tip. A history-changed event sets needsRefresh, and the flag is
 * consumed by the next initViews, whether that comes from the event itself, onStart or onResume.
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
import com.caltelix.get.tab.getbrowser.model.HistoryAdapter;
import com.caltelix.get.tab.getbrowser.model.HistoryDao;
import com.caltelix.get.widget.recycler.SwipeDragCallback;

import java.util.ArrayList;
import java.util.List;

public class GetBrowserHistoryDialogFragment
        extends BaseDialogFragment {
    public static String TAG = GetBrowserHistoryDialogFragment.class.getSimpleName();
    FrameLayout container;
    LinearLayout loadingView;
    Button clearButton;
    List historyItems = new ArrayList();
    View rootView;
    private FrameLayout backButton;
    private ItemTouchHelper itemTouchHelper;
    private boolean needsRefresh = false;
    // set when the first "string_array_list" argument is "1": the back button is shown and the views are built in onActivityCreated
    private boolean showBack;

    /**
     * Returns without changes when the history container is missing from the layout. Every call
     * creates fresh listeners for the back and clear buttons and posts another
     * HistoryDialogRefreshRunnable, so calling it twice posts twice.
     */
    final void initViews() {
        this.container = ((FrameLayout) this.rootView.findViewById(R.id.fragment_container_history));
        if (this.container != null) {
            ((TextView) this.container.findViewById(R.id.nav_title)).setText(R.string.profile_history);
            if (this.showBack) {
                this.backButton = ((FrameLayout) this.container.findViewById(R.id.nav_back));
                this.backButton.setVisibility(View.VISIBLE);
                this.backButton.setOnClickListener(new HistoryDialogClickListener(this));
            }
            this.clearButton = ((Button) this.container.findViewById(R.id.nav_edit));
            this.clearButton.setText(R.string.Clear);
            this.clearButton.setOnClickListener(new HistoryDialogClickListener(this));
            this.loadingView = ((LinearLayout) this.container.findViewById(R.id.loading));
            this.loadingView.setVisibility(View.VISIBLE);
            // The Handler post runs after this method and the current lifecycle callback return;
            // the loading view stays visible until loadHistory sets it to GONE.
            new Handler().post(new HistoryDialogRefreshRunnable(this));
            // Reset only when the container was found, so a pending refresh survives a failed
            // lookup.
            this.needsRefresh = false;
        }
    }

    /**
     * Loads up to 200 history rows ordered by Timeline descending and replaces historyItems with
     * them; a new HistoryAdapter is built on each call. container, clearButton and loadingView
     * must already be set by initViews. With 3 rows, the list and the clear button become visible
     * and the empty tip is hidden; with 0 rows, only the tip shows. Either way the loading view
     * ends up hidden.
     */
    final void loadHistory() {
        this.historyItems = CustomApplication.getDaoSession().getHistoryDao().queryBuilder().orderDesc(HistoryDao.Properties.Timeline).limit(200).list();
        HistoryAdapter adapter = new HistoryAdapter(getActivity(), this.historyItems);
        adapter.setListener(new HistoryItemClickListener(this));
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
        // The empty tip's text is set on every load, even when the list has rows and the tip stays
        // hidden.
        emptyTipsView.setText(R.string.browser_history_empty_text);
        if (this.historyItems.size() > 0) {
            list.setVisibility(View.VISIBLE);
            this.clearButton.setVisibility(View.VISIBLE);
            emptyTipsView.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.GONE);
            this.clearButton.setVisibility(View.GONE);
            emptyTipsView.setVisibility(View.VISIBLE);
        }
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.showBack) {
            initViews();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, and the browser dialog theme supplies the look.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_GetBrowser_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_browser_history, container, false);
        if (getArguments() != null) {
            ArrayList<String> args = getArguments().getStringArrayList("string_array_list");
            // A missing or empty string list, or a first element other than "1", keeps showBack
            // false.
            if ((args != null) && (args.size() > 0) && (args.get(0).equals("1"))) {
                this.showBack = true;
            }
        }
        // When no back button is wanted, the views are built as soon as the layout is inflated.
        if (!this.showBack) {
            initViews();
        }
        return this.rootView;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        if (event != null) {
            if ("name_history_changed".equals(event.getName())) {
                this.needsRefresh = true;
                // action_refresh rebuilds now and clears the flag; without it the rebuild waits
                // for onStart or onResume.
                if ("action_refresh".equals(event.getAction())) {
                    initViews();
                }
            } else if ("name_change_user".equals(event.getName())) {
                // A user switch rebuilds this dialog's views after 800 ms.
                new Handler().postDelayed(new HistoryDialogReloadRunnable(this), 800L);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Since onStart already rebuilt and cleared the flag, this only fires for a change that
        // came after onStart.
        if (this.needsRefresh) {
            initViews();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.needsRefresh) {
            initViews();
        }
    }
}
