/*
 * Checks a purchase's RSA signature against a base64 X.509 public key and reports the outcome
 * through the listener's callbacks, always handing back the Purchase the listener was built with.
 * verifyPurchase runs synchronously on the caller's thread. Empty input, a key that fails to
 * decode or parse, a failed check, or an exception while checking each end in
 * onSignatureVerificationFailed with a message. Only a passing check reaches
 * onSignatureVerificationSuccess.
 */
package com.aldelia.plugin;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class Security {
    private final static String TAG = "IABUtil/Security";

    public static abstract class VerificationListener {
        /**
         * Kept only so verifyPurchase can pass it back in the callback; the check itself uses the
         * separate string arguments, not this Purchase.
         */
        private final Purchase purchase;

        public VerificationListener(Purchase purchase) {
            this.purchase = purchase;
        }

        public abstract void onSignatureVerificationSuccess(Purchase p);

        public abstract void onSignatureVerificationFailed(Purchase p, String error);
    }

    // Checks the base64 signature of signedData with the base64 X.509 RSA public key (SHA1withRSA)
    public static void verifyPurchase(String base64PublicKey, String signedData, String signature, VerificationListener listener) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            listener.onSignatureVerificationFailed(listener.purchase, "purchase verification failed: missing data");
            return;
        }
        PublicKey key;
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (Exception e) {
            Log.e(TAG, "Invalid key specification.", e);
            listener.onSignatureVerificationFailed(listener.purchase, "invalid public key: " + e);
            return;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The bytes come from the default charset, so they must match the bytes that were
            // signed for that string.
            sig.update(signedData.getBytes());
            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                listener.onSignatureVerificationFailed(listener.purchase, "signature verification failed");
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "Signature exception.", e);
            listener.onSignatureVerificationFailed(listener.purchase, "signature verification failed: " + e);
            return;
        }
        listener.onSignatureVerificationSuccess(listener.purchase);
    }
}
