/*
 * Builds the engine picker's three pages and their dot indicators. Each page inflates a portrait
 * or landscape grid layout, and fillEngineGrid fills its cells in order from the fragment's
 * engineInfos. For each cell it sets the engine index as the tag, a click listener, the logo, the
 * title and the lock mark. A tap on the page itself dismisses the dialog.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.tab.getbrowser.model.EngineInfo;

class EnginePagerAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorViewPagerAdapter {
    final GetBrowserEngineDialogFragment fragment;

    EnginePagerAdapter(GetBrowserEngineDialogFragment GetBrowserEngineDialogFragment) {
        fragment = GetBrowserEngineDialogFragment;
    }

    @Override
    public int getCount() {
        // The count is fixed at three pages, which start at engine indices 0, 9 and 18 whatever
        // the list size.
        int pageCount = 3;
        return pageCount;
    }

    @Override
    public View getViewForTab(int i, View view, ViewGroup viewGroup) {
        TextView tabIndicator;
        // A recycled indicator view is reused, and only a missing one is inflated. Every tab shows
        // the same dot.
        if(view == null) {

            tabIndicator = (TextView) fragment.inflater.inflate(R.layout.tab_indicator_engine, viewGroup, false);
        } else {
            tabIndicator = (TextView)view;
        }
        tabIndicator.setText("●");
        return tabIndicator;
    }

    @Override
    public View getViewForPage(int position, View convertView, ViewGroup container) {
        View mainLayout;
        // Orientation is checked each time a page is created, so pages built after a rotation use
        // the matching layout.
        boolean isLandscape = fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if(isLandscape) {
            mainLayout = fragment.inflater.inflate(R.layout.fragment_browser_engine_dialog_item_landscape, container, false);
        } else {
            mainLayout = fragment.inflater.inflate(R.layout.fragment_browser_engine_dialog_item, container, false);
        }

        fillEngineGrid(mainLayout, position);
        // Cells carry their own listeners, so this one only receives taps on the rest of the page.
        mainLayout.setOnClickListener(new EnginePageItemClickListener(EnginePagerAdapter.this));
        return mainLayout;
    }

    // each page shows nine engines, starting at position * 9
    private void fillEngineGrid(View view, int position) {
        TableLayout tblLayInfo = (TableLayout) view.findViewById(R.id.tableLayout);
        // Example: page 1 starts at engine 9 and page 2 at engine 18.
        int engineIndex = position * 9;
        int engineCount = fragment.engineInfos.size();
        // Cells are walked row by row, left to right. Only LinearLayout children of TableRow
        // children count as engine cells.
        for(int j = 0; j < tblLayInfo.getChildCount(); j++) {
            View v = tblLayInfo.getChildAt(j);
            if(v instanceof TableRow) {
                TableRow tr = (TableRow) v;
                for(int i = 0; i < tr.getChildCount(); i++) {
                    View iv = tr.getChildAt(i);
                    if(iv instanceof LinearLayout) {
                        // Once the engines run out, the walk stops and the remaining cells keep
                        // their layout defaults.
                        if(engineIndex > engineCount - 1) {
                            return;
                        }

                        EngineInfo engineInfo = (EngineInfo) fragment.engineInfos.get(engineIndex);
                        LinearLayout tabIndicator = (LinearLayout) tr.getChildAt(i);
                        // The index stored as the tag lets the shared click listener tell which
                        // engine was tapped.
                        tabIndicator.setTag(engineIndex);
                        tabIndicator.setOnClickListener(fragment.createBuyGoldListener());
                        // Child views are found by the tags "engine_logo", "locked_mark" and
                        // "engine_title", so both item layouts must carry them.
                        ImageView engineLogo = (ImageView) tabIndicator.findViewWithTag("engine_logo");
                        engineLogo.setBackgroundResource(engineInfo.getDrawable());

                        ImageView engineLockedMark = (ImageView) tabIndicator.findViewWithTag("locked_mark");
                        // Lock marks are hidden first and shown again only on page 2 or later, for
                        // engines whose key is not in engineNames. For example, engine 20 shows a
                        // lock until it is unlocked, while engines 0 to 17 never do.
                        engineLockedMark.setVisibility(View.GONE);
                        if(position >= 2) {
                            if(!fragment.engineNames.contains(engineInfo.getKey())) {
                                engineLockedMark.setVisibility(View.VISIBLE);
                            }
                        }


                        TextView engineTitle = (TextView) tabIndicator.findViewWithTag("engine_title");
                        engineTitle.setText(engineInfo.getName());

                        engineIndex += 1;
                    }
                }
            }
        }

    }
}
