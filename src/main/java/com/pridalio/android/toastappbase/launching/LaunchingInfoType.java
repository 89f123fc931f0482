/*
 * Gson type token for BaseLaunchingInfo, used by parsePayload for androidClient.
 */
package com.pridalio.android.toastappbase.launching;

import com.google.gson.reflect.TypeToken;

class LaunchingInfoType extends TypeToken<BaseLaunchingInfo> {

    LaunchingInfoType(LaunchingCheckTask outer) {
        super();
    }

}
