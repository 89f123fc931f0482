/*
 * Reports the device's connection as one of the AppConstants network codes, through a single
 * shared instance created when the class loads.
 */
package com.veltetor.student.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Network Checker
 */
public class NetworkChecker {

    /** Instance*/
    private static NetworkChecker ourInstance = new NetworkChecker();
    /** ConnectivityManager */
    ConnectivityManager connectivityManager;

    /**
     * Return the shared instance
     *
     * @return
     */
    public static NetworkChecker getInstance() {
        return ourInstance;
    }

    /**
     * Return network status
     *
     * @param context
     * @return status
     */
    public int getNetworkStatus(Context context){
        // Stays networkNone unless one of the checks below passes.
        int status = AppConstants.networkNone;

        try{
            // Looked up again on each call and stored in the shared field, so the field holds the
            // manager from the most recent context.
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            //checking available
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // The three checks run in order and each match overwrites the last, so wifi outranks
            // mobile and mobile outranks a generic active network. With both mobile and wifi
            // connected, the result is networkWifi.
            if (info != null && info.isAvailable() && info.isConnected()) {
                status = AppConstants.networkActive;
            }

            //checking mobile state
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobile != null && mobile.isAvailable() && mobile.isConnected()) {
                status = AppConstants.networkMobile;
            }

            //checking wifi state
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI );
            if (wifi != null && wifi.isAvailable() && wifi.isConnected()) {
                status = AppConstants.networkWifi;
            }

        }catch(Exception e){
            // Any exception is logged and the status found so far is returned.
            Log.e("connectivity", e.toString());
        }

        return status;
    }
}
