/*
 * One installed application: its label, its process name and its listed activities, which are
 * empty by default.
 */
package com.draritro.appshortcutmaker.data;

import java.util.ArrayList;
import java.util.List;

public class InstalledApp {
    public List<ActivityEntry> activities = new ArrayList<>();
    public String label;
    public String processName;
}
