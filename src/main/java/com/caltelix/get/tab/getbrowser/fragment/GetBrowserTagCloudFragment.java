/*
 * Shows the 30 newest search words as a tag cloud, or an empty-state image when there are none.
 * The layout is set at lazy creation; after the activity is created initViews finds the container,
 * loads the image and posts GetBrowserTagCloudReloadTask. bindTags queries the word DAO and sets a
 * fresh adapter and click listener. A tag-cloud change event on the tabmain search channel reruns
 * initViews.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.fragment.BaseFragment;
import com.caltelix.get.tab.getbrowser.model.WordDao;
import com.caltelix.get.widget.tagcloud.TagCloudLayout;

import java.util.ArrayList;
import java.util.List;

public class GetBrowserTagCloudFragment extends BaseFragment {
    private FrameLayout container;
    private TagCloudLayout tagCloud;
    private ImageView emptyTips;
    private com.caltelix.get.widget.tagcloud.TagCloudAdapter tagAdapter;
    /**
     * Query cap; the cloud never holds more than 30 words.
     */
    private final int maxTags = 30;
    List tags;
    private boolean needsRefresh = false;

    /**
     * Packs the given strings under the shared argument key and turns lazy loading off.
     */
    public static GetBrowserTagCloudFragment newInstance(ArrayList<String> args) {
        GetBrowserTagCloudFragment fragment = new GetBrowserTagCloudFragment();
        Bundle args1 = new Bundle();
        args1.putStringArrayList("string_array_list", args);
        args1.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(args1);
        return fragment;
    }

    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_browser_tag_cloud);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        container = getActivity().findViewById(R.id.fragment_container_tagcloud);

        if (container != null) {
            emptyTips = container.findViewById(R.id.tagcloud_empty_tips);
            Resources resources = getActivity().getResources();
            // The string resource holds the name of a drawable, resolved at run time;
            // getIdentifier returns 0 when this package has no drawable of that name.
            String resourceName = getActivity().getResources().getString(R.string.tagcloud_empty_tips);
            int resId = resources.getIdentifier(resourceName, "drawable",
                    getActivity().getPackageName());
            emptyTips.setImageResource(resId);

            tagCloud = container.findViewById(R.id.tagCloudLayout);

            // Deferred to a later message on this thread's looper, after the lookups above.
            new Handler().post(new GetBrowserTagCloudReloadTask(this));
            needsRefresh = false;
        }
    }

    final void bindTags () {
        tags = CustomApplication.getDaoSession().getWordDao()
                .queryBuilder()
                .orderDesc(WordDao.Properties.Date)
                .limit(maxTags)
                .list();

        // Zero words shows the image and hides the cloud; the adapter is still set with the empty
        // list.
        if (tags.size() == 0) {
            emptyTips.setVisibility(View.VISIBLE);
            tagCloud.setVisibility(View.GONE);
        } else {
            emptyTips.setVisibility(View.GONE);
            tagCloud.setVisibility(View.VISIBLE);
        }

        // A new adapter and click listener are made on every bind instead of updating the old
        // ones.
        tagAdapter = new com.caltelix.get.widget.tagcloud.TagCloudAdapter(getActivity(), tags);
        tagCloud.setAdapter(tagAdapter);
        tagCloud.setItemClickListener(new GetBrowserTagCloudClickListener(this));
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);

        if (event != null) {
            if ("name_tabmain_search".equals(event.getName())) {
                // Only this action on this channel reloads; the flag set here is cleared again by
                // initViews when the container is found.
                if ("action_tagcound_change".equals(event.getAction())) {
                    needsRefresh = true;
                    initViews();
                }
            }
        }
    }
}
