package com.caltelix.get.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.caltelix.get.R;

import java.io.File;

/**
 * Helpers for downloaded apk files.
 */
public class FileUtils {

    /** True when the app packed in the apk file is installed. */
    public static boolean isApkInstalled(Context context, File apkFile) {
        // An apk that cannot be read counts as not installed.
        String packageName = getApkPackageName(context, apkFile.getPath());
        if (packageName == null) {
            return false;
        }
        try {
            // Only the package name is checked, not the installed version.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The package name inside the apk at path; null when it is not a readable apk. */
    public static String getApkPackageName(Context context, String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? null : info.packageName;
    }

    /** Starts the installed app's launcher activity; a toast says so when it has none. */
    public static void launchApp(Context context, String packageName) {
        // A null name and an app without a launcher activity both end in the toast.
        Intent intent = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(context, R.string.Unknown_Invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Hands the apk file to the system installer. */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The content uri with a read grant lets the installer read the app's private file.
        intent.setDataAndType(getContentUri(context, apkFile), FileTypes.MIME_APK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.d("FileUtils", "installApk: " + e);
            Toast.makeText(context, R.string.Unknown_Invalid, Toast.LENGTH_SHORT).show();
        }
    }

    /** A content:// address for a downloaded file, which other apps may read (file:// is refused from API 24). */
    static Uri getContentUri(Context context, File file) {
        // The authority is the package name plus ".fileprovider" and must match the provider's
        // declared authority. A file outside the provider's configured paths makes getUriForFile
        // throw IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
