package com.pridalio.android.logger.filter;

import java.util.Comparator;

/**
 * A comparator of log entries.
 */
class EntryComparator implements Comparator<LogEntry> {

    final DuplicateLogFilter duplicateFilter;

    /**
     * Construct a comparator.
     *
     * @param outer a enclosing duplicate filter
     */
    EntryComparator(DuplicateLogFilter outer) {
        duplicateFilter = outer;
    }

    @Override
    public int compare(LogEntry lhs, LogEntry rhs) {
        return compareEntries(lhs, rhs);
    }

    /**
     * Compares two objects and returns a negative integer, 0, or a positive integer as the first object is less
     * than, equal to, or greater than the second.
     */
    public int compareEntries(LogEntry o1, LogEntry o2) {
        // The order comes entirely from LogEntry.compareTo.
        return o1.compareTo(o2);
    }
}
