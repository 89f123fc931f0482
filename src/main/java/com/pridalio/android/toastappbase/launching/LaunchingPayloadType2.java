package com.pridalio.android.toastappbase.launching;

import com.google.gson.t;

/**
 * The outer task is not stored; the constructor only calls super.
 */
class LaunchingPayloadType2 extends com.google.gson.b.a_2<LaunchingPayload<t>> {
    LaunchingPayloadType2(LaunchingCheckTask outer) {
        super();
    }
}
