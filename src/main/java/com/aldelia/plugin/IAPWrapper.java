/*
 * Relays results of the purchase plug-in to a game-side listener: each static method logs its
 * arguments and forwards them unchanged to whatever listener setListener stored last. There is one
 * static listener, so a later setListener replaces the earlier one for every caller, and results
 * that arrive while it is null are only logged.
 */
package com.aldelia.plugin;

import android.util.Log;

import java.util.Arrays;

public class IAPWrapper {
    private final static String TAG = "IAPWrapper";

    // The game's side: gets every result of the plug-in
    public interface Listener {
        void onInitialized(boolean success);

        void onPayResult(InterfaceIAP iap, int ret, String... info);

        void onRestoreComplete(boolean success, String msg);

        void onRequestResult(InterfaceIAP iap, int ret, String msg, String products);
    }

    private static Listener listener = null;

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void onInitialized(boolean success) {
        Log.d(TAG, "onInitialized:" + success);
        if (listener != null)
            listener.onInitialized(success);
    }

    // (ret, msg) or (ret, sku, originalJson, signature, orderId)
    public static void onPayResult(InterfaceIAP iap, int ret, String... info) {
        // The varargs array is forwarded as the same String[] object that was logged, not as a
        // copy.
        Log.d(TAG, "onPayResult:" + ret + " " + Arrays.toString(info));
        if (listener != null)
            listener.onPayResult(iap, ret, info);
    }

    public static void onRestoreComplete(boolean success, String msg) {
        Log.d(TAG, "onRestoreComplete:" + success + " " + msg);
        if (listener != null)
            listener.onRestoreComplete(success, msg);
    }

    public static void onRequestResult(InterfaceIAP iap, int ret, String msg, String products) {
        Log.d(TAG, "onRequestResult:" + ret + " " + msg + " " + products);
        if (listener != null)
            listener.onRequestResult(iap, ret, msg, products);
    }
}
