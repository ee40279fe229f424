/*
 * Runs on the thread that DiskCacheStore starts at construction and seeds its timestamp map and
 * totals from the files already in the cache directory. The counters are written once, after the
 * loop, and stay untouched when the directory can't be listed.
 */
package com.caltelix.get.common;

import java.io.File;

class CacheScanner implements Runnable {
    final DiskCacheStore owner;

    CacheScanner(DiskCacheStore owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int totalSize = 0;
        int fileCount = 0;

        File[] cachedFiles = owner.directory.listFiles();
        if (cachedFiles != null) {
            int cachedFileCount = cachedFiles.length;
            for (int i = 0; i < cachedFileCount; i += 1) {
                File file = cachedFiles[i];
                totalSize += owner.fileSize(file);
                fileCount += 1;
                owner.lastModified.put(file, file.lastModified());
            }
            owner.totalSize.set(totalSize);
            owner.fileCount.set(fileCount);
        }
    }
}
