package com.caltelix.get.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.caltelix.get.R;
import com.caltelix.get.common.CommonUtils;
import com.caltelix.get.common.EventMessage;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: the search, discover, chat and profile tabs over a fixed tab bar. It relays
 * touch events to the registered TouchListeners and window focus changes over the EventBus. An
 * http or https VIEW intent is kept as the activity's intent for the search tab, which opens it
 * in the browser when it resumes.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Listeners in the order added; addTouchListener skips null and duplicates, so each one is
     * called at most once per event.
     */
    private final List<TouchListener> touchListeners = new ArrayList<TouchListener>();
    private IndicatorViewPager indicatorViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before the tabs are built, so their titles use the saved language.
        CommonUtils.updateActivityConfig(this);
        setContentView(R.layout.activity_main);

        SViewPager viewPager = findViewById(R.id.main_viewpager);
        // Tabs change only from the tab bar, and all four stay alive while switching.
        viewPager.setCanScroll(false);
        viewPager.setOffscreenPageLimit(3);
        FixedIndicatorView indicator = findViewById(R.id.main_indicator);
        // The tab text moves from normalColor to selectColor as its tab becomes selected.
        int normalColor = Color.parseColor("#999999");
        int selectColor = Color.parseColor("#333333");
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(normalColor, selectColor));
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // The adapter builds android.app fragments, so it is given the framework FragmentManager
        // rather than the support one.
        indicatorViewPager.setAdapter(new MainPagerAdapter(this, getFragmentManager()));
        // The search tab is the first one, so a VIEW intent at start is already on it.
        indicatorViewPager.setCurrentItem(0, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The search tab reads the URL from getIntent() on its next resume.
        setIntent(intent);
        // Any intent is stored by setIntent above, but only an http or https VIEW intent switches
        // to the search tab. Other intents leave the current tab as it is.
        if (Intent.ACTION_VIEW.equals(intent.getAction())
                && ("http".equals(intent.getScheme()) || "https".equals(intent.getScheme()))) {
            indicatorViewPager.setCurrentItem(0, false);
        }
    }

    /**
     * The search tab hands in a listener it never sets, so null is not kept.
     */
    public void addTouchListener(TouchListener listener) {
        if (listener != null && !touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    public void removeTouchListener(TouchListener listener) {
        // Removing a listener that was never added does nothing.
        touchListeners.remove(listener);
    }

    /**
     * Listeners see each event before the views do; a copy is walked so a listener may remove
     * itself.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (TouchListener listener : new ArrayList<TouchListener>(touchListeners)) {
            listener.onTouchEvent(ev);
        }
        // The listeners cannot consume the event, so it always goes on to the views.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fragments read the focus from the extra, "true" or "false".
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This is posted on every change, the loss of focus included. The value part stays empty.
        EventBus.getDefault().post(new EventMessage("name_onWindowFocusChanged", "", String.valueOf(hasFocus)));
    }
}
