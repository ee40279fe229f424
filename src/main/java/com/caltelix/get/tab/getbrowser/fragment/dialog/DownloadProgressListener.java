/*
 * Download callbacks tied to a single list row: progress redraws the holder stored as the user
 * tag, an error that has a message shows it as a toast, and finish does nothing.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.widget.Toast;

import com.lzy.okhttpserver.download.DownloadInfo;
import com.lzy.okhttpserver.listener.DownloadListener;

class DownloadProgressListener extends DownloadListener {
    final GetBrowserDownloadManagerDialogFragment fragment;

    DownloadProgressListener(GetBrowserDownloadManagerDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo) {
        // Without a tag there is no row to redraw, so the update is dropped.
        if(this.getUserTag() == null) {
            return;
        }

        DownloadViewHolder viewHolder = (DownloadViewHolder) this.getUserTag();
        viewHolder.updateViews();
    }

    @Override
    public void onFinish(DownloadInfo downloadInfo) {


    }

    @Override
    public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
        // Errors that have no message show nothing here.
        if(errorMsg != null) {
            Toast.makeText(fragment.ownerActivity, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
