/*
 * Dialog listing the web apps of one type in a grid. The title and type arrive as fragment
 * arguments in onCreate; onCreateView binds the views, shows a tips image unless a saved setting
 * says not to, schedules a runnable with the close button 220 ms later, and starts an asynchronous
 * fetch for that type. setupGrid sets the column count from the screen width and attaches the
 * current adapter, and runs again on each configuration change so the columns follow the new
 * width.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.data.SyncHandle;
import com.caltelix.get.fragment.BaseDialogFragment;

import java.util.List;

public class GetBrowserWebAppTypeSubDialogFragment extends BaseDialogFragment {

    public static String TAG = "GetBrowserWebAppTypeSubDialogFragment";

    // UI
    private FrameLayout container;
    private RecyclerView list;
    LinearLayout loading;

    ImageView tips;
    String tipsKey = "webapp_add_tips_key";

    String type;
    String title;
    List items;
    WebAppSubAdapter adapter;

    private float searchBoxMargin;
    private float itemWidth;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupGrid();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, title and type stay null and the fetch below is made with a null
        // type.
        Bundle bundle = getArguments();
        if(bundle != null){
            title = bundle.getString("title");
            type = bundle.getString("type");
        }
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog_WebAppType);
        // Both dimensions are read once here, in pixels, for the column count in setupGrid.
        searchBoxMargin = getResources().getDimension(R.dimen.search_box_margin);
        itemWidth = getResources().getDimension(R.dimen.recommend_item_width);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_browser_webapp_add_type_sub_dialog, container, false);

        this.container = rootView.findViewById(R.id.webapp_add_dialog_container);
        FrameLayout nav = this.container.findViewById(R.id.top_nav_head);
        nav.setBackgroundResource(R.color.transparent);
        TextView mTitle = this.container.findViewById(R.id.nav_title);
        mTitle.setText(title);

        loading = this.container.findViewById(R.id.loading);
        tips = this.container.findViewById(R.id.add_tips);
        tips.setVisibility(View.GONE);
        // The tips stay hidden once the setting under tipsKey is true; a missing setting counts as
        // false, so they show until that value is stored.
        if(!CustomApplication.settings.getBoolean(tipsKey, false)){
            tips.setVisibility(View.VISIBLE);
            // The drawable's name is read from a string resource and resolved to a resource ID at
            // run time.
            int resId = getResources().getIdentifier(getResources().getString(R.string.browser_webapp_add_tips_file), "drawable", getActivity().getPackageName());
            tips.setImageResource(resId);
        }

        list = this.container.findViewById(R.id.list_view);
        list.setHasFixedSize(true);

        FrameLayout closeBtn = this.container.findViewById(R.id.close);
        closeBtn.setOnClickListener(new WebAppTypeSubClickListener(this));

        Handler handler = new Handler();
        handler.postDelayed(new ShowLayoutRunnable(this, closeBtn), 220);

        SyncHandle.fetchWebAppsByType(type, new WebAppListCallback(this));
        return rootView;
    }

    final void close(){
        dismiss();
    }

    final void setupGrid(){
        // Example: a 1080 px screen, a 40 px margin and 200 px items give 1040 / 200 = 5.2,
        // rounded to 5 columns; 5.5 would round to 6.
        int columns = Math.round((CustomApplication.screenWidth - searchBoxMargin)/itemWidth);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), columns);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
    }

}
