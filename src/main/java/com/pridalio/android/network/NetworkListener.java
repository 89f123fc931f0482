package com.pridalio.android.network;

import android.net.NetworkInfo;

/**
 * Hears the device's connectivity change; the network is null when there is none.
 */
public abstract class NetworkListener {

    public NetworkListener() {
    }

    public abstract void onNetworkChanged(NetworkInfo network);
}
