/* Part of the billing stand-in (a billing service, not rebuilt): one purchased product. */
package com.draritro.appshortcutmaker.util.billing;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
