/*
 * Orders files by a plain, case-sensitive String comparison of their names, so a.tlog sorts before
 * b.tlog; LogFileList uses it for its initial sort.
 */
package com.pridalio.android.logger.storage;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator<File>
{
    final LogFileList list;

    FileNameComparator(LogFileList list) {
        this.list = list;
    }

    @Override
    public int compare(File one, File other) {
        return compareFileNames(one, other);
    }

    public int compareFileNames(File one, File other) {
        return one.getName().compareTo(other.getName());
    }
}
