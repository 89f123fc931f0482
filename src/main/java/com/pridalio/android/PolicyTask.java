package com.pridalio.android;

import com.pridalio.android.launching.EventPayload;

/**
 * Builds the payload, lets the action mark it and hands it to the daily upload; nothing is
 * uploaded when the app details already went out today.
 */
class PolicyTask implements Runnable {
    final CoreProcessor processor;
    final PolicyAction action;

    PolicyTask(CoreProcessor processor, PolicyAction action) {
        this.processor = processor;
        this.action = action;
    }

    @Override
    public void run() {
        if (!processor.isAppDetailsDue()) {
            AppLogger.info("ToastCoreProcessor", "App details were already uploaded today.");
            return;
        }
        EventPayload payload = processor.configStore.createPayload();
        action.apply(payload);
        processor.uploadPayload(payload, processor.policies);
    }
}
