/*
 * Touch handler for an item's drag handle. It starts a drag through the adapter's
 * DragStartListener, passing this holder so the touch helper knows which cell to drag.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import androidx.core.view.MotionEventCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.caltelix.get.R;

class GetBrowserWebAppHandleTouchListener implements View.OnTouchListener {
    final GetBrowserWebAppAdapter adapter;
    final GetBrowserWebAppViewHolder holder;

    GetBrowserWebAppHandleTouchListener(GetBrowserWebAppAdapter getBrowserWebAppAdapter, GetBrowserWebAppViewHolder getBrowserWebAppViewHolder) {
        adapter = getBrowserWebAppAdapter;
        holder = getBrowserWebAppViewHolder;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.handle) {
            Log.d(GetBrowserWebAppFragment.TAG, "onTouch: 0");
            // A drag starts only on a down and only in edit mode.
            if (adapter.fragment.editMode && MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                adapter.touchHelper.onStartDrag(holder);
            }
            // Returning false leaves the handle's events unconsumed. Any other view id returns
            // true, so its events are consumed here.
            return false;
        }
        return true;
    }
}
