/*
 * Holds the records in a list and mirrors it to one file. The constructor loads the file once, and
 * every add or remove rewrites the whole file as a record count followed by length-prefixed
 * records. add, peek, remove and size synchronize on the queue, so the list and the file change
 * together.
 */
package com.pridalio.android.push.analytics.queue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A first-in first-out queue of byte records kept in one file, so it survives the process. The
 * file holds at most maxBytes of records; adding past that drops the oldest. With sync each change
 * is forced to the disk.
 */
public class FileQueue {
    private final File file;
    private final int maxBytes;
    private final boolean sync;
    private final List<byte[]> records = new ArrayList<>();

    public FileQueue(File file, int maxBytes, boolean sync) throws IOException {
        this.file = file;
        this.maxBytes = maxBytes;
        this.sync = sync;
        File dir = file.getParentFile();
        // Missing parent directories are created first; if that fails, construction fails with
        // IOException.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        if (file.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    byte[] record = new byte[in.readInt()];
                    in.readFully(record);
                    records.add(record);
                }
            }
        }
    }

    public synchronized void add(byte[] record) throws IOException {
        records.add(record);
        // The size() > 1 guard keeps the newest record even when it alone exceeds maxBytes.
        // Example with maxBytes 20 and records of 5 then 6 bytes: 4 + 9 + 10 = 23, so the 5-byte
        // record goes, leaving 14.
        while (records.size() > 1 && size(records) > maxBytes) {
            records.remove(0);
        }
        write();
    }

    public synchronized byte[] peek() {
        return records.isEmpty() ? null : records.get(0);
    }

    public synchronized void remove() throws IOException {
        if (!records.isEmpty()) {
            records.remove(0);
            write();
        }
    }

    public synchronized int size() {
        return records.size();
    }

    private static int size(List<byte[]> records) {
        // Counts bytes exactly as write lays them out: 4 for the count, then 4 for each length
        // prefix plus the record's data.
        int bytes = 4;
        for (byte[] record : records) {
            bytes += 4 + record.length;
        }
        return bytes;
    }

    private void write() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(records.size());
        for (byte[] record : records) {
            out.writeInt(record.length);
            out.write(record);
        }
        // The snapshot is built in memory before the file is opened, because opening truncates it;
        // with sync the bytes are forced to the device before close.
        try (FileOutputStream file = new FileOutputStream(this.file)) {
            bytes.writeTo(file);
            if (sync) {
                file.getFD().sync();
            }
        }
    }
}
