/*
 * Snapshots a list of logs under a UUID; the constructor copies the list, while getLogs and
 * iteration expose that copy directly.
 */
package com.pridalio.android.logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Logs sent, stored and removed together under one id.
 */
public class LogDataSet implements Iterable<LogData> {
    private final UUID id;
    private final List<LogData> logs;

    public LogDataSet(UUID id, List<LogData> logs) {
        this.id = id;
        // Copying means later changes to the caller's list don't alter the set.
        this.logs = new ArrayList<>(logs);
    }

    public UUID getId() {
        return id;
    }

    public List<LogData> getLogs() {
        // Returned as is, so a caller can change the set's contents through it.
        return logs;
    }

    @Override
    public Iterator<LogData> iterator() {
        return logs.iterator();
    }
}
