/*
 * Tests the History tab, clearing history from settings, and home-screen widgets. Each test starts
 * from the two fake apps installed in installApps and builds MainDrawerActivity and AppActivity
 * through Robolectric. It checks results in the History grid, the HistoryMaster rows, the icon
 * folder and the shadow widget manager. Widget mode is entered by starting MainDrawerActivity with
 * a widget id, and leaveWidgetMode puts the static flags back to plain mode after every test.
 */
package com.draritro.appshortcutmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritro.appshortcutmaker.data.HistoryMaster;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HistoryWidgetTest {

    @Before
    public void installApps() {
        // Notes gets the extra activity Editor; the widget test launches org.example.notes.Editor
        // through a widget row.
        Apps.install("org.example.notes", "Notes", "Editor");
        Apps.install("org.example.maps", "Maps");
    }

    @After
    public void leaveWidgetMode() {
        // These static fields carry widget mode between activities. They are set back to false and
        // -1, the values for plain mode.
        MainDrawerActivity.fromWidget = false;
        MainDrawerActivity.widgetId = -1;
    }

    /**
     * Opens the app screen for one installed app and presses its create button. Outside widget
     * mode this adds a history row and saves one icon file, as the counts in the tests below show.
     */
    static void create(String pkg, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                .putExtra("appname", name).putExtra("packagename", pkg);
        Robolectric.buildActivity(AppActivity.class, intent).setup().get()
                .findViewById(R.id.fabCreateShortcut).performClick();
    }

    static SearchableListFragment history(MainDrawerActivity activity) {
        activity.selectItem(R.id.nav_History);
        // Lets the fragment transaction started by selectItem run before the fragment is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return Apps.fragment(activity, SearchableListFragment.class);
    }

    @Test
    public void historyGridShowsCreatedShortcutsSearchesRefreshesAndOpensThem() throws Exception {
        create("org.example.notes", "Notes");
        AppActivityTest.storeShortcut("Call Ann", new Intent(Intent.ACTION_DIAL));
        // The shortcut stored under "Call Ann" is opened as AppActivity with isShortcut, and
        // pressing create records it as the second history row.
        Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("isShortcut", true)).setup().get()
                .findViewById(R.id.fabCreateShortcut).performClick();
        // A row in the favourite-shortcut category is added to show that History leaves such rows
        // out: the grid stops at two items, not three.
        HistoryMaster favourite = new HistoryMaster();
        favourite.setKEY_SHORTCUT_NAME("Favourite");
        favourite.setKEY_CATEGORY("shortcut_favorite");
        HistoryMaster.insertToHistory(favourite);

        MainDrawerActivity activity = Robolectric.setupActivity(MainDrawerActivity.class);
        final SearchableListFragment history = history(activity);
        final RecyclerView grid = (RecyclerView) history.getView().findViewById(R.id.recycler_view);
        // Grid children are counted, so the rows are bound and their views can be read. They
        // appear in creation order: Notes, then Call Ann.
        Apps.waitFor(() -> grid.getChildCount() == 2);
        assertEquals("Notes", ((TextView) grid.getChildAt(0).findViewById(R.id.txtAppLabel)).getText().toString());
        assertEquals("Call Ann", ((TextView) grid.getChildAt(1).findViewById(R.id.txtAppLabel)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.appIcon)).getDrawable()).getBitmap());

        // Matching ignores case: "CALL" keeps only "Call Ann".
        history.searchListener.onQueryTextChange("CALL");
        Apps.waitFor(() -> history.adapter.getItemCount() == 1);
        history.searchListener.onQueryTextChange("");
        Apps.waitFor(() -> history.adapter.getItemCount() == 2);

        // Maps is created after the grid has loaded, so it appears only once the pull reloads the
        // list (2 items become 3).
        create("org.example.maps", "Maps");
        Apps.pull(history.refreshView);
        Apps.waitFor(() -> history.adapter.getItemCount() == 3);
        // A search after the reload works on the reloaded rows: "maps" keeps only Maps.
        history.searchListener.onQueryTextChange("maps");
        Apps.waitFor(() -> history.adapter.getItemCount() == 1);
        history.searchListener.onQueryTextChange("");
        Apps.waitFor(() -> history.adapter.getItemCount() == 3);

        // Child 1 is Call Ann. The click starts AppActivity with isShortcut and the row's history
        // id, from which the stored dial intent and name are restored.
        grid.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("isShortcut", false));
        assertTrue(opened.getIntExtra("historyid", 0) > 0);
        AppActivity shortcut = Robolectric.buildActivity(AppActivity.class, opened).setup().get();
        assertEquals(Intent.ACTION_DIAL, shortcut.shortcutIntent.getAction());
        assertEquals("Call Ann", shortcut.appNameText.getText().toString());
    }

    @Test
    public void clearHistoryKeepsWidgetRowsAndEmptiesTheIconFolder() throws Exception {
        create("org.example.notes", "Notes");
        HistoryMaster widgetRow = new HistoryMaster();
        widgetRow.setKEY_SHORTCUT_NAME("Widget");
        // This is a widget row (IS_WIDGET 0, widget id 7) with no icon; clearing history has to
        // keep it.
        widgetRow.setKEY_IS_WIDGET(0);
        widgetRow.setKEY_WIDGET_ID(7);
        HistoryMaster.insertToHistory(widgetRow);
        MainDrawerActivity activity = Robolectric.setupActivity(MainDrawerActivity.class);
        File icons = activity.getDir("icon_history", Context.MODE_PRIVATE);
        // Only the Notes shortcut saved an icon, and the widget row has none, so the folder holds
        // exactly one file.
        assertEquals(1, icons.list().length);

        activity.selectItem(R.id.nav_settings);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing deletes the icon files and the ordinary rows but keeps the row for widget 7.
        activity.findViewById(R.id.viewClearHistory).performClick();
        assertEquals("History cleared !!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, icons.list().length);
        assertEquals("Widget", HistoryMaster.getHistoryByWidgetId(7).getKEY_SHORTCUT_NAME());

        final SearchableListFragment history = history(activity);
        // The History tab reloads after the clear, and waiting until the spinner stops makes sure
        // the count is read after that load.
        Apps.waitFor(() -> !history.refreshView.isRefreshing());
        assertEquals(0, history.adapter.getItemCount());
    }

    @Test
    public void configuredWidgetShowsTheAppAndLaunchesIt() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // The shadow manager creates a widget bound to the provider and returns its id.
        int widgetId = widgets.createWidget(ShortcutWidgetProvider.class, R.layout.widget_layout);
        // Starting the drawer with EXTRA_APPWIDGET_ID puts it in widget configuration mode, so the
        // following create configures this widget instead of pinning a shortcut.
        MainDrawerActivity configure = Robolectric.buildActivity(MainDrawerActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        create("org.example.notes", "Notes");

        // The configuring activity answers RESULT_OK with the same widget id and then finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(widgetId, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(configure.isFinishing());
        HistoryMaster row = HistoryMaster.getHistoryByWidgetId(widgetId);
        // The new row is linked to the widget id and marked with IS_WIDGET 0. Its icon is saved as
        // icon_history_<row id>.png.
        assertEquals(0, row.getKEY_IS_WIDGET());
        assertNotNull(AppActivity.loadWidgetIcon("icon_history_" + row.getKEY_ID() + ".png"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WidgetRestoringService.class.getName(), service.getComponent().getClassName());

        // The service is created and given one start command by hand, because the shadow only
        // records the start.
        Robolectric.buildService(WidgetRestoringService.class, service).create().startCommand(0, 1);
        // The service draws on its own thread and stops itself when done.
        Apps.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
        // Once the service has stopped, the widget's views show the app name, and a click on the
        // icon launches the app's Main activity.
        assertEquals("Notes", ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.txtAppName)).getText().toString());
        widgets.getViewFor(widgetId).findViewById(R.id.imgAppIcon).performClick();
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("org.example.notes", "org.example.notes.Main"), launched.getComponent());

        // A plain start afterwards leaves widget mode: create pins a shortcut.
        Robolectric.buildActivity(MainDrawerActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup();
        // Only Maps is pinned, because Notes went to the widget, so pinned() holds one entry.
        create("org.example.maps", "Maps");
        assertEquals(1, AppActivityTest.pinned().size());
    }

    /**
     * Creates a widget and stores the row under its id with the name "Widget". It then draws the
     * widget through updateWidget and returns the intent that the icon click starts. The id has to
     * be set before the insert so that updateWidget can find the row.
     */
    static Intent clickWidget(ShadowAppWidgetManager widgets, HistoryMaster row) {
        int widgetId = widgets.createWidget(ShortcutWidgetProvider.class, R.layout.widget_layout);
        row.setKEY_WIDGET_ID(widgetId);
        row.setKEY_SHORTCUT_NAME("Widget");
        HistoryMaster.insertToHistory(row);
        ShortcutWidgetProvider.updateWidget(RuntimeEnvironment.getApplication(),
                AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()), widgetId);
        widgets.getViewFor(widgetId).findViewById(R.id.imgAppIcon).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void widgetRowsLaunchTheirActivityOrTheirStoredShortcut() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        HistoryMaster activityRow = new HistoryMaster();
        activityRow.setKEY_PACKAGE_NAME("org.example.notes");
        activityRow.setKEY_ACTIVITY_NAME("org.example.notes.Editor");
        // IS_SHORTCUT 1 together with an activity name makes the widget launch that activity
        // component.
        activityRow.setKEY_IS_SHORTCUT(1);
        assertEquals("org.example.notes.Editor", clickWidget(widgets, activityRow).getComponent().getClassName());

        AppActivityTest.storeShortcut("Dial", new Intent(Intent.ACTION_DIAL));
        HistoryMaster shortcutRow = new HistoryMaster();
        shortcutRow.setKEY_ACTIVITY_NAME("");
        // IS_SHORTCUT 0 makes the widget launch the stored shortcut data instead. That data is the
        // serialized intent that storeShortcut saved in prefs.
        shortcutRow.setKEY_IS_SHORTCUT(0);
        shortcutRow.setKEY_SHORTCUT_DATA(AppShortcutsMaker.prefs.getString("currentshortcutintent", ""));
        assertEquals(Intent.ACTION_DIAL, clickWidget(widgets, shortcutRow).getAction());

        HistoryMaster goneRow = new HistoryMaster();
        goneRow.setKEY_PACKAGE_NAME("org.example.gone");
        goneRow.setKEY_ACTIVITY_NAME("");
        goneRow.setKEY_IS_SHORTCUT(1);
        // For a package that is not installed, the click still starts an intent, but it has no
        // component.
        assertEquals(null, clickWidget(widgets, goneRow).getComponent());
        // A widget without a row is left as it is.
        int bare = widgets.createWidget(ShortcutWidgetProvider.class, R.layout.widget_layout);
        // This part of the test passes as long as updating a widget that has no history row throws
        // nothing.
        ShortcutWidgetProvider.updateWidget(RuntimeEnvironment.getApplication(),
                AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()), bare);
    }

    @Test
    public void laterStartsRestoreTheWidgets() {
        // The first start only clears isfirsttime and starts no service. The second start launches
        // WidgetRestoringService.
        Robolectric.setupActivity(MainDrawerActivity.class);
        assertFalse(AppShortcutsMaker.prefs.getBoolean("isfirsttime", true));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        Robolectric.setupActivity(MainDrawerActivity.class);
        assertEquals(WidgetRestoringService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
