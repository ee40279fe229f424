/*
 * One row of the download list. It holds the row's views plus the DownloadInfo and file type last
 * bound to it, and updateViews turns the task's state into size text, a status line, a status
 * button label and a percent progress bar. The status button runs onActionClick, which starts,
 * resumes, pauses or opens the task depending on its state. The action button opens a popup menu
 * handled by DownloadMenuItemListener. Both paths first reload downloadInfo from the fragment's
 * tasks at the row's adapter position.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.text.format.Formatter;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okhttpserver.download.DownloadInfo;
import com.lzy.okhttpserver.download.DownloadManager;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.caltelix.get.R;
import com.caltelix.get.common.FileTypes;
import com.caltelix.get.common.FileUtils;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.security.Natives;
import com.caltelix.get.widget.NumberProgressBar;

import java.io.File;

class DownloadViewHolder extends ViewHolder {
    final GetBrowserDownloadManagerDialogFragment fragment;
    TextView name;
    /**
     * Set by bindInfo, showPopupMenu and onActionClick, and read by updateViews, so it must be set
     * before any redraw.
     */
    DownloadInfo downloadInfo;
    ImageView icon;
    private Button statusButton;
    private ImageView actionButton;
    private TextView downloadSize;
    private TextView netSpeed;
    /**
     * One of the FileTypes constants, set only by bindInfo. For a finished APK it chooses between
     * the install and open labels and actions.
     */
    private int fileType;
    private NumberProgressBar progressBar;

    public DownloadViewHolder(GetBrowserDownloadManagerDialogFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        icon = itemView.findViewById(R.id.icon);
        name = itemView.findViewById(R.id.name);
        downloadSize = itemView.findViewById(R.id.downloadSize);
        netSpeed = itemView.findViewById(R.id.netSpeed);
        progressBar = itemView.findViewById(R.id.pbProgress);
        statusButton = itemView.findViewById(R.id.statusBtn);
        actionButton = itemView.findViewById(R.id.actionBtn);


        // Both listeners are created once per holder and read the adapter position at click time,
        // so they follow the holder as it is rebound.
        statusButton.setOnClickListener(new PlayButtonClickListener(this, fragment));

        actionButton.setOnClickListener(new ActionButtonClickListener(this, fragment));
    }

    /**
     * Example: a downloading task with 1,048,576 of 4,194,304 bytes shows both sizes formatted by
     * Formatter.formatFileSize, its speed followed by "/s", a pause label, and a progress of 25.
     */
    final void updateViews() {
        String downloadLength = Formatter.formatFileSize(fragment.ownerActivity, downloadInfo.getDownloadLength());
        String totalLength = Formatter.formatFileSize(fragment.ownerActivity, downloadInfo.getTotalLength());
        downloadSize.setText(downloadLength + "/" + totalLength);
        // The label color is reset to the link color on each call, so a row that leaves the error
        // state loses the red color set below.
        statusButton.setTextColor(CustomApplication.getInstance().getResources().getColor(R.color.linkBtn));
        if(downloadInfo.getState() == DownloadManager.NONE) {
            netSpeed.setText(R.string.browser_download_status_stop);
            statusButton.setText(R.string.browser_download_status_download);
        } else if(downloadInfo.getState() == DownloadManager.PAUSE) {
            netSpeed.setText(R.string.browser_download_status_pausing);
            statusButton.setText(R.string.browser_download_status_continue);
        } else if(downloadInfo.getState() == DownloadManager.ERROR) {
            netSpeed.setText(R.string.browser_download_status_error_tip);
            statusButton.setText(R.string.browser_download_status_error);
            statusButton.setTextColor(CustomApplication.getInstance().getResources().getColor(R.color.holo_red_dark));
        } else if(downloadInfo.getState() == DownloadManager.WAITING) {
            netSpeed.setText(R.string.browser_download_status_waiting);
            statusButton.setText(R.string.browser_download_status_wait);
        } else if(downloadInfo.getState() == DownloadManager.FINISH) {
            // For a finished task, the label depends on the file on disk. A missing file gives the
            // deleted label. An APK gives open if FileUtils reports it installed and install if
            // not. Any other type gives open.
            File miniAppFile = new File(downloadInfo.getTargetPath());
            if(miniAppFile.exists()) {
                if(fileType == FileTypes.TYPE_APK) {
                    if(FileUtils.isApkInstalled(fragment.ownerActivity, miniAppFile)) {
                        statusButton.setText(R.string.browser_download_status_open);
                    } else {
                        statusButton.setText(R.string.browser_download_status_install);
                    }
                } else {
                    statusButton.setText(R.string.browser_download_status_open);
                }
            } else {
                statusButton.setText(R.string.browser_download_status_deleted);
            }
            netSpeed.setText(R.string.browser_download_status_finish);
        } else if(downloadInfo.getState() == DownloadManager.DOWNLOADING) {
            String speed = Formatter.formatFileSize(fragment.ownerActivity, downloadInfo.getNetworkSpeed());
            netSpeed.setText(speed + "/s");
            statusButton.setText(R.string.browser_download_status_pause);
        }
        // The bar counts in percent, so lengths past Integer.MAX_VALUE bytes need no int cast.
        progressBar.setMax(100);
        // Multiplying in long before dividing keeps the result exact: 1,048,576 × 100 / 4,194,304
        // = 25. A total of 0 or less shows 0 instead of dividing by zero.
        progressBar.setProgress(downloadInfo.getTotalLength() > 0 ? (int) (downloadInfo.getDownloadLength() * 100 / downloadInfo.getTotalLength()) : 0);


    }

    /**
     * Reloads downloadInfo from the tasks list at the given position, so the menu acts on the task
     * now at that row. The same position goes to the menu listener for delete.
     */
    public void showPopupMenu(View viewHolder, int position) {

        downloadInfo = (DownloadInfo) fragment.tasks.get(position);
        PopupMenu popup = new PopupMenu(fragment.getActivity(), viewHolder);

        MenuInflater inflater = popup.getMenuInflater();

        inflater.inflate(R.menu.popup_download_action, popup.getMenu());

        popup.setOnMenuItemClickListener(new DownloadMenuItemListener(this, position));

        popup.show();
    }

    /**
     * The file type must be stored before updateViews runs, because the finished branch reads it.
     */
    public void bindInfo(DownloadInfo downloadInfo, int fileType) {

        this.downloadInfo = downloadInfo;
        this.fileType = fileType;
        updateViews();
    }

    /**
     * Acts on the state read now, then redraws the row at once, without waiting for a progress
     * callback.
     */
    public void onActionClick(int position) {
        downloadInfo = (DownloadInfo) fragment.tasks.get(position);
        // States not listed here, such as WAITING, leave the task unchanged and only redraw.
        switch(downloadInfo.getState()) {
            // Paused, idle and failed tasks are added again with a new GET request under the same
            // URL key. The listener already on the info is reused, so progress still reaches this
            // holder.
            case DownloadManager.PAUSE:
            case DownloadManager.NONE:
            case DownloadManager.ERROR:
                GetRequest request = OkHttpUtils.get(downloadInfo.getUrl());

                fragment.downloadManager.addTask(Natives.Md5(downloadInfo.getUrl()), request, downloadInfo.getListener());
                break;
            case DownloadManager.DOWNLOADING:
                // A running task is paused by its URL key.
                fragment.downloadManager.pauseTask(Natives.Md5(downloadInfo.getUrl()));
                break;
            case DownloadManager.FINISH:
                File miniAppFile = new File(downloadInfo.getTargetPath());
                // A finished task whose file is gone does nothing here, and its label already
                // reads deleted.
                if(miniAppFile.exists()) {
                    if(fileType == FileTypes.TYPE_APK) {
                        // an installed apk is launched, otherwise it gets installed
                        if(FileUtils.isApkInstalled(fragment.ownerActivity, miniAppFile)) {
                            FileUtils.launchApp(fragment.ownerActivity, FileUtils.getApkPackageName(fragment.ownerActivity, downloadInfo.getTargetPath()));
                        } else {
                            FileUtils.installApk(fragment.ownerActivity, miniAppFile);
                        }
                    } else {
                        FileTypes.openFile(fragment.ownerActivity, miniAppFile);
                    }
                }
                break;
        }
        updateViews();
    }
}
