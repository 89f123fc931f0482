package com.pridalio.android.logger.storage;

import com.pridalio.android.logger.LogData;
import com.pridalio.android.logger.LogDataSet;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A .tlog file: a sequence of records, each the length of a Java-serialized list of logs followed
 * by that list, so sets can be appended.
 */
class LogFile extends File {

    LogFile(String path) {
        super(path);
    }

    LogFile(File file) {
        super(file.getPath());
    }

    /**
     * Oldest first, as the storage's queue takes its head as the oldest: by the time the file was
     * last written, then by path.
     */
    @Override
    public int compareTo(File other) {
        int byAge = Long.compare(lastModified(), other.lastModified());
        return byAge != 0 ? byAge : super.compareTo(other);
    }

    List<LogData> read() throws IOException, ClassNotFoundException {
        List<LogData> logs = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(this)))) {
            while (true) {
                int length;
                try {
                    length = in.readInt();
                } catch (EOFException end) {
                    return logs;
                }
                byte[] record = new byte[length];
                in.readFully(record);
                try (ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(record))) {
                    @SuppressWarnings("unchecked")
                    List<LogData> part = (List<LogData>) objects.readObject();
                    logs.addAll(part);
                }
            }
        }
    }

    void write(LogDataSet set, boolean append) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream objects = new ObjectOutputStream(bytes)) {
            objects.writeObject(new ArrayList<>(set.getLogs()));
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(this, append))) {
            out.writeInt(bytes.size());
            bytes.writeTo(out);
        }
    }
}
