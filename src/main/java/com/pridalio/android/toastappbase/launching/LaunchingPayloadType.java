package com.pridalio.android.toastappbase.launching;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * Empty subclass; its generic superclass carries the LaunchingPayload<JsonObject> type used in
 * parseLaunchingInfo.
 */
final class LaunchingPayloadType extends TypeToken<LaunchingPayload<JsonObject>> {

}
