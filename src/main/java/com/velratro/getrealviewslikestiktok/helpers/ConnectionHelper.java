/*
 * Network helpers. isOnline asks ConnectivityManager for the active network and reports whether it
 * is connected. setAlert shows a connection-warning dialog that either just closes or ends the
 * process.
 */
package com.velratro.getrealviewslikestiktok.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velratro.getrealviewslikestiktok.R;

public class ConnectionHelper {

    public static boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return (networkInfo.isConnected());

        } catch (NullPointerException e) {
            return false;
        }

    }

    public static void setAlert(Context context, Boolean exit){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(context.getString(R.string.message_alert_connexion_title));
        alertDialog.setMessage(context.getString(R.string.message_alert_connexion_body));
        if (exit){

            // In exit mode, OK calls System.exit(0) and the dialog cannot be cancelled, so the
            // only way forward is to quit the app.
            alertDialog.setButton(context.getResources().getString(R.string.ok), (dialog, which) -> System.exit(0));
            alertDialog.setCancelable(false);
        } else {
            alertDialog.setButton(context.getResources().getString(R.string.ok), (DialogInterface.OnClickListener) null);

        }
        alertDialog.show();
    }
}
