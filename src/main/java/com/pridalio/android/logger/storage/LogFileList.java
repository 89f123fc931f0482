/*
 * Loads the directory's files that pass the filter into an ArrayList of LogFile once, at
 * construction, sorted by file name. It exposes them through AbstractList, so the list cannot be
 * modified from outside.
 */
package com.pridalio.android.logger.storage;

import java.io.File;
import java.io.FilenameFilter;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Internal implementation of a random access list of log files.
 */
class LogFileList extends AbstractList<LogFile> {
    private final List<LogFile> files = new ArrayList<>();

    /**
     * Construct a new List of files for a given directory, sorted by file name.
     */
    LogFileList(File dir, FilenameFilter filter) {
        loadFiles(dir, filter);
        sortFiles();
    }

    @Override
    public int size() {
        return files.size();
    }

    @Override
    public LogFile get(int i) {
        return getFile(i);
    }

    public LogFile getFile(int index) {
        return files.get(index);
    }

    private void loadFiles(File dir, FilenameFilter filter) {
        // A missing, non-directory or unreadable path leaves the list empty instead of failing.
        if (dir.exists() && dir.isDirectory() && dir.canRead()) {
            // With a null filter, every entry in the directory is taken.
            File[] entries = (filter != null)
                ? dir.listFiles(filter)
                : dir.listFiles();
            for (File file : entries) {
                files.add(new LogFile(file));
            }
        }
    }

    private void sortFiles() {
        if (isEmpty()) return;
        Collections.sort(files, new FileNameComparator(this));
    }
}
