/*
 * Reacts to the end of billing setup for the unlock screen: a failed setup clears the activity's
 * helper reference, and a successful one starts an inventory query that reports to the activity's
 * inventory listener.
 */
package com.draritro.appshortcutmaker;

import com.draritro.appshortcutmaker.util.billing.BillingHelper;
import com.draritro.appshortcutmaker.util.billing.BillingResult;

class BillingSetupListener implements BillingHelper.OnSetupListener{
	final unlockActivity activity;
	
	BillingSetupListener(unlockActivity a){
		activity = a;
	}
	
	@Override
	public void onBillingSetup(BillingResult result) {
		 if (!result.isSuccess()) {
             // Billing setup failed, drop the helper
             activity.billingHelper = null;
             return;
         }
		 activity.billingHelper.queryInventory(activity.inventoryListener);

		
	}

}
