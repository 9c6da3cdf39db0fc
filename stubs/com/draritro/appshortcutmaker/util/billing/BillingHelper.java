/*
 * Billing stand-in (a billing service, not rebuilt). It always answers unpaid: setup succeeds,
 * the inventory holds no purchase, and every purchase flow ends in failure.
 */
package com.draritro.appshortcutmaker.util.billing;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class BillingHelper {

    public interface OnSetupListener {
        void onBillingSetup(BillingResult result);
    }

    public interface OnInventoryListener {
        void onInventoryQueried(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public BillingHelper(Context context) {
    }

    public void startSetup(OnSetupListener listener) {
        listener.onBillingSetup(new BillingResult(BillingResult.OK));
    }

    public void queryInventory(OnInventoryListener listener) {
        listener.onInventoryQueried(new BillingResult(BillingResult.OK), new Inventory(new ArrayList<Purchase>()));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseListener listener) {
        listener.onPurchaseFinished(new BillingResult(BillingResult.ERROR), null);
    }
}
