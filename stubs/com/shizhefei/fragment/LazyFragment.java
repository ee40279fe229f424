/*
 * Stand-in for com.shizhefei.fragment.LazyFragment (not the real library): a framework Fragment
 * whose content is built once the fragment is shown (user-visible and not hidden) and its root
 * view is in the activity's view tree, then told when it is shown, hidden, resumed and paused.
 */
package com.shizhefei.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends Fragment {
    /**
     * Argument key: false builds the content straight away in onCreateView, so it is in place
     * when onActivityCreated runs. Lazy by default.
     */
    public static final String INTENT_BOOLEAN_LAZYLOAD = "intent_boolean_lazyLoad";

    private LayoutInflater inflater;
    /** Root returned to the fragment manager; the content view goes inside it. */
    private FrameLayout rootView;
    private Bundle savedInstanceState;
    /** The content has been built (onCreateLazy ran) for the current root view. */
    private boolean created;
    /** onShowLazy was the last of the show/hide hooks called. */
    private boolean shown;
    /** onResumeLazy was the last of the resume/pause hooks called. */
    private boolean lazyResumed;
    private boolean fragmentResumed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        rootView = new FrameLayout(inflater.getContext());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle args = getArguments();
        if (args != null && !args.getBoolean(INTENT_BOOLEAN_LAZYLOAD, true)) {
            created = true;
            onCreateLazy(savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentResumed = true;
        updateLazyState();
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentResumed = false;
        updateLazyState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateLazyState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateLazyState();
    }

    @Override
    public void onDestroyView() {
        if (lazyResumed) {
            lazyResumed = false;
            onPauseLazy();
        }
        if (shown) {
            shown = false;
            onHideLazy();
        }
        super.onDestroyView();
        // A later onCreateView gives a new, empty root, so the content is built again.
        created = false;
        rootView = null;
    }

    /**
     * Builds the content the first time the fragment is visible, resumed and attached to its
     * container, then brings the show/hide and resume/pause hooks in line with the state.
     */
    private void updateLazyState() {
        boolean visible = rootView != null && getUserVisibleHint() && !isHidden();
        if (!created) {
            if (!visible || !fragmentResumed || rootView.getParent() == null) {
                return;
            }
            created = true;
            onCreateLazy(savedInstanceState);
        }
        boolean resume = visible && fragmentResumed;
        if (!resume && lazyResumed) {
            lazyResumed = false;
            onPauseLazy();
        }
        if (visible != shown) {
            shown = visible;
            if (visible) {
                onShowLazy();
            } else {
                onHideLazy();
            }
        }
        if (resume && !lazyResumed) {
            lazyResumed = true;
            onResumeLazy();
        }
    }

    /** Inflates the layout as the fragment's content, replacing any earlier content. */
    public void setContentView(int layoutResID) {
        rootView.removeAllViews();
        inflater.inflate(layoutResID, rootView, true);
    }

    /** Looks a view up in the fragment's content; null before the content exists. */
    public View findViewById(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    /** Builds the content; runs once per view, when the fragment is first shown. */
    protected void onCreateLazy(Bundle savedInstanceState) {
    }

    protected void onShowLazy() {
    }

    protected void onHideLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }
}
