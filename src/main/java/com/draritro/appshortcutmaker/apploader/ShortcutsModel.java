/*
 * Plain data holder for one shortcut-creating activity: its label, icon, package and class name.
 */
package com.draritro.appshortcutmaker.apploader;

import android.graphics.drawable.Drawable;

public class ShortcutsModel {
    public String activityname;
    public Drawable icon;
    public String packagename;
    public String title;

}
