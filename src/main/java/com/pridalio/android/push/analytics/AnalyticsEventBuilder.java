package com.pridalio.android.push.analytics;

import android.content.Context;

import com.pridalio.android.ServiceZone;
import com.pridalio.android.ToastCore;
import com.pridalio.android.push.message.ToastPushMessage;

import java.util.Date;

/**
 * An event of the given type ("RECEIVED" or "OPENED") for a message, under the project's key and
 * service zone from the SDK's manifest settings.
 */
class AnalyticsEventBuilder {
    final String eventType;
    final String appKey;
    final ServiceZone serviceZone;
    final Date date = new Date();
    String pushType;
    String receiptData;

    AnalyticsEventBuilder(Context context, String eventType) {
        this.eventType = eventType;
        this.appKey = ToastCore.getInstance().getProjectId();
        this.serviceZone = appKey == null ? null : ToastCore.getInstance().getServiceZone();
    }

    AnalyticsEventBuilder setMessage(ToastPushMessage message) {
        this.pushType = message.getPushType();
        this.receiptData = message.getReceiptData();
        return this;
    }

    AnalyticsEvent build() {
        return new AnalyticsEvent(this);
    }
}
