package com.pridalio.android;

import com.pridalio.android.launching.EventPayload;

/**
 * What a PolicyTask does to the payload before the app details are uploaded.
 */
interface PolicyAction {
    void apply(EventPayload payload);
}
