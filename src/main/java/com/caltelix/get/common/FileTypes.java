package com.caltelix.get.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.caltelix.get.R;
import com.caltelix.get.tab.getbrowser.GetBrowserWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * File kinds of the downloads, and the files kept for the open tabs.
 */
public class FileTypes {

    /**
     * getFileType returns one of these, and TYPE_OTHER for anything it does not match.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_APK = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_ARCHIVE = 3;
    public static final int TYPE_DOCUMENT = 4;
    public static final int TYPE_IMAGE = 5;
    public static final int TYPE_PDF = 6;
    public static final int TYPE_VIDEO = 7;
    public static final int TYPE_WEBPAGE = 8;

    /**
     * This is tested before the prefix checks in getFileType and is the type handed to the
     * installer.
     */
    public static final String MIME_APK = "application/vnd.android.package-archive";

    /** The extensions whose type matters here, looked up before the platform's own table. */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("apk", MIME_APK);
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("m4a", "audio/mp4");
        MIME_TYPES.put("aac", "audio/aac");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("ogg", "audio/ogg");
        MIME_TYPES.put("zip", "application/zip");
        MIME_TYPES.put("rar", "application/x-rar-compressed");
        MIME_TYPES.put("7z", "application/x-7z-compressed");
        MIME_TYPES.put("gz", "application/gzip");
        MIME_TYPES.put("tar", "application/x-tar");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("mkv", "video/x-matroska");
        MIME_TYPES.put("webm", "video/webm");
        MIME_TYPES.put("avi", "video/x-msvideo");
        MIME_TYPES.put("htm", "text/html");
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("xhtml", "application/xhtml+xml");
        MIME_TYPES.put("mht", "message/rfc822");
    }

    /** The MIME type from the file's extension; the any-type wildcard when it is not known. */
    public static String getFileMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The extension is lowercased with Locale.US, so "PDF" matches and no locale's own case
        // rules change the key. A name with no dot, or one ending in '.', gives "", which matches
        // nothing in the table.
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        String mime = MIME_TYPES.get(ext);
        if (mime == null) {
            // Extensions not in the table fall back to the platform's table.
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return mime == null ? "*/*" : mime;
    }

    /** The TYPE_* kind of a MIME type. */
    public static int getFileType(String mimeType) {
        // mimeType must not be null. Order matters: exact types are tested before substring
        // checks, so "text/html" counts as a webpage and not as a document.
        if (MIME_APK.equals(mimeType)) {
            return TYPE_APK;
        } else if (mimeType.startsWith("audio/")) {
            return TYPE_AUDIO;
        } else if (mimeType.startsWith("image/")) {
            return TYPE_IMAGE;
        } else if (mimeType.startsWith("video/")) {
            return TYPE_VIDEO;
        } else if ("application/pdf".equals(mimeType)) {
            return TYPE_PDF;
        } else if ("text/html".equals(mimeType) || "application/xhtml+xml".equals(mimeType)
                || "message/rfc822".equals(mimeType)) {
            return TYPE_WEBPAGE;
        } else if (mimeType.contains("zip") || mimeType.contains("rar") || mimeType.contains("7z")
                || mimeType.contains("tar")) {
            return TYPE_ARCHIVE;
        } else if (mimeType.startsWith("text/") || mimeType.contains("msword") || mimeType.contains("ms-excel")
                || mimeType.contains("ms-powerpoint") || mimeType.contains("officedocument")) {
            return TYPE_DOCUMENT;
        }
        return TYPE_OTHER;
    }

    /** Offers the file to the apps that view its type; a toast says so when there is none. */
    public static void openFile(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils.getContentUri(activity, file), getFileMimeType(file));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d("FileTypes", "openFile: " + e);
            Toast.makeText(activity, R.string.Unknown_Invalid, Toast.LENGTH_SHORT).show();
        }
    }

    /** An id no other call returns, fit for a file name. */
    public static String generateUniqueId() {
        // The id is 32 lowercase hex digits with no dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Deletes the snapshot file of the tab at position in CustomApplication.webViews; the blank
     * page's snapshot is shared by all blank tabs and stays.
     */
    public static void removeTab(Context context, int position) {
        // position must be a valid index, and the element there must be a GetBrowserWebView.
        GetBrowserWebView webView = (GetBrowserWebView) CustomApplication.webViews.get(position);
        String key = webView.getPageImgKey();
        if (key != null && key.length() > 0 && !"about:blank".equals(webView.getUrl())) {
            // Snapshots are "<key>.png" files in the app's files dir. The result of delete is not
            // checked, so a missing file is not an error.
            new File(context.getFilesDir().getPath(), key + ".png").delete();
        }
    }

    /**
     * Leaves the tab at index for the home page. With closeTab the tab is closed on the way
     * (its snapshot deleted and its web view dropped); without it the tab stays open as it is.
     */
    public static void showHome(Context context, int index, boolean closeTab) {
        // An out-of-range index closes nothing. removeTab runs before remove because it reads the
        // web view at that index.
        if (closeTab && index >= 0 && index < CustomApplication.webViews.size()) {
            removeTab(context, index);
            CustomApplication.webViews.remove(index);
        }
    }
}
