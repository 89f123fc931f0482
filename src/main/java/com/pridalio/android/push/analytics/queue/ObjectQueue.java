package com.pridalio.android.push.analytics.queue;

import com.pridalio.android.push.PushLog;

import java.io.IOException;

/**
 * A FileQueue of objects, turned into bytes by the serializer.
 */
public class ObjectQueue<T> {
    private final FileQueue fileQueue;
    private final Serializer serializer;

    public ObjectQueue(FileQueue fileQueue, Serializer serializer) {
        this.fileQueue = fileQueue;
        this.serializer = serializer;
    }

    /**
     * An entry that can't be written is dropped and logged.
     */
    public void put(T entry) throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        try {
            fileQueue.add(serializer.serialize(entry));
        } catch (IOException e) {
            PushLog.logError("ObjectQueue", "Failed to store an entry", e);
        }
    }

    /**
     * The oldest entry, or null when the queue is empty.
     */
    @SuppressWarnings("unchecked")
    public T peek() throws IOException {
        byte[] bytes = fileQueue.peek();
        if (bytes == null) {
            return null;
        }
        try {
            return (T) serializer.deserialize(bytes);
        } catch (ClassNotFoundException e) {
            throw new IOException("Unreadable entry", e);
        }
    }

    public void remove() throws IOException {
        fileQueue.remove();
    }

    public int size() {
        return fileQueue.size();
    }
}
