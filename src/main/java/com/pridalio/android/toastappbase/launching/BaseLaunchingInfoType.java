/*
 * Gson type token for BaseLaunchingInfo, used by parseLaunchingInfo.
 */
package com.pridalio.android.toastappbase.launching;

import com.google.gson.reflect.TypeToken;

final class BaseLaunchingInfoType extends TypeToken<BaseLaunchingInfo> {

}
