/*
 * Keeps every launcher icon it loads in a map keyed by package and activity class, so the
 * activities of one app get separate entries. Entries are never removed, so icons stay held as
 * long as the cache lives.
 */
package com.draritro.appshortcutmaker.apploader.cache;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Icons cached per component, so reloading a list does not load every icon again.
 */
public class IconCache {
    private final HashMap<ComponentName, Drawable> icons = new HashMap<ComponentName, Drawable>();
    private final PackageManager packageManager;

    public IconCache(Context context) {
        packageManager = context.getPackageManager();
    }

    /**
     * synchronized so that concurrent callers cannot corrupt the HashMap or both load the same
     * icon.
     */
    public synchronized Drawable getIcon(ResolveInfo info) {
        ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        Drawable icon = icons.get(component);
        if (icon == null) {
            icon = info.loadIcon(packageManager);
            icons.put(component, icon);
        }
        return icon;
    }
}
