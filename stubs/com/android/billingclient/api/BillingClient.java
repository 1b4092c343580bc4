// Stand-in for Google Play's billing service (Billing Library 1.x API): not the library, only what this project calls.
// The store's side lives here, one store per process; answers come at once, on the caller's thread.
// A purchase flow answers unpaid (USER_CANCELED) unless a test's own call to payNextFlow made that sku pay.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<SkuDetails> onSale = new ArrayList<>();
    private static final Map<String, List<Purchase>> owned = new HashMap<>();
    private static final Map<String, Purchase> paying = new HashMap<>();

    /** The store's side: puts a product on sale. */
    public static void putOnSale(SkuDetails details) {
        onSale.add(details);
    }

    /** A test's own call only: the next purchase flow for this purchase's sku pays with it. */
    public static void payNextFlow(Purchase purchase) {
        paying.put(purchase.getSku(), purchase);
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while the library's builder keeps it to bind to the Play
     * billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener l) {
        ready = true;
        l.onBillingSetupFinished(BillingResponse.OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails d : onSale) {
            if (d.getType().equals(params.getSkuType()) && params.getSkusList().contains(d.getSku())) {
                found.add(d);
            }
        }
        l.onSkuDetailsResponse(BillingResponse.OK, found);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored; the library uses it to show Play's purchase screen.
        Purchase p = paying.remove(params.getSku());
        if (p == null) {
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        } else {
            ownedOf(params.getSkuType()).add(p);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(p);
            listener.onPurchasesUpdated(BillingResponse.OK, purchases);
        }
        return BillingResponse.OK;
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener l) {
        // Gives only purchases still owned, while the library's history also includes the latest
        // consumed or expired purchase for each sku.
        l.onPurchaseHistoryResponse(BillingResponse.OK, new ArrayList<>(ownedOf(skuType)));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(ownedOf(skuType)));
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener l) {
        for (List<Purchase> purchases : owned.values()) {
            for (Purchase p : purchases) {
                if (p.getPurchaseToken().equals(purchaseToken)) {
                    purchases.remove(p);
                    l.onConsumeResponse(BillingResponse.OK, purchaseToken);
                    return;
                }
            }
        }
        l.onConsumeResponse(BillingResponse.ITEM_NOT_OWNED, purchaseToken);
    }

    private static List<Purchase> ownedOf(String skuType) {
        return owned.computeIfAbsent(skuType, k -> new ArrayList<>());
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
