/*
 * Runs a whole game session against the billing stub and prints every plug-in callback to standard
 * output instead of asserting. The listener is set on IAPWrapper before the client is built, so
 * the connect result can be printed. Then initIAP names the items and the stub store is stocked
 * with the three skus. After that the session requests products, buys coins, restores purchases
 * and consumes coins, in that order.
 */
package com.aldelia.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

// The game's part, run under Robolectric: mvn -q test -Dtest=GameExample
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IAPWrapper.setListener(new IAPWrapper.Listener() {
            public void onInitialized(boolean success) {
                System.out.println("onInitialized: " + success);
            }

            public void onPayResult(InterfaceIAP iap, int ret, String... info) {
                System.out.println("onPayResult: " + ret + " " + Arrays.toString(info));
            }

            public void onRestoreComplete(boolean success, String msg) {
                System.out.println("onRestoreComplete: " + success + " " + msg);
            }

            public void onRequestResult(InterfaceIAP iap, int ret, String msg, String products) {
                System.out.println("onRequestResult: " + ret + " " + msg + " " + products);
            }
        });
        AldeLiaIABBillingClient client = new AldeLiaIABBillingClient(activity);
        // Executes main-looper work queued while the client was built, so onInitialized prints
        // before initIAP runs.
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> info = new HashMap<>();
        // Item names are what consumeProduct takes; ids are the skus queried, and only those also
        // on sale with a matching type come back.
        info.put("items", "{\"coins\": {\"id\": \"com.game.coins\", \"type\": \"consumable\"},"
                + " \"noads\": {\"id\": \"com.game.noads\", \"type\": \"non_consumable\"},"
                + " \"vip\": {\"id\": \"com.game.vip\", \"type\": \"subs\"}}");
        client.initIAP(info, "");

        // the store's side: the products on sale
        BillingClient.putOnSale(new SkuDetails("{\"productId\":\"com.game.coins\",\"type\":\"inapp\",\"title\":\"100 coins\","
                + "\"description\":\"A pile of coins\",\"price\":\"$0.99\",\"price_currency_code\":\"USD\",\"price_amount_micros\":990000}"));
        BillingClient.putOnSale(new SkuDetails("{\"productId\":\"com.game.noads\",\"type\":\"inapp\",\"title\":\"No ads\","
                + "\"description\":\"Removes the ads\",\"price\":\"$2.99\",\"price_currency_code\":\"USD\",\"price_amount_micros\":2990000}"));
        BillingClient.putOnSale(new SkuDetails("{\"productId\":\"com.game.vip\",\"type\":\"subs\",\"title\":\"VIP\","
                + "\"description\":\"Monthly VIP\",\"price\":\"$4.99\",\"price_currency_code\":\"USD\",\"price_amount_micros\":4990000}"));

        client.requestProducts();
        // No payNextFlow call stages this sku, so the stub answers unpaid and no coin purchase
        // becomes owned.
        client.purchase("com.game.coins", 1);
        client.restorePurchase();
        client.consumeProduct("coins");
        System.out.println("getVersion: " + client.getVersion());
    }
}
