/*
 * Reports whether an active network exists and is available, reading it from the
 * ConnectivityManager of the held application context.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.ContextHolder;

public class NetworkState {
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) ContextHolder.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivity.getActiveNetworkInfo();

        boolean conneceted = false;
        if (info != null && info.isAvailable()) {
            conneceted = true;
        }
        return conneceted;
    }
}
