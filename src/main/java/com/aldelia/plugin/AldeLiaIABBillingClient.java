/*
 * Connects the app to Google Play Billing and reports every result through IAPWrapper callbacks.
 * It builds a BillingClient on the main thread and loads a product catalog from JSON into a map
 * keyed by name. It then serves product-detail, purchase, restore and consume requests.
 * Product-detail and purchase-history lookups run as queues: the request method fills the queue
 * and sends the first query, and each async callback sends the next one until the queue is empty,
 * then reports the combined result. Purchases seen so far are kept in one list, with one entry per
 * order id; consumption looks up purchase tokens there. Calls need the client to be ready and
 * initIAP to have run, otherwise they return early or find no products.
 */
package com.aldelia.plugin;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own listener for SKU details, purchase updates and purchase history, so all
 * three async results come back into the callbacks below and share the queue and list fields.
 */
public class AldeLiaIABBillingClient implements InterfaceIAP, SkuDetailsResponseListener, PurchasesUpdatedListener, PurchaseHistoryResponseListener {
    private final static String TAG = "AldeLiaIABBillingClient";

    /**
     * purchase casts this to Activity, so it must be an Activity for a billing flow to launch.
     */
    private Context mContext = null;
    /**
     * Read from the "key" entry in initIAP; when null or empty, signatures are not checked here
     * and purchases are reported as received.
     */
    private String publicKey = null;
    /**
     * When true, the signature check here is skipped even if a key is set.
     */
    private boolean userSideVerification = false;
    /**
     * When true, consumable purchases are consumed as soon as the purchase flow reports them.
     */
    private boolean autoConsume = true;

    private BillingClient billingClient = null;
    /**
     * Keyed by catalog name; lookups by sku scan the values case-insensitively and stop at the
     * first match in hash order.
     */
    private Map<String, IABProduct> mProductMap = new HashMap<>();
    /**
     * requestProducts appends to this queue, and onSkuDetailsResponse removes and sends one entry
     * per callback.
     */
    private List<SkuDetailsParams> mSkuDetailQueryList = new ArrayList<>();
    /**
     * Pending purchase-history SKU types, filled by restorePurchase and drained by
     * onPurchaseHistoryResponse.
     */
    private List<String> mPurchaseHistoryQueryList = new ArrayList<>();
    /**
     * Holds at most one SkuDetails per sku, sent to native in full once the query queue is empty.
     */
    private List<SkuDetails> mSkuDetailList = new ArrayList<>();
    /**
     * Holds one Purchase per order id; entries are added or replaced but this class never clears
     * them.
     */
    private List<Purchase> mPurchaseList = new ArrayList<>();


    /**
     * Saves the context and builds the BillingClient inside a runnable on the main thread, so
     * billingClient stays null until that runnable runs; requests made before then log a warning
     * and return. Both the setup result and a later disconnect are reported through
     * IAPWrapper.onInitialized.
     */
    public AldeLiaIABBillingClient(Context ctx) {
        if (mContext != null) {
            Log.d(TAG, "AldeLiaIABBillingClient just need init once");
            return;
        }

        mContext = ctx;
        final AldeLiaIABBillingClient client = this;
        // 初始化
        AldeLia.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Passing this class as the purchases listener routes billing-flow outcomes to
                // onPurchasesUpdated.
                billingClient = BillingClient.newBuilder(client.mContext).setListener(client).build();
                if (!billingClient.isReady()) {
                    // 初始化
                    Log.d(TAG, "BillingClient: Start connection...");
                    billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(int responseCode) {
                            Log.d(TAG, "onBillingSetupFinished:"+responseCode);
                            if (responseCode == BillingClient.BillingResponse.OK) {
                                IAPWrapper.onInitialized(true);
                            } else {
                                IAPWrapper.onInitialized(false);
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                            Log.d(TAG, "onBillingServiceDisconected");
                            IAPWrapper.onInitialized(false);
                        }
                    });
                }
            }
        });
    }

    public void initStore(String storeInfo) {
    }

    /**
     * Parses info's "items" entry as a JSON object whose keys are product names and whose values
     * hold "id" and an optional "type". Example: {"gems":{"id":"com.x.gems"}} gives name gems, sku
     * com.x.gems, type consumable. The map is cleared first, so a JSON error partway through keeps
     * only the products parsed before it and leaves publicKey as it was.
     */
    @Override
    public void initIAP(Map<String, String> info, String productsStringDef) {
        mProductMap.clear();
        try {
            JSONObject item_data = new JSONObject(info.get("items"));
            for (int i =0; i < item_data.names().length(); i++) {
                IABProduct product = new IABProduct();
                product.name = item_data.names().getString(i);
                // extract data
                JSONObject obj = item_data.getJSONObject(product.name);
                product.sku = obj.getString("id");
                if (obj.has("type")) {
                    // The type is matched by lowercase prefix: "non…" means non-consumable and
                    // "subs…" means subscription. Anything else, and a missing type, means
                    // consumable.
                    String type_str = obj.getString("type").toLowerCase();
                    if (type_str.startsWith("non")) {
                        product.type = IABProduct.NON_CONSUMABLE;
                    }
                    else if (type_str.startsWith("subs")) {
                        product.type = IABProduct.SUBSCRIPTION;
                    }
                    else {
                        product.type = IABProduct.CONSUMABLE;
                    }
                }
                else {
                    product.type = IABProduct.CONSUMABLE;
                }
                // add to product map
                mProductMap.put(product.name, product);
            }
            // The key is read only after every item has parsed.
            publicKey = info.get("key");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues up to two queries: INAPP for consumable and non-consumable skus, and SUBS for
     * subscriptions. Only the first is sent here; onSkuDetailsResponse sends the rest and reports
     * once the queue is empty. For example, two consumables and one subscription queue two params:
     * INAPP is sent now and SUBS from the callback. synchronized serializes calls to this method.
     */
    @Override
    synchronized public void requestProducts() {
        if (billingClient == null ||!billingClient.isReady()) {
            Log.w(TAG, "billingClient is null or not ready");
            return;
        }

        List<String> skuList = getSkuList(BillingClient.SkuType.INAPP);
        SkuDetailsParams params;
        if (skuList.size() > 0) {
            // INAPP
            params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            mSkuDetailQueryList.add(params);
        }
        // SUBS
        skuList = getSkuList(BillingClient.SkuType.SUBS);
        if (skuList.size() > 0) {
            params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(BillingClient.SkuType.SUBS)
                    .build();
            mSkuDetailQueryList.add(params);
        }

        // start queue query sku
        if (mSkuDetailQueryList.size() == 0) {
            Log.w(TAG, "sku detail query list size is 0");
            return;
        }

        try {
            SkuDetailsParams p = mSkuDetailQueryList.remove(0);
            billingClient.querySkuDetailsAsync(p, this);
        } catch(IndexOutOfBoundsException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Chooses INAPP or SUBS by looking the sku up in the catalog, case-insensitively. An unknown
     * sku is rejected with only a log and no callback. launchBillingFlow returns only the launch
     * status: a non-OK status is reported here as pay result 1. The outcome of a flow that did
     * launch arrives later in onPurchasesUpdated.
     */
    @Override
    public void purchase(String sku, int quantity) {
        if (billingClient == null ||!billingClient.isReady()) {
            Log.w(TAG, "billingClient is null or not ready");
            return;
        }

        // search product map
        String sku_type = getSkuType(sku);
        if (sku_type.length() == 0) {
            Log.e(TAG, "can't find product:" + sku + " type");
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(sku)
                .setType(sku_type)
                .build();
        // A context that is not an Activity throws ClassCastException here.
        int resp_code = billingClient.launchBillingFlow((Activity) mContext, params);
        Log.d(TAG, "launchBillingFlow result code:" + resp_code);
        if (resp_code != BillingClient.BillingResponse.OK)
            IAPWrapper.onPayResult(this, 1, getDescriptionOfError(resp_code));
    }

    /**
     * Queues INAPP and then SUBS history queries and sends the INAPP one.
     * onPurchaseHistoryResponse sends SUBS next and then gathers the owned purchases for the
     * restore report.
     */
    @Override
    public void restorePurchase() {
        if (billingClient == null ||!billingClient.isReady()) {
            Log.w(TAG, "billingClient is null or not ready");
            return;
        }

        mPurchaseHistoryQueryList.add(BillingClient.SkuType.INAPP);
        mPurchaseHistoryQueryList.add(BillingClient.SkuType.SUBS);
        if (mPurchaseHistoryQueryList.size() > 0) {
            String t = mPurchaseHistoryQueryList.get(0);
            mPurchaseHistoryQueryList.remove(0);
            billingClient.queryPurchaseHistoryAsync(t, this);
        }
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }

    /**
     * When enabled, purchases are passed on with their signature and are not checked here.
     */
    public void enableUserSideVerification(boolean b) {
        userSideVerification = b;
    }
    public boolean isAutoConsume() {
        return autoConsume;
    }
    public void setAutoConsume(boolean n) {
        autoConsume = n;
    }

    /**
     * Accepts either a catalog name or a sku. The name lookup runs first, and if it finds nothing
     * the argument is used as the sku. Owned INAPP purchases are merged into mPurchaseList first,
     * so a purchase from an earlier session can still be found. Only products marked consumable
     * are consumed, and the result is logged without any IAPWrapper callback.
     */
    public void consumeProduct(String sku_or_name) {
        if (billingClient == null ||!billingClient.isReady()) {
            Log.w(TAG, "billingClient is null or not ready");
            return;
        }

        // find all purchase
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        addPurchaseList(result.getPurchasesList());

        // find name
        String sku = getSkuByName(sku_or_name);
        if (sku.length() == 0) {
            sku = sku_or_name;
        }
        // check product if could be consume product
        if (!isConsumable(sku)) {
            Log.d(TAG, sku + " is not consumeable");
            return;
        }
        // find purchase
        Purchase p = findPurchaseBySku(sku);
        if (p == null) {
            Log.d(TAG, "can't find purchase");
            return;
        }

        billingClient.consumeAsync(p.getPurchaseToken(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String outToken) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    Log.d(TAG, "consume success");
                }
                else {
                    Log.d(TAG, "consume failed:" + responseCode);
                }
            }
        });
    }

    /**
     * Maps a response code to text and puts the numeric code in front for non-OK values. OK gives
     * the empty string, and unlisted codes fall through to "error"; for example, 99 gives "99
     * error".
     */
    private String getDescriptionOfError(int e) {
        String desc = "";
        switch (e) {
            case BillingClient.BillingResponse.OK:
                desc = "";
                break;
            case BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED:
                desc = "feature not support";
                break;
            case BillingClient.BillingResponse.ITEM_NOT_OWNED:
                desc = "item not owned";
                break;
            case BillingClient.BillingResponse.ITEM_ALREADY_OWNED:
                desc = "item already owned";
                break;
            case BillingClient.BillingResponse.USER_CANCELED:
                desc = "user canceled";
                break;
            case BillingClient.BillingResponse.ITEM_UNAVAILABLE:
                desc = "item unavailable";
                break;
            case BillingClient.BillingResponse.SERVICE_DISCONNECTED:
                desc = "service disconnected";
                break;
            case BillingClient.BillingResponse.SERVICE_UNAVAILABLE:
                desc = "service unavailable";
                break;
            case BillingClient.BillingResponse.BILLING_UNAVAILABLE:
                desc = "billing unavailable";
                break;
            case BillingClient.BillingResponse.DEVELOPER_ERROR:
                desc = "developer error";
                break;
            case BillingClient.BillingResponse.ERROR:
            default:
                desc = "error";
                break;
        }

        if (e != BillingClient.BillingResponse.OK) {
            desc = e + " " + desc;
        }

        return desc;
    }

    /**
     * The INAPP type collects consumable and non-consumable skus; any other type string is treated
     * as SUBS and collects subscriptions.
     */
    private List<String> getSkuList(String type) {
        List<String> l = new ArrayList<>();
        for (IABProduct p : mProductMap.values()) {
            if (type.equalsIgnoreCase(BillingClient.SkuType.INAPP)) {
                if (p.type == IABProduct.CONSUMABLE || IABProduct.NON_CONSUMABLE == p.type)
                    l.add(p.sku);
            } else {
                if (IABProduct.SUBSCRIPTION == p.type)
                    l.add(p.sku);
            }
        }

        return l;
    }
    /**
     * Returns the empty string when no catalog sku matches; purchase uses that to reject the
     * request.
     */
    private String getSkuType(String sku) {
        String sku_type = "";
        for(IABProduct p : mProductMap.values()) {
            if (p.sku.equalsIgnoreCase(sku)) {
                sku_type = (p.type == IABProduct.CONSUMABLE || IABProduct.NON_CONSUMABLE == p.type)
                        ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS;
                break;
            }
        }

        return sku_type;
    }

    /**
     * Matches names case-insensitively and returns the empty string when none match, which
     * consumeProduct takes as a cue to use its argument as the sku.
     */
    private String getSkuByName(String name) {
        String sku = "";
        for (IABProduct p : mProductMap.values()) {
            if (p.name.equalsIgnoreCase(name)) {
                sku = p.sku;
                break;
            }
        }

        return sku;
    }

    /**
     * Returns false for skus not in the catalog as well as for non-consumables and subscriptions,
     * so auto-consume skips purchases outside the catalog.
     */
    private boolean isConsumable(String sku) {
        boolean result = false;
        for (IABProduct p : mProductMap.values()) {
            if (p.sku.equalsIgnoreCase(sku)) {
                result = IABProduct.CONSUMABLE == p.type;
                break;
            }
        }

        return result;
    }

    /**
     * Shared by purchase updates (restore false) and restores (restore true). On OK the purchases
     * are merged into mPurchaseList. A restore reports every entry in that list, so INAPP
     * purchases merged earlier by onPurchaseHistoryResponse are included; a purchase passes on
     * only the new list. A cancel gives pay code 2 and other failures give code 1; for a restore,
     * both give a failed completion with the description.
     */
    private void handlePurchaseResult(int response_code, List<Purchase> purchases, boolean restore) {
        // check result

        Log.d(TAG, "handlePurchaseResult:" + response_code);
        switch (response_code) {
            case BillingClient.BillingResponse.OK:
                // success
                Log.d(TAG, "purchase success");
                addPurchaseList(purchases);
                if (restore) {
                    for (Purchase p : mPurchaseList) {
                        restoreVerifiAndNotify(p);
                    }
                    IAPWrapper.onRestoreComplete(true, "");
                } else {
                    purchaseVerifiAndNotify(purchases);
                }
                break;
            case BillingClient.BillingResponse.USER_CANCELED:
                // user cancel
                Log.i(TAG, "User canceled the purchase");
                if (restore) {
                    IAPWrapper.onRestoreComplete(false, getDescriptionOfError(response_code));
                }
                else {
                    IAPWrapper.onPayResult(this, 2, getDescriptionOfError(response_code));
                }
                break;
            default:
                // failed
                if (restore) {
                    IAPWrapper.onRestoreComplete(false, getDescriptionOfError(response_code));
                } else {
                    IAPWrapper.onPayResult(this, 1, getDescriptionOfError(response_code));
                }
                break;
        }
    }

    /**
     * For each incoming detail, drops any earlier entry with the same sku and appends the new one,
     * so repeated requests do not duplicate skus. A null list is ignored.
     */
    private void addSkuDetailList(List<SkuDetails> l) {
        if (l == null)
            return;
        // remove all and add again
        for(SkuDetails s : l) {
            for (int i = mSkuDetailList.size()-1; i>=0; i--) {
                if (mSkuDetailList.get(i).getSku().equals(s.getSku())) {
                    mSkuDetailList.remove(i);
                }

            }
            mSkuDetailList.add(s);
        }
    }

    /**
     * Works like addSkuDetailList but matches on order id, so a purchase seen again replaces its
     * earlier entry.
     */
    private void addPurchaseList(List<Purchase> l) {
        if (l == null)
            return;
        // remove all and add again
        for (Purchase p : l) {
            for (int i=mPurchaseList.size()-1;i>=0;i--) {
                if (mPurchaseList.get(i).getOrderId().equals(p.getOrderId())) {
                    mPurchaseList.remove(i);
                }
            }
            mPurchaseList.add(p);
        }
    }

    /**
     * Reports a restored purchase with code 3. When the check here runs and fails, the failure is
     * only logged and that item gets no IAPWrapper callback.
     */
    private void restoreVerifiAndNotify(Purchase purchase) {
        // verify the signature here unless the user verifies it or no key is set
        if (!userSideVerification && !TextUtils.isEmpty(publicKey)) {
            final AldeLiaIABBillingClient client = this;
            Security.verifyPurchase(publicKey, purchase.getOriginalJson(), purchase.getSignature(), new Security.VerificationListener(purchase) {
                @Override
                public void onSignatureVerificationFailed(Purchase p, String error) {
                    Log.e(TAG, "Signature verification failed for restored sku, error:" + error);
                }

                @Override
                public void onSignatureVerificationSuccess(Purchase p) {
                    IAPWrapper.onPayResult(client, 3, p.getSku(), p.getOriginalJson(), p.getSignature(), p.getOrderId());
                }
            });
        } else {
            IAPWrapper.onPayResult(this, 3, purchase.getSku(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
        }
    }

    /**
     * A null list, which can come with an OK response, is reported as a failed purchase. For each
     * purchase, consumption is started before the signature check and does not depend on its
     * result. Each purchase produces its own pay callback, code 0 on success or 1 on a failed
     * signature.
     */
    private void purchaseVerifiAndNotify(List<Purchase> purchases) {

        if (purchases == null) {
            // purchase failed
            IAPWrapper.onPayResult(this, 1, "purchase failed");
            return;
        }

        for (Purchase p : purchases) {
            // first do consume
            if (autoConsume && isConsumable(p.getSku())) {
                // need handle consume
                billingClient.consumeAsync(p.getPurchaseToken(), new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int responseCode, String purchaseToken) {
                        // The token lookup only supplies the sku for the log line; the response
                        // code is logged and not acted on.
                        Purchase tp = findPurchaseByToken(purchaseToken);
                        if (tp == null) {
                            Log.d(TAG, "consume failed:" + responseCode);
                        } else {
                            Log.d(TAG, "consume " + tp.getSku() + " response:" + responseCode);
                        }
                    }
                });
            }
            // verify the signature here unless the user verifies it or no key is set
            if (!userSideVerification && !TextUtils.isEmpty(publicKey)) {
                Log.d(TAG, "user side verification disable");
                final AldeLiaIABBillingClient client = this;
                Security.verifyPurchase(publicKey, p.getOriginalJson(), p.getSignature(), new Security.VerificationListener(p) {
                    @Override
                    public void onSignatureVerificationFailed(Purchase p, String error) {
                        IAPWrapper.onPayResult(client, 1, "Signature verification failed for sku, error:" + error);
                    }

                    @Override
                    public void onSignatureVerificationSuccess(Purchase p) {
                        IAPWrapper.onPayResult(client, 0, p.getSku(), p.getOriginalJson(), p.getSignature(), p.getOrderId());
                    }
                });
            }
            else {
                Log.d(TAG, "user side verification enable");
                IAPWrapper.onPayResult(this, 0, p.getSku(), p.getOriginalJson(), p.getSignature(), p.getOrderId());
            }
        }
    }

    /**
     * Returns the first case-insensitive sku match, or null when none matches.
     */
    private Purchase findPurchaseBySku(String sku) {
        Purchase np = null;
        for (Purchase p : mPurchaseList) {
            if (p.getSku().equalsIgnoreCase(sku)) {
                np = p;
                break;
            }
        }

        return np;
    }

    /**
     * Returns the first case-insensitive token match, or null, for example when the purchase never
     * reached mPurchaseList.
     */
    private Purchase findPurchaseByToken(String token) {
        Purchase np = null;
        for (Purchase p : mPurchaseList) {
            if (p.getPurchaseToken().equalsIgnoreCase(token)) {
                np = p;
                break;
            }
        }
        return np;
    }

    /**
     * Sends every stored SkuDetails as a JSON array with code 0. priceValue turns micros into
     * currency units, so 1990000 micros becomes 1.99. On a JSON error nothing is sent and the
     * error is only logged.
     */
    private void sendSkuDetailListToNative() {
        // send to native
        try {
            JSONArray jList = new JSONArray();
            for(SkuDetails s : mSkuDetailList) {
                JSONObject obj = new JSONObject();
                obj.put("id", s.getSku());
                obj.put("title", s.getTitle());
                obj.put("desc", s.getDescription());
                obj.put("price", s.getPrice());
                obj.put("currencyCode",s.getPriceCurrencyCode());
                obj.put("priceValue", s.getPriceAmountMicros() / 1000000.0);
                jList.put(obj);
            }
            IAPWrapper.onRequestResult(this, 0, "", jList.toString());
        }
        catch (JSONException e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Billing-flow outcomes arrive here and are handled as purchases, not restores.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        handlePurchaseResult(responseCode, purchases, false);
    }

    /**
     * Each OK response only moves the queue forward; the restore report is built from
     * queryPurchases of currently owned items. After the last type, owned INAPP purchases are
     * merged, and owned SUBS purchases then go to handlePurchaseResult. Any error clears the
     * queue, so the remaining types are skipped, and a failed restore is reported.
     */
    @Override
    public void onPurchaseHistoryResponse(int responseCode, List<Purchase> l) {

        if (responseCode == BillingClient.BillingResponse.OK) {
            // OK
            if (mPurchaseHistoryQueryList.size() > 0) {
                String t = mPurchaseHistoryQueryList.get(0);
                mPurchaseHistoryQueryList.remove(0);
                billingClient.queryPurchaseHistoryAsync(t, this);
            } else {
                Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                addPurchaseList(result.getPurchasesList());
                result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                // The restore outcome follows the response code of this SUBS query.
                handlePurchaseResult(result.getResponseCode(), result.getPurchasesList(), true);
            }
        }
        else {
            // error
            mPurchaseHistoryQueryList.clear();
            handlePurchaseResult(responseCode, null, true);
        }
    }

    /**
     * On OK the details are merged and the next queued query is sent; once none remain, the full
     * list goes to native. A failure reports code 1 with the description and sends no further
     * queued queries.
     */
    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> l) {

        Log.d(TAG, "onSkuDetailsResponse:"+responseCode);
        switch (responseCode) {
            case BillingClient.BillingResponse.OK:
                // OK
                addSkuDetailList(l);
                if (mSkuDetailQueryList.size() > 0) {
                    SkuDetailsParams p = mSkuDetailQueryList.get(0);
                    mSkuDetailQueryList.remove(0);
                    billingClient.querySkuDetailsAsync(p, this);
                }
                else {
                    // send to native
                    sendSkuDetailListToNative();
                }
                break;
            default:
                // failed
                IAPWrapper.onRequestResult(this, 1, getDescriptionOfError(responseCode), "");
                break;
        }
    }

    /**
     * name is the catalog key and sku the store product id. type holds one of the three constants
     * below; consumable and non-consumable map to INAPP, and subscription maps to SUBS.
     */
    private class IABProduct {
        public static final int CONSUMABLE = 0;
        public static final int NON_CONSUMABLE = 1;
        public static final int SUBSCRIPTION = 2;
        public String name;
        public String sku;
        public int type;
    }
}
