/*
 * Receives package size statistics from the package manager and puts them in the first slot of the
 * shared array. It does this while holding the shared lock, then wakes one thread waiting on that
 * lock.
 */
package com.pridalio.android.packagesize;

import android.content.pm.PackageStats;

/*package*/ final class StatsObserver extends android.content.pm.IPackageStatsObserver.Stub {

    final Object lock;
    final PackageStats[] stats;

    /*package*/ StatsObserver(Object lock, PackageStats[] stats) {
        this.lock = lock;
        this.stats = stats;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        synchronized (lock) {
            // The stats are stored whether or not succeeded is true, so the waiter reads stats[0]
            // either way.
            stats[0] = pStats;
            lock.notify();
        }
    }
}
