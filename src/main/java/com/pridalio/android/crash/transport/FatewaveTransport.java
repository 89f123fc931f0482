package com.pridalio.android.crash.transport;

import com.pridalio.android.ToastCore;

/**
 * The SDK session a crash belongs to: enabled once a session has started.
 */
public class FatewaveTransport {

    public boolean isEnabled() {
        return getSessionId() != null;
    }

    public String getSessionId() {
        return ToastCore.getInstance().getSessionId();
    }
}
