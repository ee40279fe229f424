/*
 * Stand-in for com.shizhefei.view.indicator.IndicatorViewPager (not the real library): ties an
 * Indicator to a ViewPager. One adapter supplies both the pages (framework fragments or plain
 * views) and the tab views; a tab click turns the pager and a page change moves the indicator.
 */
package com.shizhefei.view.indicator;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class IndicatorViewPager {
    protected Indicator indicatorView;
    protected ViewPager viewPager;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;
    /** The pager's page as last seen here, the "pre" item of the next page change. */
    private int selectedItem;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                IndicatorViewPager.this.viewPager.setCurrentItem(select, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                int pre = selectedItem;
                selectedItem = position;
                indicatorView.setCurrentItem(position, true);
                if (onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.onIndicatorPageChange(pre, position);
                }
            }
        });
    }

    /** Gives the pager its pages and the indicator its tabs, both from the adapter. */
    public void setAdapter(IndicatorPagerAdapter adapter) {
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicatorView.setAdapter(adapter.getIndicatorAdapter());
        selectedItem = viewPager.getCurrentItem();
        indicatorView.setCurrentItem(selectedItem, false);
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        selectedItem = viewPager.getCurrentItem();
        indicatorView.setCurrentItem(selectedItem, anim);
    }

    public Indicator getIndicatorView() {
        return indicatorView;
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.onIndicatorPageChangeListener = listener;
    }

    /** Told when the pager settles on another page. */
    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /** Supplies the pager's adapter and the indicator's tabs. */
    public interface IndicatorPagerAdapter {
        PagerAdapter getPagerAdapter();

        Indicator.IndicatorAdapter getIndicatorAdapter();
    }

    /** The tabs side shared by both adapters: one tab view per page. */
    public static abstract class TabsAdapter implements IndicatorPagerAdapter {

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return TabsAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }
    }

    /** Pages are views. */
    public static abstract class IndicatorViewPagerAdapter extends TabsAdapter {

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getViewForPage(position, null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }

    /**
     * Pages are framework fragments, added to the given FragmentManager inside the pager and
     * detached (not destroyed) when they leave the pager's range. Each adapter makes its own
     * fragments: one left in the pager by an earlier adapter is removed and replaced.
     */
    public static abstract class IndicatorFragmentPagerAdapter extends TabsAdapter {
        private final FragmentManager fragmentManager;
        private FragmentTransaction curTransaction;
        private Fragment currentPrimaryItem;
        /** The fragments this adapter has made, by page. */
        private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public abstract Fragment getFragmentForPage(int position);

        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorFragmentPagerAdapter.this.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (curTransaction == null) {
                    curTransaction = fragmentManager.beginTransaction();
                }
                Fragment fragment = fragments.get(position);
                if (fragment != null) {
                    curTransaction.attach(fragment);
                } else {
                    String tag = "android:switcher:" + container.getId() + ":" + position;
                    Fragment stale = fragmentManager.findFragmentByTag(tag);
                    if (stale != null) {
                        curTransaction.remove(stale);
                    }
                    fragment = getFragmentForPage(position);
                    fragments.put(position, fragment);
                    curTransaction.add(container.getId(), fragment, tag);
                }
                if (fragment != currentPrimaryItem) {
                    fragment.setMenuVisibility(false);
                    fragment.setUserVisibleHint(false);
                }
                return fragment;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (curTransaction == null) {
                    curTransaction = fragmentManager.beginTransaction();
                }
                curTransaction.detach((Fragment) object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                Fragment fragment = (Fragment) object;
                if (fragment != currentPrimaryItem) {
                    if (currentPrimaryItem != null) {
                        currentPrimaryItem.setMenuVisibility(false);
                        currentPrimaryItem.setUserVisibleHint(false);
                    }
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                    currentPrimaryItem = fragment;
                }
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                if (curTransaction != null) {
                    curTransaction.commitNowAllowingStateLoss();
                    curTransaction = null;
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return ((Fragment) object).getView() == view;
            }
        };

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }
}
