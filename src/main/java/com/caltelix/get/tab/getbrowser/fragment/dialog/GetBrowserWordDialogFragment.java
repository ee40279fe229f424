/*
 * Dialog listing saved search words in descending Date order, with a back button and a Clear
 * button. The layout is inflated in onCreateView, but views are only wired in initViews, which
 * runs once the activity exists and again whenever a matching search event arrives. initViews
 * shows the loading panel and posts a refresh runnable on the main thread. loadWords queries the
 * words, binds them to a list with click and swipe support, and switches between the list and an
 * empty message.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.os.Bundle;
import android.os.Handler;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.caltelix.get.tab.getbrowser.model.SearchAdapter;
import com.caltelix.get.tab.getbrowser.model.WordDao;
import com.caltelix.get.widget.recycler.SwipeDragCallback;

import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.List;

public class GetBrowserWordDialogFragment extends BaseDialogFragment {

    public static String TAG = "GetBrowserWordDialogFragment";
    View rootView;
    CoordinatorLayout container;
    LinearLayout loading;
    private FrameLayout navBack;
    Button editButton;

    /**
     * Starts empty and is replaced wholesale by each load, never appended to.
     */
    List words = new ArrayList();
    /**
     * Null until the first load.
     */
    private androidx.recyclerview.widget.ItemTouchHelper touchHelper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView; initViews reads rootView, so onCreateView must
        // have returned first.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_GetBrowser_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list, container, false);
        return rootView;
    }

    private void initViews(){
        container = rootView.findViewById(R.id.list_container);

        TextView mTitle = container.findViewById(R.id.nav_title);
        mTitle.setText(R.string.profile_tag);
        navBack = container.findViewById(R.id.nav_back);
        navBack.setVisibility(View.VISIBLE);
        // Back and Clear each get their own instance of the same listener class.
        navBack.setOnClickListener(new WordDialogNavClickListener(this));

        editButton = container.findViewById(R.id.nav_edit);
        editButton.setText(R.string.Clear);
        editButton.setOnClickListener(new WordDialogNavClickListener(this));

        loading = container.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);

        Handler handler = new Handler();
        // Posting defers the work to a later pass of the main looper, so the loading panel set
        // just above can be drawn first.
        handler.post(new WordDialogRefreshRunnable(this));
    }

    final void loadWords(){
        // at most 200 words, ordered by the word's sort key
        words = CustomApplication.getDaoSession().getWordDao().queryBuilder().orderDesc(new Property[]{WordDao.Properties.Date}).limit(200).list();
        // A new adapter is built on every load, over the freshly queried list.
        SearchAdapter listAdapter = new SearchAdapter(getActivity(), words);
        listAdapter.setListener(new WordItemClickListener(this));
        RecyclerView view = container.findViewById(R.id.list_view);
        view.setHasFixedSize(true);
        view.setAdapter(listAdapter);
        view.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        SwipeDragCallback swipeDragCallback = new SwipeDragCallback(listAdapter);
        // The helper of an earlier load would go on swiping rows with that load's list.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new androidx.recyclerview.widget.ItemTouchHelper(swipeDragCallback);
        touchHelper.attachToRecyclerView(view);

        TextView emptyTips = container.findViewById(R.id.empty_tips);
        emptyTips.setText(R.string.browser_tag_empty_text);
        // With no words both the list and the Clear button are hidden, so Clear is offered only
        // when there is something to delete, and the empty message shows instead.
        if(words.size() > 0){
            view.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            emptyTips.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            emptyTips.setVisibility(View.VISIBLE);
        }

        // Hidden in both branches, ending the loading state that initViews started.
        loading.setVisibility(View.GONE);

    }

    @Override
    public void onEventMainThread(EventMessage entity) {
        super.onEventMainThread(entity);
        if(entity != null){
            // All three fields must match; on a match the whole view setup runs again, including
            // the loading panel and a newly posted refresh.
            if("name_tabmain_search".equals(entity.getName()) && "action_tagcound_change".equals(entity.getAction()) && "action_refresh".equals(entity.getExtra())){
                initViews();
            }
        }
    }
}
