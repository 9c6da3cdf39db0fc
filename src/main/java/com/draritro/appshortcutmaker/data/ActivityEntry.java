/*
 * Holds one exported activity's class name, its package and the label of the app that owns it.
 */
package com.draritro.appshortcutmaker.data;

public class ActivityEntry {
    public String activityName;
    public String appLabel;
    public String packageName;
}
