/*
 * Handles the answer to a download prompt from the browser dialog. OK queues a GET download of the
 * URL under the given file name in the application-wide download manager and shows a toast. Either
 * answer clears the fragment's downloadConfirmShown flag.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.fragment.ConfirmCallback;
import com.caltelix.get.security.Natives;

class DownloadConfirmCallback implements ConfirmCallback {
    final GetBrowserDialogFragment fragment;
    final String url;
    final String name;

    DownloadConfirmCallback(GetBrowserDialogFragment GetBrowserFragment, String downloadUrl, String itemFileName) {
        fragment = GetBrowserFragment;
        url = downloadUrl;
        name = itemFileName;
    }

    @Override
    public void onOk() {
        // The task key comes from the URL alone, so an existing task under that key is removed
        // first and the new task takes its place instead of sitting beside it.
        String md5 = Natives.Md5(url);
        if(CustomApplication.downloadManager.getDownloadInfo(md5) != null) {
            CustomApplication.downloadManager.removeTask(md5);
        }
        GetRequest request = OkHttpUtils.get(url);
        CustomApplication.downloadManager.addTask(name, md5, request, null);
        Toast.makeText(fragment.getActivity(), R.string.browser_download_added, Toast.LENGTH_SHORT).show();
        fragment.downloadConfirmShown = false;
    }

    @Override
    public void onCancel() {
        fragment.downloadConfirmShown = false;
    }
}
