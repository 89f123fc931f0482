package com.pridalio.android.logger.filter;

import com.pridalio.android.logger.LogData;
import com.pridalio.android.logger.LogLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Filter duplicate logs.
 */
public class DuplicateLogFilter extends BaseLogFilter {

    private final int maxSize;
    private long expireTimeMillis;

    private final List<LogEntry> entries = new ArrayList<LogEntry>();

    DuplicateLogFilter(int maxSize, long expireTimeMillis, boolean enabled) {
        super("DuplicateLogFilter", enabled);
        this.maxSize = maxSize;
        this.expireTimeMillis = expireTimeMillis;
    }

    /**
     * Construct a duplicate log filter.
     *
     * @param enabled is enabled
     */
    public DuplicateLogFilter(boolean enabled) {
        // Defaults: at most 2048 remembered entries, each expiring after 2000 ms.
        this(2048, 2000L, enabled);
    }

    /**
     * Set a expire time of duplicate log.
     *
     * @param millis expire time as milliseconds
     */
    public void setExpireTime(long millis) {
        expireTimeMillis = millis;
    }

    @Override
    public int filter(LogData logData) {
        if (!isEnabled()) {
            return 0;
        }

        String message = logData.getMessage();
        LogLevel level = logData.getLevel();
        String type = logData.getType();
        long timestamp = logData.getTimestamp();
        // A log with no message, level or type, or with timestamp 0, always passes unchecked.
        if (message == null || level == null || type == null || timestamp == 0) {
            return 0;
        }

        final long currentTime = System.currentTimeMillis();

        // Delete expired logs from entries
        Iterator<LogEntry> i = entries.iterator();
        // Stops at the first unexpired entry, so only a leading run is dropped. With expiry 2000
        // and now 10000, entries timed before 8000 go.
        while (i.hasNext()) {
            long entryTime = i.next().getTime();
            if (entryTime < currentTime - this.expireTimeMillis) {
                i.remove();
            } else {
                break;
            }
        }

        // Determine whether the log is duplicate or not, and add a log to the entries
        LogEntry entry = new LogEntry(message, level, type, timestamp);
        // A duplicate returns 1 and is not re-added, so its remembered entry is not refreshed.
        if (entries.contains(entry)) {
            return 1;
        } else {
            // At capacity the entry at index 0 is evicted to make room.
            if (entries.size() >= maxSize) {
                entries.remove(0);
            }
            entries.add(entry);
        }

        // Re-sorted after each insert; the expiry loop and the index-0 eviction both act on the
        // front of this order.
        Collections.sort(entries, new EntryComparator(this));

        return 0;
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
