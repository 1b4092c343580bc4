// Stand-in for Google Play's billing service (Billing Library 1.x API): not the library, only what this project calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
