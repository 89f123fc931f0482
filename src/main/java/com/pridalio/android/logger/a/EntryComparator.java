package com.pridalio.android.logger.a;

import java.util.Comparator;

/**
 * A comparator of log entries.
 */
class EntryComparator implements Comparator {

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
    public int compare(Object lhs, Object rhs) {
        // Raw Comparator: anything other than a LogEntry throws ClassCastException here.
        LogEntry o1 = (LogEntry) lhs;
        LogEntry o2 = (LogEntry) rhs;
        return compareEntries(o1, o2);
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
