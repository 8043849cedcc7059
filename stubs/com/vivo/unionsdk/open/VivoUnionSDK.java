// Stand-in of the vivo union SDK (billing, not rebuilt): pay answers unpaid; exit shows a confirm/cancel dialog.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class VivoUnionSDK {
    /**
     * Only logs the call, while vivo's SDK initialises its services here.
     */
    public static void initSdk(Context context, String appId, boolean debug) {
        Log.i("VivoUnionSDK", "initSdk " + appId + " debug=" + debug);
    }

    /**
     * Answers at once on the caller's thread without showing the cashier screen vivo's SDK opens.
     */
    public static void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        callback.onVivoPayResult(payInfo.transNo, false, "unpaid");
    }

    public static void payNow(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int type) {
        pay(activity, payInfo, callback);
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
