/*
 * Records a finished purchase: a failed result returns at once. The tip product sets both unlock
 * flags plus istipgiven, and the unlock product sets only the two unlock flags. Either one shows a
 * thanks toast, and any other SKU writes nothing.
 */
package com.draritro.appshortcutmaker;

import android.widget.Toast;

import com.draritro.appshortcutmaker.util.billing.BillingHelper;
import com.draritro.appshortcutmaker.util.billing.BillingResult;
import com.draritro.appshortcutmaker.util.billing.Purchase;

class PurchaseFinishedListener implements BillingHelper.OnPurchaseListener{
	final unlockActivity activity;
	
	PurchaseFinishedListener(unlockActivity a){
		activity = a;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		 // The failure check comes first, so the purchase object is read only after a successful
		 // result.
		 if (result.isFailure())
         {
             // Handle error
             return;
         }     
         else if (purchase.getSku().equals("com.draritro.appshortcutmaker.tipus")){
        	 AppShortcutsMaker.preferences.edit().putBoolean("itsrealunlock", true).commit();
        	 AppShortcutsMaker.preferences.edit().putBoolean("isappunlocked", true).commit();
        	 // istipgiven is written only here; the inventory path sets the unlock flags but not
        	 // this one.
        	 AppShortcutsMaker.preferences.edit().putBoolean("istipgiven", true).commit();
        	 Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.txt_ThanksForBuy), Toast.LENGTH_LONG).show();
         }
         else if (purchase.getSku().equals("com.draritro.appshortcutmaker.unlock")){
        	 AppShortcutsMaker.preferences.edit().putBoolean("itsrealunlock", true).commit();
        	 AppShortcutsMaker.preferences.edit().putBoolean("isappunlocked", true).commit();
        	 Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.txt_ThanksForBuy), Toast.LENGTH_LONG).show();
         
         }
	}

}
