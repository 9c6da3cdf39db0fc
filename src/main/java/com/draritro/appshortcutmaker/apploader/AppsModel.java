package com.draritro.appshortcutmaker.apploader;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.draritro.appshortcutmaker.apploader.cache.IconCache;

import java.util.HashMap;

/**
 * One launcher activity: its label, package and icon. The label is taken from labelCache when it
 * holds the component, and the icon from the icon cache.
 */
public class AppsModel {
    private final String appName;
    private final String packageName;
    private final Drawable icon;

    public AppsModel(PackageManager pm, ResolveInfo info, IconCache iconCache, HashMap<ComponentName, String> labelCache) {
        packageName = info.activityInfo.packageName;
        ComponentName component = new ComponentName(packageName, info.activityInfo.name);
        String label = labelCache == null ? null : labelCache.get(component);
        if (label == null) {
            label = info.loadLabel(pm).toString();
            if (labelCache != null)
                labelCache.put(component, label);
        }
        appName = label;
        icon = iconCache.getIcon(info);
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
