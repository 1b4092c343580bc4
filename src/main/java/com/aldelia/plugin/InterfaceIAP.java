/*
 * Contract a billing back end implements; its void calls report back through IAPWrapper's
 * callbacks, which carry the implementation.
 */
package com.aldelia.plugin;

import java.util.Map;

public interface InterfaceIAP {
    void initIAP(Map<String, String> info, String productsStringDef);

    void requestProducts();

    void purchase(String sku, int quantity);

    void restorePurchase();

    String getVersion();
}
