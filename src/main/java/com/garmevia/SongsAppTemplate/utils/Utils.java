/*
 * Static helpers that screens call directly: a recursive typeface setter, a connectivity check and
 * an OK-only alert built from string resources.
 */
package com.garmevia.SongsAppTemplate.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Helpers shared by the screens: the app's font, connectivity and a plain alert.
 */
public class Utils {

    /**
     * Sets the app's typeface on every TextView under the given view.
     */
    public static void overrideFonts(Context context, View v) {
        // Groups are walked depth first; views that are neither a group nor a TextView are left as
        // they are.
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                overrideFonts(context, group.getChildAt(i));
            }
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(Typeface.SANS_SERIF);
        }
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service, no active network and a network that is present but not
        // connected all count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Both message and title are string resource ids; the OK button has no listener and only
     * closes the dialog.
     */
    public static void showDialog(Context context, int message, int title) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }
}
