/*
 * Stand-in for the maker's cross-promotion library, which no registry serves. It has no promoted
 * apps; its market links start real ACTION_VIEW intents.
 */
package com.draritro.marketinglibrary;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.draritro.marketinglibrary.data.AppMaster;

import java.util.ArrayList;
import java.util.List;

public class MarketingHelper {
    private static Context context;

    public MarketingHelper(Context context) {
        MarketingHelper.context = context.getApplicationContext();
    }

    public AppMaster getPromotedRandomApp() {
        return null;
    }

    public List<AppMaster> getRandomApps() {
        return new ArrayList<AppMaster>();
    }

    public void launchMarketForAD(String appDomain) {
        open("market://details?id=" + appDomain, "https://play.google.com/store/apps/details?id=" + appDomain);
    }

    public static void launchMarket() {
        String packageName = context.getPackageName();
        open("market://details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void launchMarketForMoreApps() {
        open("market://search?q=pub:Draritro", "https://play.google.com/store/apps/developer?id=Draritro");
    }

    private static void open(String marketUri, String webUri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
