/*
 * Reads the active network from the ConnectivityManager, both for one-off checks and on change
 * broadcasts. isConnected asks once. addListener registers a receiver on the application context
 * for connectivity broadcasts and hands the listener the network that is active at each delivery.
 */
package com.pridalio.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connectivity.
 */
public final class NetworkMonitor {

    private NetworkMonitor() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo network = activeNetwork(context);
        return network != null && network.isConnected();
    }

    /**
     * The listener hears each connectivity change from now on.
     */
    @SuppressWarnings("deprecation")
    public static void addListener(Context context, NetworkListener listener) {
        // Registered on the application context, so the receiver is tied to the app rather than to
        // the context passed in.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Re-reads the active network at delivery instead of using the broadcast's extras,
                // so the listener gets null when there is none.
                listener.onNetworkChanged(activeNetwork(receiverContext));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
