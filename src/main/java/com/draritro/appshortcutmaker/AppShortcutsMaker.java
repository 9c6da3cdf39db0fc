package com.draritro.appshortcutmaker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.draritro.appshortcutmaker.apploader.cache.IconCache;
import com.draritro.marketinglibrary.MarketingHelper;

/**
 * Application class. Holds the statics the screens share: the default preferences (under both
 * names the screens use), the icon being edited and the icon pack, layer colour and shape chosen
 * for it.
 */
public class AppShortcutsMaker extends Application {
    public static SharedPreferences prefs;
    public static SharedPreferences preferences;
    public static Context appContext;
    public static PackageManager packageManager;
    /** The newest MainDrawerActivity, set in its onCreate. */
    public static Activity activity;
    /** The icon being edited on the app screen. */
    public static Bitmap baseBitmap;
    public static IconPackResolver iconPack;
    public static int iconColor;
    public static int layerShape;
    public static MarketingHelper mHelper;
    private static AppShortcutsMaker controller;
    private IconCache iconCache;

    @Override
    public void onCreate() {
        super.onCreate();
        controller = this;
        appContext = getApplicationContext();
        packageManager = getPackageManager();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        preferences = prefs;
        iconCache = new IconCache(this);
        mHelper = new MarketingHelper(this);
        loadIconPack();
        loadLayerColor();
        loadLayerShape();
    }

    public static AppShortcutsMaker getController() {
        return controller;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    public static void loadIconPack() {
        iconPack = new IconPackResolver(appContext, prefs.getString("iconpack", ""));
    }

    public static void loadLayerColor() {
        iconColor = prefs.getInt("iconlayercolor", appContext.getResources().getColor(R.color.colorAccent));
    }

    public static void loadLayerShape() {
        layerShape = Utilities.getDrawableByIndexNew(prefs.getInt("iconlayershape", 0));
    }

    public static boolean isUnlocked() {
        return prefs.getBoolean("isappunlocked", false);
    }

    /**
     * The package's icon, or the default activity icon when the package is not installed.
     */
    public static Drawable getIconForPackage(String packageName) {
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return packageManager.getDefaultActivityIcon();
        }
    }
}
