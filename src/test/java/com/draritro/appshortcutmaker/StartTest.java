/*
 * One Robolectric test checks the main screen after start: a toolbar serving as the support action
 * bar, the seven drawer entries in their order, and the three home tabs with their titles.
 */
package com.draritro.appshortcutmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainScreenShowsToolbarDrawerAndHomeTabs() {
        MainDrawerActivity activity = Robolectric.setupActivity(MainDrawerActivity.class);
        // Runs work posted during setup so the views and tabs exist before they are read.
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.toolbar));
        assertNotNull(activity.getSupportActionBar());

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        String[] entries = {"Home", "History", "Favourites", "More apps", "Remove ads", "Settings", "Exit"};
        // The count is checked first, so an extra or missing entry fails before titles are
        // compared by position.
        assertEquals(entries.length, menu.size());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], menu.getItem(i).getTitle().toString());
        }

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        // Tab titles are compared by index, so reordering the tabs breaks this test.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Installed apps", tabs.getTabAt(0).getText().toString());
        assertEquals("All activities", tabs.getTabAt(1).getText().toString());
        assertEquals("Shortcuts", tabs.getTabAt(2).getText().toString());
    }
}
