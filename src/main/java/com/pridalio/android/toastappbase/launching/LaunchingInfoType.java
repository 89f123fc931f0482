package com.pridalio.android.toastappbase.launching;

/**
 * The outer task is not stored; the constructor only calls super.
 */
class LaunchingInfoType extends com.google.gson.b.a_2<BaseLaunchingInfo> {

    LaunchingInfoType(LaunchingCheckTask outer) {
        super();
    }

}
