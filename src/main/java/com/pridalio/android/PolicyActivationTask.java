package com.pridalio.android;

import com.pridalio.android.launching.EventPayload;

/**
 * Runs when the processor becomes active, that is on the first activity of the process.
 */
class PolicyActivationTask implements PolicyAction {
    final CoreProcessor processor;

    PolicyActivationTask(CoreProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void apply(EventPayload payload) {
        payload.setTrigger("activation");
    }
}
