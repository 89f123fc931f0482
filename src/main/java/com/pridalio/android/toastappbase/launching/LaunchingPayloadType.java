package com.pridalio.android.toastappbase.launching;

import com.google.gson.t;

/**
 * Empty subclass; its generic superclass carries the LaunchingPayload<t> type used in
 * parseLaunchingInfo.
 */
final class LaunchingPayloadType extends com.google.gson.b.a_2<LaunchingPayload<t>> {

}
