/* Part of the billing stand-in (a billing service, not rebuilt): the products the user owns. */
package com.draritro.appshortcutmaker.util.billing;

import java.util.List;

public class Inventory {
    private final List<Purchase> purchases;

    public Inventory(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    public boolean hasPurchase(String sku) {
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }
}
