/*
 * Accepts a name by its ".tlog" suffix alone, matched case-sensitively, so names like "x.TLOG" or
 * "x.tlog.tmp" are left out.
 */
package com.pridalio.android.logger.storage;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the storage's .tlog files.
 */
class LogFileFilter implements FilenameFilter {
    final FileLogStorage storage;

    LogFileFilter(FileLogStorage storage) {
        this.storage = storage;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".tlog");
    }
}
