package com.pridalio.android;

import com.pridalio.android.launching.EventPayload;

/**
 * Runs when the policies change while the processor is active.
 */
class PolicyUpdateTask implements PolicyAction {
    final CoreProcessor processor;

    PolicyUpdateTask(CoreProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void apply(EventPayload payload) {
        payload.setTrigger("policyUpdate");
    }
}
