/*
 * Routes the launch by network state. With an active network it starts MainActivity and finishes
 * itself at once, so Back from the main screen does not return here. Without one it shows a dialog
 * whose only button closes this screen.
 */
package com.ixvevio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

/**
 * The launcher. It opens the main screen when a network is up, and tells the user when none is.
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a null result counts as no network; a NetworkInfo that exists but is not connected
        // still takes the MainActivity branch.
        if (cm.getActiveNetworkInfo() != null) {
            Intent openMain = new Intent(Splash.this, MainActivity.class);
            // Without the transition animation the splash hands over to the main screen with no
            // visible switch.
            openMain.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(openMain);
            finish();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Splash.this);
            // Not cancelable, so Back or a tap outside cannot close the dialog and leave an empty
            // splash behind; Dismiss is the only way out, and it also finishes the activity.
            alertDialogBuilder
                    .setMessage(R.string.no_network)
                    .setCancelable(false)
                    .setTitle("No Network")
                    .setIcon(R.drawable.chapped_drop_icon_low)
                    .setNeutralButton("Dismiss",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.cancel();
                                    finish();
                                }
                            });
            alertDialogBuilder.create().show();
        }
    }
}
