/*
 * Gson type token that keeps LaunchingPayload's JsonObject argument through type erasure.
 */
package com.pridalio.android.toastappbase.launching;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

class LaunchingPayloadType2 extends TypeToken<LaunchingPayload<JsonObject>> {
    LaunchingPayloadType2(LaunchingCheckTask outer) {
        super();
    }
}
