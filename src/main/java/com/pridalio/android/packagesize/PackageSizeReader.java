package com.pridalio.android.packagesize;

import android.content.Context;
import android.content.pm.PackageStats;

/**
 * Asks the package manager for the app's size and waits for its answer on the StatsObserver.
 */
public final class PackageSizeReader {
    private static final long TIMEOUT_MILLIS = 2000L;

    private PackageSizeReader() {
    }

    /**
     * Code, data and cache bytes together; -1 when the platform gives no answer in time or
     * refuses the call (it does from Android O on).
     */
    public static long getPackageSize(Context context) {
        Object lock = new Object();
        PackageStats[] stats = new PackageStats[1];
        synchronized (lock) {
            try {
                context.getPackageManager().getPackageSizeInfo(context.getPackageName(),
                        new StatsObserver(lock, stats));
                lock.wait(TIMEOUT_MILLIS);
            } catch (RuntimeException | InterruptedException e) {
                return -1L;
            }
        }
        PackageStats result = stats[0];
        return result == null ? -1L : result.codeSize + result.dataSize + result.cacheSize;
    }
}
