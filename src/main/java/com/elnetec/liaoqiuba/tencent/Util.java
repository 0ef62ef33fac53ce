/*
 * Checks for a connected network and builds the dialogs an activity returns from onCreateDialog:
 * an indeterminate progress dialog the user cannot cancel, and an error dialog with an OK button.
 * switchWaitingDialog then shows or dismisses a managed dialog by id, so the activity must create
 * the dialog under that same id.
 */
package com.elnetec.liaoqiuba.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helpers of the AV rooms: network check and the waiting/error dialogs of Activity.onCreateDialog.
 */
public class Util {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Dialog newProgressDialog(Context context, int messageId) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        // Not cancelable, so the wait ends only when code dismisses it.
        dialog.setCancelable(false);
        dialog.setMessage(context.getString(messageId));
        return dialog;
    }

    public static Dialog newErrorDialog(Context context, int messageId) {
        return new AlertDialog.Builder(context).setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null).create();
    }

    /** Shows (through Activity.showDialog) or dismisses the managed dialog with this id. */
    public static void switchWaitingDialog(Context context, ProgressDialog dialog, int dialogId, boolean show) {
        // context must be an Activity, or the cast throws ClassCastException.
        if (show) {
            // The dialog is null until showDialog first creates it, so null is shown too; a dialog
            // already showing is left alone.
            if (dialog == null || !dialog.isShowing()) {
                ((Activity) context).showDialog(dialogId);
            }
        } else if (dialog != null && dialog.isShowing()) {
            ((Activity) context).dismissDialog(dialogId);
        }
    }
}
