package com.draritro.appshortcutmaker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.draritro.appshortcutmaker.util.billing.BillingHelper;

/**
 * The unlock and tip screen. It sets up billing, looks for an earlier purchase (which unlocks the
 * app at once) and offers the unlock and the tip products.
 */
public class unlockActivity extends AppCompatActivity implements View.OnClickListener {
    static final String SKU_UNLOCK = "com.draritro.appshortcutmaker.unlock";
    static final String SKU_TIP = "com.draritro.appshortcutmaker.tipus";
    static final int PURCHASE_REQUEST_CODE = 10001;
    BillingHelper billingHelper;
    BillingHelper.OnInventoryListener inventoryListener = new InventoryQueryListener(this);
    BillingHelper.OnPurchaseListener purchaseListener = new PurchaseFinishedListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AppShortcutsMaker.prefs.getBoolean("theme", false))
            setTheme(R.style.ThemeBaseDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_layout);
        findViewById(R.id.btnUnlock).setOnClickListener(this);
        findViewById(R.id.btnTip).setOnClickListener(this);
        billingHelper = new BillingHelper(this);
        billingHelper.startSetup(new BillingSetupListener(this));
    }

    @Override
    public void onClick(View v) {
        // BillingSetupListener drops the helper when setup failed, and then nothing can be bought.
        if (billingHelper == null)
            return;
        String sku = v.getId() == R.id.btnTip ? SKU_TIP : SKU_UNLOCK;
        billingHelper.launchPurchaseFlow(this, sku, PURCHASE_REQUEST_CODE, purchaseListener);
    }
}
