package com.pridalio.android.push.analytics.queue;

import java.io.IOException;

/**
 * Turns queue entries into bytes and back.
 */
public interface Serializer {
    byte[] serialize(Object entry) throws IOException;

    Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException;
}
