/*
 * Drives AldeLiaIABBillingClient against the billing stub and checks the lines that setUp's
 * IAPWrapper listener appends to results, one per callback with its arguments joined by spaces.
 * Purchases are staged with pay, which signs a purchase JSON with the class key and hands it to
 * the stub store; purchase then runs the flow. owned asks the store whether an order is still
 * held, which tells consumed purchases apart from kept ones.
 */
package com.aldelia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The stand-in's store lives as long as the JVM: each test uses skus and tokens of its own.
@RunWith(RobolectricTestRunner.class)
public class AldeLiaIABBillingClientTest {
    /**
     * One RSA key pair for the whole class: publicKey gives its public half to the client as the
     * "key" item and pay signs with the private half.
     */
    private static final KeyPair KEYS = newKeyPair();

    private final List<String> results = new ArrayList<>();
    private AldeLiaIABBillingClient client;

    @Before
    public void setUp() {
        IAPWrapper.setListener(new IAPWrapper.Listener() {
            public void onInitialized(boolean success) {
                results.add("init " + success);
            }

            public void onPayResult(InterfaceIAP iap, int ret, String... info) {
                results.add("pay " + ret + " " + String.join(" ", info));
            }

            public void onRestoreComplete(boolean success, String msg) {
                results.add("restore " + success + " " + msg);
            }

            public void onRequestResult(InterfaceIAP iap, int ret, String msg, String products) {
                results.add("request " + ret + " " + msg + " " + products);
            }
        });
        client = new AldeLiaIABBillingClient(Robolectric.buildActivity(Activity.class).setup().get());
        // Runs what the client queued on the main looper, which should record "init true"; this is
        // why each test reads its own results from index 1.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void init(String key) {
        Map<String, String> info = new HashMap<>();
        // gems has no type word and coins says Consumable with a capital, yet tests expect both to
        // be consumed; noads is never consumed.
        info.put("items", "{\"gems\": {\"id\": \"sku.gems\"}, \"coins\": {\"id\": \"sku.coins\", \"type\": \"Consumable\"},"
                + " \"noads\": {\"id\": \"sku.noads\", \"type\": \"non_consumable\"}, \"vip\": {\"id\": \"sku.vip\", \"type\": \"subs\"}}");
        info.put("key", key);
        client.initIAP(info, "");
    }

    private static String publicKey() {
        return Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
    }

    private static String purchaseJson(String sku, String order) {
        // The token is "token." plus the order id, so distinct orders get distinct tokens, as the
        // stub's consumeAsync removes the first match.
        return "{\"orderId\":\"" + order + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"token." + order + "\"}";
    }

    // The store makes the next flow for sku pay with a purchase signed by the test's key
    private static String pay(String sku, String order, boolean goodSignature) throws Exception {
        String json = purchaseJson(sku, order);
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(KEYS.getPrivate());
        // The bad signature signs the JSON plus one space: valid RSA over other bytes, so it fails
        // the comparison rather than decoding.
        s.update((goodSignature ? json : json + " ").getBytes());
        String signature = Base64.getEncoder().encodeToString(s.sign());
        BillingClient.payNextFlow(new Purchase(json, signature));
        return json + " " + signature + " " + order;
    }

    private static boolean owned(String type, String order) {
        // A new client built with no context sees the same process-wide store, so it can look up
        // what the tested client bought.
        for (Purchase p : BillingClient.newBuilder(null).build().queryPurchases(type).getPurchasesList()) {
            if (p.getOrderId().equals(order))
                return true;
        }
        return false;
    }

    @Test
    public void connectsOnTheMainThreadAndReportsInitialized() {
        assertEquals(Arrays.asList("init true"), results);
    }

    @Test
    public void requestProductsReportsInAppThenSubscriptionDetails() throws Exception {
        init(null);
        BillingClient.putOnSale(new SkuDetails("{\"productId\":\"sku.gems\",\"type\":\"inapp\",\"title\":\"Gems\",\"description\":\"A bag\","
                + "\"price\":\"$0.99\",\"price_currency_code\":\"USD\",\"price_amount_micros\":990000}"));
        BillingClient.putOnSale(new SkuDetails("{\"productId\":\"sku.vip\",\"type\":\"subs\",\"title\":\"VIP\",\"description\":\"Monthly\","
                + "\"price\":\"$4.99\",\"price_currency_code\":\"USD\",\"price_amount_micros\":4990000}"));
        // sku.other is on sale but not among the items, so it must be left out, leaving gems then
        // vip.
        BillingClient.putOnSale(new SkuDetails("{\"productId\":\"sku.other\",\"type\":\"inapp\",\"title\":\"Other\"}"));
        client.requestProducts();

        assertEquals(2, results.size());
        assertTrue(results.get(1).startsWith("request 0  "));
        // The two spaces after "request 0" come from "request " + ret + " " + msg + " " + products
        // with msg empty.
        JSONArray list = new JSONArray(results.get(1).substring("request 0  ".length()));
        assertEquals(2, list.length());
        JSONObject gems = list.getJSONObject(0);
        assertEquals("sku.gems", gems.getString("id"));
        assertEquals("Gems", gems.getString("title"));
        assertEquals("A bag", gems.getString("desc"));
        assertEquals("$0.99", gems.getString("price"));
        assertEquals("USD", gems.getString("currencyCode"));
        assertEquals(0.99, gems.getDouble("priceValue"), 1e-9);
        assertEquals("sku.vip", list.getJSONObject(1).getString("id"));
    }

    @Test
    public void paidPurchaseIsVerifiedReportedAndConsumed() throws Exception {
        init(publicKey());
        String paid = pay("sku.coins", "p4", true);
        client.purchase("sku.coins", 1);

        assertEquals("pay 0 sku.coins " + paid, results.get(1));
        // coins is a consumable and auto-consume is on, so once reported the purchase must be gone
        // from the store.
        assertFalse(owned(BillingClient.SkuType.INAPP, "p4"));
    }

    @Test
    public void purchaseRules() throws Exception {
        init(publicKey());
        pay("sku.gems", "bad", false);
        // The store paid, so the failure comes from the client's own check against publicKey().
        client.purchase("sku.gems", 1);
        assertTrue(results.get(1).startsWith("pay 1 Signature verification failed"));

        // Nothing is staged now, so the stub answers USER_CANCELED, which is 1, and the client is
        // expected to report ret 2 with "1" and "user canceled".
        client.purchase("sku.gems", 1);
        assertEquals("pay 2 1 user canceled", results.get(2));

        client.enableUserSideVerification(true);
        String unchecked = pay("sku.gems", "user", false);
        client.purchase("sku.gems", 1);
        assertEquals("pay 0 sku.gems " + unchecked, results.get(3));

        // a consumable without a type word is consumed at once, a non-consumable never
        assertFalse(owned(BillingClient.SkuType.INAPP, "user"));
        pay("sku.noads", "noads", true);
        client.purchase("sku.noads", 1);
        assertTrue(owned(BillingClient.SkuType.INAPP, "noads"));

        client.setAutoConsume(false);
        pay("sku.gems", "kept", true);
        client.purchase("sku.gems", 1);
        assertTrue(owned(BillingClient.SkuType.INAPP, "kept"));
    }

    @Test
    public void restoreReportsEachOwnedPurchaseWithAGoodSignature() throws Exception {
        init(publicKey());
        String noads = pay("sku.noads", "r1", true);
        client.purchase("sku.noads", 1);
        String vip = pay("sku.vip", "r2", true);
        client.purchase("sku.vip", 1);
        pay("sku.noads", "r3", false);
        client.enableUserSideVerification(true);
        // r3 has a bad signature but is bought while verification is skipped, so it ends up owned
        // next to r1 and r2.
        client.purchase("sku.noads", 1);
        client.enableUserSideVerification(false);
        results.clear();

        // Expected: a ret 3 pay line for each owned purchase that passes the check, then "restore
        // true" with an empty message. The test uses contains because the store may hold purchases
        // from other tests.
        client.restorePurchase();

        assertTrue(results.contains("pay 3 sku.noads " + noads));
        assertTrue(results.contains("pay 3 sku.vip " + vip));
        for (String r : results)
            assertFalse(r.contains("\"r3\""));
        assertEquals("restore true ", results.get(results.size() - 1));
    }

    @Test
    public void consumeProductByNameConsumesOnlyAConsumable() throws Exception {
        init(null);
        client.setAutoConsume(false);
        pay("sku.coins", "c1", true);
        client.purchase("sku.coins", 1);
        pay("sku.noads", "c2", true);
        client.purchase("sku.noads", 1);

        // consumeProduct takes the item name, not the sku; noads is non_consumable, so c2 must
        // stay owned.
        client.consumeProduct("coins");
        client.consumeProduct("noads");

        assertFalse(owned(BillingClient.SkuType.INAPP, "c1"));
        assertTrue(owned(BillingClient.SkuType.INAPP, "c2"));
    }

    @Test
    public void versionIs001() {
        assertEquals("0.0.1", client.getVersion());
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            return g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
