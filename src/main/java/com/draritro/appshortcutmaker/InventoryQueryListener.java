/*
 * Turns the result of an inventory query into unlock flags in the shared preferences, and nothing
 * is written when the query fails. Owning either the unlock product or the tip product sets both
 * flags, shows a toast and closes the activity. Owning neither clears both flags.
 */
package com.draritro.appshortcutmaker;

import android.widget.Toast;

import com.draritro.appshortcutmaker.util.billing.BillingHelper;
import com.draritro.appshortcutmaker.util.billing.BillingResult;
import com.draritro.appshortcutmaker.util.billing.Inventory;

class InventoryQueryListener implements BillingHelper.OnInventoryListener{
	final unlockActivity activity;
	
	InventoryQueryListener(unlockActivity activity){
		this.activity = activity;
	}

	@Override
	public void onInventoryQueried(BillingResult result, Inventory inventory) {
		 if (result.isFailure())
         {
             //Handle failure
         }
         else
         {
             boolean isUnlocked = inventory.hasPurchase("com.draritro.appshortcutmaker.unlock");
             boolean isTipGiven = inventory.hasPurchase("com.draritro.appshortcutmaker.tipus");
             if(isUnlocked || isTipGiven) {
            	 // commit writes synchronously, so the flags are stored before the activity is
            	 // finished below.
            	 AppShortcutsMaker.preferences.edit().putBoolean("itsrealunlock", true).commit();
            	 AppShortcutsMaker.preferences.edit().putBoolean("isappunlocked", true).commit();
            	 Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.txt_AlreadyUnlocked), Toast.LENGTH_LONG).show();
            	 activity.finish();
             } else {
            	 AppShortcutsMaker.preferences.edit().putBoolean("itsrealunlock", false).commit();
            	 AppShortcutsMaker.preferences.edit().putBoolean("isappunlocked", false).commit();
             }
             // This runs after either branch, so a stored appgratisunlocked flag forces
             // isappunlocked back to true while itsrealunlock keeps the value just written.
             if(AppShortcutsMaker.preferences.getBoolean("appgratisunlocked", false))
    				 AppShortcutsMaker.preferences.edit().putBoolean("isappunlocked", true).commit(); //App gratis puralash uchun
		}

	}

}
