/*
 * Converts analytics events to and from bytes with standard Java object serialization, for the
 * object queue that stores them in its file.
 */
package com.pridalio.android.push.analytics.transfer;

import com.pridalio.android.push.analytics.AnalyticsEvent;
import com.pridalio.android.push.analytics.queue.Serializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class EventSerializer implements Serializer {

    @Override
    public byte[] serialize(Object entry) throws IOException {
        // Any other entry type fails here with ClassCastException.
        AnalyticsEvent event = (AnalyticsEvent) entry;
        return serializeEvent(event);
    }

    @Override
    public Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        return deserializeEvent(bytes);
    }

    public byte[] serializeEvent(AnalyticsEvent event) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos =  new ObjectOutputStream(baos);
        oos.writeObject(event);
        return baos.toByteArray();
    }

    public AnalyticsEvent deserializeEvent(byte[] bytes) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        // Data written by an incompatible AnalyticsEvent class fails with InvalidClassException,
        // an IOException; bytes that hold some other class fail at the cast.
        return (AnalyticsEvent) ois.readObject();
    }
}
