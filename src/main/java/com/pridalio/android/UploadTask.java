/*
 * Runnable that sends one event payload through the processor's DataCollector, then records usage
 * through UsageAudit. Before sending, it works out which optional fields to disable from the
 * policy list it was given.
 */
package com.pridalio.android;

import com.pridalio.android.audit.UsageAudit;
import com.pridalio.android.collector.DataKey;
import com.pridalio.android.launching.EventPayload;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class UploadTask implements Runnable {
    final CoreProcessor processor;
    final EventPayload payload;
    final List excludedFields;

    UploadTask(CoreProcessor processor, List excludedFields, EventPayload payload) {
        this.processor = processor;
        this.excludedFields = excludedFields;
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            AppLogger.info("ToastCoreProcessor", "Transfer the collection" +
                    " indicator.");

            // Optional fields that are not listed in the given policies are excluded.
            List disabledFields = null;
            // A null list leaves disabledFields null and passes no exclusions; otherwise every
            // optional field not named in the list is disabled, e.g. a list holding only the
            // app-detail feature name disables the MAC address and Bluetooth list fields.
            if (excludedFields != null) {
                disabledFields = new ArrayList<>(Arrays.asList(
                        DataKey.APP_DETAIL.getFeatureName(),
                        DataKey.MAC_ADDRESS.getFeatureName(),
                        DataKey.BLUETOOTH_LIST.getFeatureName()));
                disabledFields.removeAll(excludedFields);
            }
            AppLogger.info("ToastCoreProcessor", "Exclude fields: " +
                    (disabledFields != null ? disabledFields.toString() : null));
            processor.uploader.report(payload, disabledFields);
            UsageAudit.reportUsage(processor.context, "nbi");
        } catch (MalformedURLException e) {
            // When a MalformedURLException is thrown, it is printed and the rest of the task is
            // skipped.
            e.printStackTrace();
        }
    }
}
