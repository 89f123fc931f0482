/*
 * Persists batches of log data in one directory, in files named by each batch's UUID, and hands
 * them back one at a time. A LogFileDeque seeded from the existing files tracks them in sorted
 * order. save appends small batches to the tail file or writes a new file, keeping the queue to
 * 100 entries. readNext pulls files from the head, and remove deletes the file named by a batch
 * id. Every public method locks on the instance, which keeps the unlocked deque consistent.
 */
package com.pridalio.android.logger.storage;

import com.pridalio.android.logger.LogData;
import com.pridalio.android.logger.LogDataSet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.UUID;

public class FileLogStorage implements LogStorage
{
    private final File dir;
    private final LogFileDeque fileQueue;

    public FileLogStorage(String rootPath) {
        dir = new File(rootPath);
        if (!dir.exists()) {
            // A failed mkdirs is only printed; construction continues with an empty file list.
            if (!dir.mkdirs()) {
                System.out.println("Failed to create log storage directory.");
            }
        }
        LogFileList list = new LogFileList(dir, new LogFileFilter(this));
        fileQueue = new LogFileDeque(list);
    }

    @Override
    public synchronized LogDataSet readNext() throws IOException, ClassNotFoundException {
        LogFile file;
        // Skip missing files and files whose name is not a UUID.
        while ((file = fileQueue.dequeueFirst()) != null) {
            if (file.exists()) {
                // Strips the last extension, so abc.tlog becomes abc; the file has already left
                // the queue, so a bad name is dropped, not retried.
                String name = file.getName().replaceFirst("[.][^.]+$", "");
                UUID id;
                try {
                    id = UUID.fromString(name);
                    return new LogDataSet(id, file.read());
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public synchronized void save(LogDataSet set) throws IOException {
        String fileName = fileNameFor(set.getId());
        LogFile file = new LogFile(fileName);
        // When a file for this id already exists, nothing is written and that file is queued
        // again.
        if (!file.exists()) {
            LogFile lastFile = fileQueue.peekTailFile();
            // Append to the newest file while both it and the new batch stay under 20 KB.
            if (lastFile != null
                && lastFile.exists()
                && lastFile.length() < 20480L
                && (estimateSize(set)) < 20480L)
            {
                lastFile.write(set, true);
                // No new file was created, so queue insertion and the 100-file cap are skipped.
                return;
            } else {
                file.write(set, false);
            }
        }

        fileQueue.insertLast(file);
        // Keep at most 100 files; the oldest one is dropped.
        if (fileQueue.size() > 100) {
            LogFile headFile = fileQueue.takeFirst();
            if (headFile.exists() && !headFile.delete()) {
                System.out.println("Failed to delete file.");
            }
        }
    }

    @Override
    public synchronized boolean remove(LogDataSet set) {
        String fileName = fileNameFor(set.getId());
        LogFile file = new LogFile(fileName);
        return file.delete();
    }

    private String fileNameFor(UUID uuid) {
        return dir.getAbsolutePath() + File.separator + uuid.toString() + ".tlog";
    }

    /**
     * Measures a batch by Java-serializing each entry into memory. On an IOException it returns
     * 20480, which fails save's under-20 KB check and forces a new file.
     */
    static long estimateSize(LogDataSet set) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(baos);
            for (LogData log : set) {
                out.writeObject(log);
            }
            return baos.toByteArray().length;
        } catch (IOException e) {
            e.printStackTrace();
            return 20480L;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
