/*
 * Robolectric tests that open AppActivity with launch intents and then drive its clicks, dialogs
 * and heart button. They check the pinned shortcuts, history rows, icon files, preferences, toasts
 * and started intents. Helpers build the launch intent, read the pinned shortcuts, find views by
 * type and write a stored shortcut. The tests rely on the org.example.notes package, with version
 * 2.5 and the Main and Editor activities, being installed before each one.
 */
package com.draritro.appshortcutmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.draritro.appshortcutmaker.data.HistoryMaster;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * Robolectric gives each test a fresh application, so preferences, history and pinned shortcuts
 * start empty; the size checks below depend on this.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Before
    public void installApps() {
        // Registers the Notes package before every test; a test body adds further packages when it
        // needs them.
        Apps.install("org.example.notes", "Notes", "Editor");
    }

    /**
     * Passes the name Notes and the package, and adds activityname only when one is given, so null
     * opens the app itself. setup() takes the activity through to resumed.
     */
    static AppActivity open(String activityName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                .putExtra("appname", "Notes").putExtra("packagename", "org.example.notes");
        if (activityName != null) {
            intent.putExtra("activityname", activityName);
        }
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    /**
     * Reads what the create button pins, from the platform ShortcutManager.
     */
    static List<ShortcutInfo> pinned() {
        return RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    /**
     * The heart is searched for among the toolbar's direct children, and finding none fails the
     * test.
     */
    static MaterialFavoriteButton heart(AppActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof MaterialFavoriteButton) {
                return (MaterialFavoriteButton) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no heart in the toolbar");
    }

    /**
     * Depth-first search that checks root itself first and returns the first view of the type, or
     * null when there is none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void detailsShowNameVersionAndActivityOrPackage() {
        // With no activity name, the sub-name shows the package; with one, it shows the activity
        // class.
        AppActivity app = open(null);
        assertEquals("Notes", app.appNameText.getText().toString());
        assertEquals("2.5", app.appVersionText.getText().toString());
        assertEquals("org.example.notes", app.subNameText.getText().toString());
        // Opening the screen sets the shared icon being edited.
        assertNotNull(AppShortcutsMaker.baseBitmap);

        AppActivity activity = open("org.example.notes.Editor");
        assertEquals("org.example.notes.Editor", activity.subNameText.getText().toString());
    }

    @Test
    public void createShortcutPinsItSavesHistoryWithIconAndSaysSo() {
        AppActivity app = open("org.example.notes.Editor");
        // The button pins one shortcut labelled with the app name and aimed at the chosen
        // activity, then shows a toast.
        app.findViewById(R.id.fabCreateShortcut).performClick();

        List<ShortcutInfo> shortcuts = pinned();
        assertEquals(1, shortcuts.size());
        assertEquals("Notes", shortcuts.get(0).getShortLabel().toString());
        assertEquals(new ComponentName("org.example.notes", "org.example.notes.Editor"),
                shortcuts.get(0).getIntent().getComponent());
        assertEquals("Shortcut created", ShadowToast.getTextOfLatestToast());

        List<HistoryMaster> history = HistoryMaster.getAllHistories();
        // It also writes one history row flagged 1 and saves the icon as icon_history_<id>.png in
        // the private icon_history directory.
        assertEquals(1, history.size());
        assertEquals("Notes", history.get(0).getKEY_SHORTCUT_NAME());
        assertEquals(1, history.get(0).getKEY_IS_SHORTCUT());
        File icon = new File(app.getDir("icon_history", Context.MODE_PRIVATE),
                "icon_history_" + history.get(0).getKEY_ID() + ".png");
        assertTrue(icon.exists());

        // An app with no launcher activity gives no shortcut.
        Apps.activity(new ComponentName("org.example.service", "org.example.service.Setup"), "Service");
        Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("appname", "Service")
                .putExtra("packagename", "org.example.service")).setup().get()
                .findViewById(R.id.fabCreateShortcut).performClick();
        // The count stays at one, from the shortcut pinned earlier in this test.
        assertEquals(1, pinned().size());
    }

    /** Stores a returned shortcut the way the Shortcuts tab does. */
    static void storeShortcut(String name, Intent target) {
        // The name and target travel as a Bundle, marshalled to bytes and stored as Base64 under
        // currentshortcutintent. The screen reads them from there when it is opened with
        // isShortcut.
        Bundle extras = new Bundle();
        extras.putString(Intent.EXTRA_SHORTCUT_NAME, name);
        extras.putParcelable(Intent.EXTRA_SHORTCUT_INTENT, target);
        Parcel parcel = Parcel.obtain();
        extras.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        AppShortcutsMaker.prefs.edit().putString("currentshortcutintent", Base64.encodeToString(bytes, Base64.DEFAULT)).commit();
    }

    @Test
    public void storedShortcutIsRebuiltFromItsIntentAndSavedAsShortcutRow() {
        storeShortcut("Call Ann", new Intent(Intent.ACTION_DIAL).setPackage("org.example.notes"));
        // Only isShortcut is passed; the name and intent come from the stored bundle.
        AppActivity shortcut = Robolectric.buildActivity(AppActivity.class,
                new Intent().putExtra("isShortcut", true)).setup().get();
        assertEquals("Call Ann", shortcut.appNameText.getText().toString());

        shortcut.findViewById(R.id.fabCreateShortcut).performClick();
        // The pinned shortcut keeps the stored intent's action.
        assertEquals(Intent.ACTION_DIAL, pinned().get(0).getIntent().getAction());
        HistoryMaster row = HistoryMaster.getAllHistories().get(0);
        // Unlike the app shortcut, this row is flagged 0 and carries the serialised shortcut data,
        // which is checked only for being longer than 15 characters.
        assertEquals(0, row.getKEY_IS_SHORTCUT());
        assertTrue(row.getKEY_SHORTCUT_DATA().length() > 15);

        // Opening runs the stored intent itself.
        shortcut.findViewById(R.id.viewOpenApp).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(shortcut).getNextStartedActivity().getAction());

        // A history id whose row is gone opens the stored shortcut.
        AppActivity deleted = Robolectric.buildActivity(AppActivity.class, new Intent()
                .putExtra("isShortcut", true).putExtra("historyid", 999)).setup().get();
        assertEquals("Call Ann", deleted.appNameText.getText().toString());
    }

    @Test
    public void renameOkSetsTheNameTheNextShortcutCarriesAndCancelKeepsIt() {
        AppActivity app = open(null);
        // The dialog's field starts with the current name.
        app.findViewById(R.id.viewRename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals("Notes", input.getText().toString());
        input.setText("My notes");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's posted work finish before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("My notes", app.appNameText.getText().toString());

        // Tapping the name opens the same dialog.
        app.findViewById(R.id.txtAppName).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Other");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("My notes", app.appNameText.getText().toString());

        app.findViewById(R.id.fabCreateShortcut).performClick();
        // The next pin carries the renamed label.
        assertEquals("My notes", pinned().get(0).getShortLabel().toString());
    }

    @Test
    public void heartStoresFavouriteAppsActivitiesAndShortcuts() {
        AppActivity app = open(null);
        assertFalse(heart(app).isFavorite());
        heart(app).setFavorite(true);
        // A single favourite app is stored bare, with no separator.
        assertEquals("org.example.notes", AppShortcutsMaker.prefs.getString("favouriteApps", ""));
        // A second opening of the same app reads the list back and shows the heart set.
        MaterialFavoriteButton second = heart(open(null));
        assertTrue(second.isFavorite());
        second.setFavorite(false);
        // Unsetting an app that is no longer in the list leaves the list empty.
        heart(app).setFavorite(false);
        assertEquals("", AppShortcutsMaker.prefs.getString("favouriteApps", ""));

        heart(open("org.example.notes.Editor")).setFavorite(true);
        // Activities are kept in two parallel lists: the activity class and its package.
        assertEquals("org.example.notes.Editor", AppShortcutsMaker.prefs.getString("favouriteActivities", ""));
        assertEquals("org.example.notes", AppShortcutsMaker.prefs.getString("favouriteActivitiesPackage", ""));
        Apps.install("org.example.maps", "Maps", "Route");
        AppActivity route = Robolectric.buildActivity(AppActivity.class, new Intent()
                .putExtra("appname", "Maps").putExtra("packagename", "org.example.maps")
                .putExtra("activityname", "org.example.maps.Route")).setup().get();
        heart(route).setFavorite(true);
        // With two entries, each is prefixed with ~, so Editor followed by Route gives
        // ~org.example.notes.Editor~org.example.maps.Route.
        assertEquals("~org.example.notes.Editor~org.example.maps.Route", AppShortcutsMaker.prefs.getString("favouriteActivities", ""));
        assertEquals("~org.example.notes~org.example.maps", AppShortcutsMaker.prefs.getString("favouriteActivitiesPackage", ""));

        storeShortcut("Call", new Intent(Intent.ACTION_DIAL));
        AppActivity shortcut = Robolectric.buildActivity(AppActivity.class,
                new Intent().putExtra("isShortcut", true)).setup().get();
        heart(shortcut).setFavorite(true);
        // A shortcut's heart writes a history row in the shortcut_favorite category rather than a
        // preference.
        assertEquals("shortcut_favorite", HistoryMaster.getFavoritesActualShortcuts().get(0).getKEY_CATEGORY());
    }

    @Test
    public void favouritesMatchWholePackageNames() {
        // A stored package that merely starts with this app's package must not count as a match.
        AppShortcutsMaker.prefs.edit().putString("favouriteApps", "org.example.notesplus").commit();
        AppActivity app = open(null);
        assertFalse(heart(app).isFavorite());
        heart(app).setFavorite(true);
        // Adding turns the bare entry into ~org.example.notesplus and appends ~org.example.notes.
        assertEquals("~org.example.notesplus~org.example.notes", AppShortcutsMaker.prefs.getString("favouriteApps", ""));
    }

    @Test
    public void markingAThirteenthFavouriteWhileLockedOpensTheUnlockScreen() {
        StringBuilder twelve = new StringBuilder();
        // Writes the entries app0 through app12, each prefixed with ~.
        for (int i = 0; i < 13; i++) {
            twelve.append("~org.example.app").append(i);
        }
        AppShortcutsMaker.prefs.edit().putString("favouriteApps", twelve.toString()).commit();
        AppActivity app = open(null);
        // isUnlocked is false by default, so this heart opens the unlock screen and the stored
        // list stays as it was.
        heart(app).setFavorite(true);
        assertEquals(unlockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(twelve.toString(), AppShortcutsMaker.prefs.getString("favouriteApps", ""));
    }

    @Test
    public void cardsStartShareSettingsStoreOpenAndUninstallIntents() {
        AppActivity app = open(null);
        app.findViewById(R.id.viewShareAppInfo).performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT holds the plain-text share.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("APP NAME : Notes"));
        assertTrue(text.contains("PACKAGE NAME : org.example.notes"));
        assertTrue(text.contains("VERSION NAME : 2.5"));
        // The text also carries the store details link for the package.
        assertTrue(text.contains("details?id=org.example.notes"));

        app.findViewById(R.id.viewOpenAppInfo).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:org.example.notes", settings.getDataString());

        app.findViewById(R.id.viewOpenPlaystorePage).performClick();
        assertEquals("market://details?id=org.example.notes", shadowOf(app).getNextStartedActivity().getDataString());

        // Without an activity name, the launcher activity Main is started; with one, that activity
        // is started.
        app.findViewById(R.id.viewOpenApp).performClick();
        assertEquals(new ComponentName("org.example.notes", "org.example.notes.Main"),
                shadowOf(app).getNextStartedActivity().getComponent());
        AppActivity editor = open("org.example.notes.Editor");
        editor.findViewById(R.id.viewOpenApp).performClick();
        assertEquals("org.example.notes.Editor", shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        app.findViewById(R.id.viewUninstallApp).performClick();
        // Uninstall is started for a result. RESULT_OK then restarts MainDrawerActivity on a
        // cleared task and finishes this screen.
        Intent uninstall = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        shadowOf(app).receiveResult(uninstall, Activity.RESULT_OK, null);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainDrawerActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(app.isFinishing());
    }

    @Test
    public void backArrowLeavesAndThirdOpeningAsksForARewardedAd() {
        AppActivity first = open(null);
        open(null);
        // Each of the first two openings raises adcount by one, from 0 to 2.
        assertEquals(2, AppShortcutsMaker.prefs.getInt("adcount", 0));
        open(null);
        // The ad stand-in has no video: the counter stays and the screen shows as usual.
        assertEquals(2, AppShortcutsMaker.prefs.getInt("adcount", 0));

        // Clicking the first ImageButton in the toolbar, taken as the back arrow, finishes the
        // screen through onBackPressed.
        find(first.findViewById(R.id.toolbar), ImageButton.class).performClick();
        assertTrue(first.isFinishing());
    }
}
