/*
 * Orders InstalledApp entries by label with case-sensitive String.compareTo, so "Zoo" sorts before
 * "alarm".
 */
package com.draritro.appshortcutmaker.data;

import java.util.Comparator;

class LabelComparator implements Comparator<InstalledApp> {
    final InstalledAppsLoader owner;

    LabelComparator(InstalledAppsLoader loader) {
        owner = loader;
    }

    @Override
    public int compare(InstalledApp first, InstalledApp second) {
        return first.label.compareTo(second.label);
    }
}
