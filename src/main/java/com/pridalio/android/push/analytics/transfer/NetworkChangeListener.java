/*
 * Starts the queue's sender worker when the network connects and stops it when the connection
 * drops.
 */
package com.pridalio.android.push.analytics.transfer;

import android.content.Context;
import android.net.NetworkInfo;

import com.pridalio.android.network.NetworkListener;

class NetworkChangeListener extends NetworkListener {
    
    final AnalyticsQueue queue;
    final Context context;
    
    NetworkChangeListener(AnalyticsQueue queue, Context context) {
        this.queue = queue;
        this.context = context;
    }
    
    @Override
    public void onNetworkChanged(NetworkInfo network) {
        // A null network info counts as disconnected, which stops the worker.
        boolean connected = (network != null) && network.isConnected();
        if (connected) {
            queue.startWorker(context);
        } else {
            queue.stopWorker();
        }
    }
}
