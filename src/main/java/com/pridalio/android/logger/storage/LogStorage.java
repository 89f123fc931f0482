package com.pridalio.android.logger.storage;

import com.pridalio.android.logger.LogDataSet;

import java.io.IOException;

/**
 * Logs kept until they can be sent. readNext takes the next set out of the queue; save puts a set
 * (back) in; remove deletes a sent one.
 */
public interface LogStorage {
    LogDataSet readNext() throws IOException, ClassNotFoundException;

    void save(LogDataSet set) throws IOException;

    boolean remove(LogDataSet set);
}
