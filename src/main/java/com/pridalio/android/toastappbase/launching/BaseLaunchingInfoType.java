package com.pridalio.android.toastappbase.launching;

/**
 * Empty subclass; its generic superclass carries BaseLaunchingInfo for the androidClient member in
 * parseLaunchingInfo.
 */
final class BaseLaunchingInfoType extends com.google.gson.b.a_2<BaseLaunchingInfo> {

}
