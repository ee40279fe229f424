/*
 * Handles a tap on an engine cell in the engine picker. The cell's tag holds the index into the
 * fragment's engineInfos, and the engine is either selected or, if it is locked and its key is not
 * yet in engineNames, sent to the unlock confirmation.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

import com.caltelix.get.tab.getbrowser.model.EngineInfo;

class EngineItemClickListener implements View.OnClickListener {
    final GetBrowserEngineDialogFragment fragment;

    EngineItemClickListener(GetBrowserEngineDialogFragment GetBrowserEngineDialogFragment) {
        fragment = GetBrowserEngineDialogFragment;
    }

    @Override
    public void onClick(View view) {
        int index = Integer.parseInt(String.valueOf(view.getTag()));
        EngineInfo engineInfo = (EngineInfo) fragment.engineInfos.get(index);
        // a locked engine that is not unlocked yet asks for unlocking first
        if(engineInfo.getLock() && !fragment.engineNames.contains(engineInfo.getKey())) {
            fragment.confirmUnlock(view, engineInfo);

        } else {
            fragment.selectEngine(engineInfo);
        }
    }
}
