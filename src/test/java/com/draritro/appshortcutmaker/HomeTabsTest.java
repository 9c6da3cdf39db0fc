/*
 * Tests the home tabs of MainDrawerActivity: installed apps, all exported activities grouped by
 * app, shortcut creators, the favourites screen, and pulls still pending when the activity is
 * destroyed. Each test installs fake packages through Apps before it builds the activity. It then
 * waits with Apps.waitFor, because the lists load in the background. Searches go through each
 * fragment's query listener, and reloads go through Apps.pull. The app under test is installed in
 * the package manager as well, so it shows up in the counts.
 */
package com.draritro.appshortcutmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draritro.appshortcutmaker.data.HistoryMaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void installedAppsTabListsSearchesRefreshesAndOpensApps() throws Exception {
        Apps.install("org.example.zeta", "Zeta");
        Apps.install("org.example.alpha", "Alpha");
        MainDrawerActivity activity = Robolectric.setupActivity(MainDrawerActivity.class);
        final AppListFragment apps = Apps.fragment(activity, AppListFragment.class);
        // The app's own launcher activity is listed too.
        Apps.waitFor(() -> apps.adapter.getItemCount() == 3);
        // Items are sorted by name (Alpha, Shortcut Maker, Zeta), even though Zeta was installed
        // first.
        assertEquals("Alpha", apps.adapter.getModelList().get(0).getAppName());
        assertEquals("Shortcut Maker", apps.adapter.getModelList().get(1).getAppName());
        assertEquals("Zeta", apps.adapter.getModelList().get(2).getAppName());
        // The cross-promotion stand-in has no app, so the banner stays hidden.
        assertEquals(View.GONE, apps.getView().findViewById(R.id.viewAppBrainAdBanner1).getVisibility());
        View first = apps.recyclerView.getChildAt(0);
        assertEquals("Alpha", ((TextView) first.findViewById(R.id.txtAppLabel)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.txtAppLabel).getVisibility());

        // Matching ignores case: "ZE" keeps only Zeta.
        apps.listener.onQueryTextChange("ZE");
        Apps.waitFor(() -> apps.adapter.getItemCount() == 1);
        assertEquals("Zeta", apps.adapter.getModelList().get(0).getAppName());
        apps.listener.onQueryTextChange("");
        Apps.waitFor(() -> apps.adapter.getItemCount() == 3);

        // Beta is installed after the first load, so only the pull brings the count from 3 to 4.
        // The spinner is off once the reload has been delivered.
        Apps.install("org.example.beta", "Beta");
        Apps.pull(apps.mPullToRefreshView);
        Apps.waitFor(() -> apps.adapter.getItemCount() == 4);
        assertFalse(apps.mPullToRefreshView.isRefreshing());
        // A search after the reload looks through the reloaded apps.
        apps.listener.onQueryTextChange("BE");
        Apps.waitFor(() -> apps.adapter.getItemCount() == 1);
        apps.listener.onQueryTextChange("");
        Apps.waitFor(() -> apps.adapter.getItemCount() == 4);

        // With Beta sorted in, the order is Alpha, Beta, Shortcut Maker, Zeta, so child 1 is Beta.
        // The click opens AppActivity with Beta's name and package.
        apps.recyclerView.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Beta", started.getStringExtra("appname"));
        assertEquals("org.example.beta", started.getStringExtra("packagename"));
    }

    @Test
    public void labelsStayHiddenWhenTheLabelSettingIsOff() throws Exception {
        // Getting the application first makes sure the app has started before the static
        // AppShortcutsMaker.prefs field is written.
        RuntimeEnvironment.getApplication();
        AppShortcutsMaker.prefs.edit().putBoolean("pref_showlabel", false).commit();
        MainDrawerActivity activity = Robolectric.setupActivity(MainDrawerActivity.class);
        final AppListFragment apps = Apps.fragment(activity, AppListFragment.class);
        // Only the app itself is installed here, so one row appears, with its label hidden.
        Apps.waitFor(() -> apps.recyclerView.getChildCount() == 1);
        assertEquals(View.GONE, apps.recyclerView.getChildAt(0).findViewById(R.id.txtAppLabel).getVisibility());
    }

    @Test
    public void allActivitiesTabGroupsExportedActivitiesByApp() throws Exception {
        // Notes gets Main, Editor and Settings, all exported. Hidden is then added with exported
        // set back to false, and it must not be counted.
        Apps.install("org.example.notes", "Notes", "Editor", "Settings");
        Apps.activity(new ComponentName("org.example.notes", "org.example.notes.Hidden"), "Notes Hidden").exported = false;
        Apps.install("org.example.camera", "Camera");
        MainDrawerActivity activity = Robolectric.setupActivity(MainDrawerActivity.class);
        final ActivitiesListFragment list = Apps.fragment(activity, ActivitiesListFragment.class);
        // There are three groups sorted by title: Camera, Notes and the app itself. Notes has 3
        // children, because Hidden is left out.
        Apps.waitFor(() -> list.adapter.getGroupCount() == 3);
        assertEquals("Camera", list.adapter.getGroup(0).title);
        assertEquals("Notes", list.adapter.getGroup(1).title);
        assertEquals(3, list.adapter.getRealChildrenCount(1));

        // Clicking the group view toggles it. The first click expands group 1, and the second
        // click, after the looper has run, collapses it again.
        View group = list.adapter.getGroupView(1, false, null, list.listView);
        list.listView.performItemClick(group, 1, 1);
        assertTrue(list.listView.isGroupExpanded(1));
        View child = list.adapter.getRealChildView(1, 0, false, null, list.listView);
        child.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.notes", started.getStringExtra("packagename"));
        // appname comes from the application label, which Apps.activity set to the first word of
        // the label, "Notes".
        assertEquals("Notes", started.getStringExtra("appname"));
        assertTrue(started.getStringExtra("activityname").startsWith("org.example.notes."));
        shadowOf(Looper.getMainLooper()).idle();
        list.listView.performItemClick(group, 1, 1);
        assertFalse(list.listView.isGroupExpanded(1));

        // "cam" keeps only Camera. After Camcorder is installed, the pull shows all four groups
        // again, and the same search then finds two: Camera and Camcorder.
        list.listener.onQueryTextChange("cam");
        Apps.waitFor(() -> list.adapter.getGroupCount() == 1);
        assertEquals("Camera", list.adapter.getGroup(0).title);
        Apps.install("org.example.camcorder", "Camcorder");
        Apps.pull(list.mPullToRefreshView);
        Apps.waitFor(() -> list.adapter.getGroupCount() == 4);
        list.listener.onQueryTextChange("cam");
        Apps.waitFor(() -> list.adapter.getGroupCount() == 2);
    }

    @Test
    public void shortcutsTabStoresTheReturnedShortcutAndOpensIt() throws Exception {
        Apps.install("org.example.contacts", "Contacts");
        // The tab lists activities that have an ACTION_CREATE_SHORTCUT filter. Only MakeShortcut
        // has one, so a single row appears.
        ComponentName maker = new ComponentName("org.example.contacts", "org.example.contacts.MakeShortcut");
        Apps.activity(maker, "Contact");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(maker, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        MainDrawerActivity activity = Robolectric.setupActivity(MainDrawerActivity.class);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // Page 2 of the pager is the shortcuts tab, and its fragment is looked up after switching
        // to it.
        final ShortcutsListFragment shortcuts = Apps.fragment(activity, ShortcutsListFragment.class);
        Apps.waitFor(() -> shortcuts.recyclerView.getChildCount() == 1);
        shortcuts.recyclerView.getChildAt(0).performClick();
        // The click asks the creator activity for a shortcut through startActivityForResult.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, asked.intent.getAction());
        assertEquals(maker, asked.intent.getComponent());

        Intent result = new Intent();
        result.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Ann");
        result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_CALL).setPackage("org.example.contacts"));
        result.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The result is fed back by hand with request code 210. The fragment saves the returned
        // shortcut intent in prefs and opens AppActivity for it.
        shortcuts.onActivityResult(210, Activity.RESULT_OK, result);
        assertTrue(AppShortcutsMaker.prefs.getString("currentshortcutintent", "").length() > 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("isShortcut", false));

        // Building AppActivity from the opened intent restores the saved name, icon and intent.
        // The 8x8 bitmap sent as the icon becomes AppShortcutsMaker.baseBitmap.
        AppActivity screen = Robolectric.buildActivity(AppActivity.class, opened).setup().get();
        assertEquals("Call Ann", screen.appNameText.getText().toString());
        assertEquals(8, AppShortcutsMaker.baseBitmap.getWidth());
        assertEquals(Intent.ACTION_CALL, screen.shortcutIntent.getAction());

        // An icon named in a package that is not installed gives way to the launcher icon.
        result.removeExtra(Intent.EXTRA_SHORTCUT_ICON);
        Intent.ShortcutIconResource gone = new Intent.ShortcutIconResource();
        gone.packageName = "org.example.gone";
        gone.resourceName = "icon";
        result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, gone);
        shortcuts.onActivityResult(210, Activity.RESULT_OK, result);
        Robolectric.buildActivity(AppActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // A width above 8 shows that the 8x8 bitmap was not reused and that another icon was
        // loaded.
        assertTrue(AppShortcutsMaker.baseBitmap.getWidth() > 8);

        // A search after a reload looks through the reloaded list.
        shortcuts.listener.onQueryTextChange("con");
        // A second shortcut creator is added after the list has loaded. The pull lists both
        // creators, and "conf" then narrows the list to the Conference one.
        Apps.install("org.example.conference", "Conference");
        Apps.activity(new ComponentName("org.example.conference", "org.example.conference.Join"), "Conference Join");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("org.example.conference", "org.example.conference.Join"), new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        Apps.pull((SwipeRefreshLayout) shortcuts.getView().findViewById(R.id.pull_to_refresh));
        Apps.waitFor(() -> shortcuts.recyclerView.getAdapter().getItemCount() == 2);
        shortcuts.listener.onQueryTextChange("conf");
        Apps.waitFor(() -> shortcuts.recyclerView.getAdapter().getItemCount() == 1);
    }

    @Test
    public void favouritesShowOnlyFavouriteAppsActivitiesAndShortcuts() throws Exception {
        Apps.install("org.example.maps", "Maps", "Route");
        Apps.install("org.example.mail", "Mail", "Compose");
        // Its package name is part of the favourite "org.example.maps", but it is no favourite.
        Apps.install("org.example.map", "Map");
        RuntimeEnvironment.getApplication();
        // Favourites are kept in prefs: one favourite app package, and one favourite activity
        // together with its package.
        AppShortcutsMaker.prefs.edit().putString("favouriteApps", "org.example.mail")
                .putString("favouriteActivities", "org.example.maps.Route")
                .putString("favouriteActivitiesPackage", "org.example.maps").commit();
        HistoryMaster favourite = new HistoryMaster();
        favourite.setKEY_SHORTCUT_NAME("Call Bob");
        favourite.setKEY_CATEGORY("shortcut_favorite");
        favourite.setKEY_PACKAGE_NAME("org.example.contacts");
        favourite.setKEY_ACTIVITY_NAME("");
        // The id returned by the insert is what a click on the favourite shortcut must pass as
        // historyid.
        int id = HistoryMaster.insertToHistory(favourite);

        MainDrawerActivity activity = Robolectric.setupActivity(MainDrawerActivity.class);
        activity.selectItem(R.id.nav_Fav);
        shadowOf(Looper.getMainLooper()).idle();
        final AppListFragment apps = Apps.fragment(activity, AppListFragment.class);
        assertTrue(apps.isFavorite);
        // Only Mail counts. Maps is a favourite only through one activity, and Map does not match,
        // because its package name is only part of the favourite "org.example.maps".
        Apps.waitFor(() -> apps.adapter.getItemCount() == 1);
        assertEquals("Mail", apps.adapter.getModelList().get(0).getAppName());
        final ActivitiesListFragment activities = Apps.fragment(activity, ActivitiesListFragment.class);
        Apps.waitFor(() -> activities.adapter.getGroupCount() == 1);
        assertEquals("Maps", activities.adapter.getGroup(0).title);
        // Only Route is listed under Maps, and child titles are full class names.
        assertEquals("org.example.maps.Route", activities.adapter.getChild(0, 0).title);
        assertEquals(1, activities.adapter.getRealChildrenCount(0));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        final ActualShortcutFavoritesListFragment shortcuts = Apps.fragment(activity, ActualShortcutFavoritesListFragment.class);
        final RecyclerView grid = (RecyclerView) shortcuts.getView().findViewById(R.id.recycler_view);
        // On the favourites screen, page 2 is the favourite-shortcut list, which shows the one
        // history row in the shortcut_favorite category.
        Apps.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(id, started.getIntExtra("historyid", 0));
        assertTrue(started.getBooleanExtra("isShortcut", false));
        // The installed apps of the same screen keep their list while the other tabs load.
        assertEquals(1, apps.adapter.getItemCount());
    }

    @Test
    public void leavingDuringAPullDropsTheReload() throws Exception {
        org.robolectric.android.controller.ActivityController<MainDrawerActivity> controller =
                Robolectric.buildActivity(MainDrawerActivity.class).setup();
        MainDrawerActivity activity = controller.get();
        // Each startPull leaves a reload posted on the main looper without running it.
        Apps.startPull(Apps.fragment(activity, AppListFragment.class).mPullToRefreshView);
        Apps.startPull(Apps.fragment(activity, ActivitiesListFragment.class).mPullToRefreshView);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // Lets the pager create the shortcuts page before its fragment is searched.
        shadowOf(Looper.getMainLooper()).idle();
        Apps.startPull((SwipeRefreshLayout) Apps.fragment(activity, ShortcutsListFragment.class).getView().findViewById(R.id.pull_to_refresh));
        Apps.startPull(HistoryWidgetTest.history(activity).refreshView);
        // The favourites screen is opened and its page 2 is pulled too, so every list type has a
        // reload pending.
        activity.selectItem(R.id.nav_Fav);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Apps.startPull((SwipeRefreshLayout) Apps.fragment(activity, ActualShortcutFavoritesListFragment.class).getView().findViewById(R.id.pull_to_refresh));
        // The activity is taken down while all the reloads are pending, and the 2000 ms idle then
        // lets them come due after the fragments are gone. The test passes as long as none of them
        // throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }
}
