/*
 * Feeds the download manager dialog's list from the fragment's tasks list, one row per
 * DownloadInfo. Binding a row works out the file's type from its MIME type when the target file
 * exists, passes that type to the holder, and picks an icon. It then attaches a new
 * DownloadProgressListener tagged with the holder, so progress callbacks redraw that row. Swiping
 * a row, or choosing delete from its menu, removes the task from the manager and from the list,
 * and once the list is empty the fragment rebuilds its views.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okhttpserver.download.DownloadInfo;
import com.lzy.okhttpserver.listener.DownloadListener;
import com.caltelix.get.R;
import com.caltelix.get.common.FileTypes;
import com.caltelix.get.security.Natives;
import com.caltelix.get.widget.recycler.ItemMoveListener;

import java.io.File;

class DownloadListAdapter extends Adapter implements ItemMoveListener {
    final GetBrowserDownloadManagerDialogFragment fragment;

    DownloadListAdapter(GetBrowserDownloadManagerDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return fragment.tasks.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so after a removal the rows below take new ids.
        return position;
    }

    public DownloadViewHolder newHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_download_manager, parent, false);
        return new DownloadViewHolder(fragment, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        bindViewHolder((DownloadViewHolder) viewHolder, position);
    }

    public void bindViewHolder(DownloadViewHolder holder, int position) {
        DownloadInfo downloadInfo = getDownloadInfo(position);
        // TYPE_OTHER is kept, and the default icon is used, when the file does not exist or the
        // type lookup throws.
        int fileType = FileTypes.TYPE_OTHER;
        try {
            File miniAppFile = new File(downloadInfo.getTargetPath());
            if(miniAppFile.exists()) {
                String fileMimeType = FileTypes.getFileMimeType(miniAppFile);
                fileType = FileTypes.getFileType(fileMimeType);
            }

        } catch(Exception ex) {
            // Any failure while probing the file is only logged, and the row is still bound with
            // the default type.
            Log.d(fragment.logTag, "onBindViewHolder: "+ex);
        }


        // bindInfo stores the info and type and draws the status, sizes and progress at once,
        // before the name and icon are set below.
        holder.bindInfo(downloadInfo, fileType);

        holder.name.setText(downloadInfo.getFileName());
        // Example: an existing file whose MIME type maps to TYPE_PDF gets fileicon_pdf, and any
        // type not listed here gets fileicon_default.
        if(fileType == FileTypes.TYPE_APK) {
            holder.icon.setImageResource(R.drawable.fileicon_apk);
        } else if(fileType == FileTypes.TYPE_AUDIO) {
            holder.icon.setImageResource(R.drawable.fileicon_audio);
        } else if(fileType == FileTypes.TYPE_ARCHIVE) {
            holder.icon.setImageResource(R.drawable.fileicon_compressfile);
        } else if(fileType == FileTypes.TYPE_DOCUMENT) {
            holder.icon.setImageResource(R.drawable.fileicon_document);
        } else if(fileType == FileTypes.TYPE_IMAGE) {
            holder.icon.setImageResource(R.drawable.fileicon_image);
        } else if(fileType == FileTypes.TYPE_PDF) {
            holder.icon.setImageResource(R.drawable.fileicon_pdf);
        } else if(fileType == FileTypes.TYPE_VIDEO) {
            holder.icon.setImageResource(R.drawable.fileicon_video);
        } else if(fileType == FileTypes.TYPE_WEBPAGE) {
            holder.icon.setImageResource(R.drawable.fileicon_webpage);
        } else {
            holder.icon.setImageResource(R.drawable.fileicon_default);
        }

        // Each bind puts a new listener on this info, tagged with the holder, so onProgress calls
        // updateViews on the row that now shows this task.
        DownloadListener downloadListener = new DownloadProgressListener(fragment);
        downloadListener.setUserTag(holder);
        downloadInfo.setListener(downloadListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newHolder(viewGroup, i);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Dragging is not supported, and returning false refuses every move.
        return false;
    }

    @Override
    public void onItemSwiped(int position) {
        DownloadInfo downloadInfo = getDownloadInfo(position);
        // The info is read before the list entry is removed, because its URL gives the key used to
        // drop the task from the manager.
        fragment.downloadManager.removeTask(Natives.Md5(downloadInfo.getUrl()));
        fragment.tasks.remove(position);
        // This keeps the adapter in step with the list, which has just shrunk by one.
        notifyItemRemoved(position);

        // Only removing the last task triggers initViews; earlier removals rely on
        // notifyItemRemoved alone.
        if(fragment.tasks.size() == 0) {
            fragment.initViews();
        }
    }

    public DownloadInfo getDownloadInfo(int position) {
        // The cast is needed because tasks is read without a type, and an index outside the list
        // throws.
        return (DownloadInfo) fragment.tasks.get(position);
    }
}
