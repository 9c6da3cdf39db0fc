/*
 * Robolectric tests for the main drawer screen's settings page, drawer entries, unlock screen,
 * interstitial ad and rating prompt. settings opens the settings page through selectItem and
 * returns its PackageFilter fragment; next reads the next started intent from the activity and
 * falls back to the application; lightTheme reads the theme's isLightTheme attribute. Purchases
 * are tested by calling the unlock screen's billing listeners directly, because BillingHelper as
 * shown reports an empty inventory and ends every purchase flow with an error. Market links go
 * through MarketingHelper, which starts them on the application context it holds.
 */
package com.draritro.appshortcutmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.draritro.appshortcutmaker.util.billing.BillingResult;
import com.draritro.appshortcutmaker.util.billing.Inventory;
import com.draritro.appshortcutmaker.util.billing.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsUnlockTest {

    static PackageFilter settings(MainDrawerActivity activity) {
        activity.selectItem(R.id.nav_settings);
        // The fragment transaction is posted, so the looper must run before the fragment can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        return Apps.fragment(activity, PackageFilter.class);
    }

    static Intent next(MainDrawerActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // MarketingHelper starts its intents on the application context, so they are recorded on
        // the application rather than on the activity.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static boolean lightTheme(MainDrawerActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
        // A light theme resolves isLightTheme to nonzero data; the dark theme resolves it to 0.
        return value.data != 0;
    }

    @Test
    public void darkThemeSwitchStoresItAndRestartsInTheDarkTheme() {
        MainDrawerActivity activity = Robolectric.setupActivity(MainDrawerActivity.class);
        assertTrue(lightTheme(activity));
        settings(activity);
        activity.findViewById(R.id.viewTheme).performClick();
        // Clicking the row stores "theme" as true and starts the main screen again with the intent
        // read below.
        assertTrue(AppShortcutsMaker.prefs.getBoolean("theme", false));
        Intent restart = next(activity);
        assertEquals(MainDrawerActivity.class.getName(), restart.getComponent().getClassName());
        // Building a new activity from the restart intent shows that the stored setting selects
        // the dark theme.
        assertFalse(lightTheme(Robolectric.buildActivity(MainDrawerActivity.class, restart).setup().get()));
    }

    @Test
    public void labelSwitchStoresTheSettingAndVersionIsShown() {
        MainDrawerActivity activity = Robolectric.setupActivity(MainDrawerActivity.class);
        settings(activity);
        activity.findViewById(R.id.viewShowLabel).performClick();
        // The label setting defaults to true: clicking the row turns it off, and clicking the
        // checkbox turns it back on.
        assertFalse(AppShortcutsMaker.prefs.getBoolean("pref_showlabel", true));
        activity.findViewById(R.id.chkShowLabel).performClick();
        assertTrue(AppShortcutsMaker.prefs.getBoolean("pref_showlabel", false));
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.txtVersion)).getText().toString());
    }

    @Test
    public void settingRowsOpenCreditsUnlockStoreShareAndMail() {
        MainDrawerActivity activity = Robolectric.setupActivity(MainDrawerActivity.class);
        PackageFilter settings = settings(activity);
        activity.findViewById(R.id.viewCreditNotes).performClick();
        // The credits dialog's title is read through the alertTitle view.
        assertEquals("Credits", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());

        activity.findViewById(R.id.viewTipUs).performClick();
        assertEquals(unlockActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.viewMoreApps).performClick();
        assertEquals("market://search?q=pub:Draritro", next(activity).getDataString());
        activity.findViewById(R.id.viewRate).performClick();
        assertEquals("market://details?id=com.draritro.appshortcutmaker", next(activity).getDataString());
        // Clicking rate also records that the user went to rate, and that flag stops the rating
        // prompt later.
        assertTrue(AppShortcutsMaker.prefs.getBoolean("isRateclicked", false));

        activity.findViewById(R.id.viewShare).performClick();
        // Share and mail are wrapped in a chooser, so the real intent is the chooser's
        // EXTRA_INTENT.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.draritro.appshortcutmaker",
                share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.viewSuggestions).performClick();
        Intent mail = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // With activity checking on, starting an intent that no activity handles throws, so the
        // second mail click falls through to the no-client toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.viewSuggestions).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
        // Checking is turned off again so the menu items below can start their intents and have
        // them recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Each options menu item starts the same intent as the matching settings row and returns
        // true.
        assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_RateApp)));
        assertEquals("market://details?id=com.draritro.appshortcutmaker", next(activity).getDataString());
        assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_moreapps)));
        assertEquals("market://search?q=pub:Draritro", next(activity).getDataString());
        assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_Feedback)));
        assertEquals(Intent.ACTION_CHOOSER, next(activity).getAction());
    }

    @Test
    public void drawerEntriesOpenStoreUnlockAndExit() {
        MainDrawerActivity activity = Robolectric.setupActivity(MainDrawerActivity.class);
        activity.selectItem(R.id.nav_moreapps);
        assertEquals("market://search?q=pub:Draritro", next(activity).getDataString());
        activity.selectItem(R.id.nav_removeAds);
        assertEquals(unlockActivity.class.getName(), next(activity).getComponent().getClassName());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open at once.
        drawer.openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // With the drawer open, back closes the drawer instead of finishing the activity.
        activity.onBackPressed();
        // The drawer slides shut frame by frame.
        for (int i = 0; i < 20; i++) {
            // 20 steps of 50 ms advance the clock by one second, and computeScroll moves the
            // drawer to the scroller's current position each time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        activity.selectItem(R.id.nav_exit);
        // Only the exit entry finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlockScreenStaysLockedWithTheUnpaidStandIn() {
        unlockActivity unlock = Robolectric.setupActivity(unlockActivity.class);
        // Setup succeeds but the inventory is empty, so the app stays locked and the unlock screen
        // stays open.
        assertFalse(AppShortcutsMaker.isUnlocked());
        assertFalse(unlock.isFinishing());
        unlock.findViewById(R.id.btnUnlock).performClick();
        // Both buttons start a purchase flow that BillingHelper ends with an error, so the app is
        // still locked afterwards.
        unlock.findViewById(R.id.btnTip).performClick();
        assertFalse(AppShortcutsMaker.isUnlocked());
    }

    @Test
    public void aPurchaseOrAnOwnedProductUnlocksAndTheDrawerOffersRating() throws Exception {
        unlockActivity unlock = Robolectric.setupActivity(unlockActivity.class);
        // Calling the listener directly with OK and the tip product unlocks the app, sets
        // istipgiven and shows the thanks toast.
        unlock.purchaseListener.onPurchaseFinished(new BillingResult(BillingResult.OK), new Purchase(unlockActivity.SKU_TIP));
        assertTrue(AppShortcutsMaker.isUnlocked());
        assertTrue(AppShortcutsMaker.prefs.getBoolean("istipgiven", false));
        assertEquals("Thanks for your purchase!", ShadowToast.getTextOfLatestToast());

        // The unlock flag is cleared so the inventory path is tested on its own.
        AppShortcutsMaker.prefs.edit().putBoolean("isappunlocked", false).commit();
        // An inventory holding the unlock product unlocks the app and finishes the unlock screen.
        unlock.inventoryListener.onInventoryQueried(new BillingResult(BillingResult.OK),
                new Inventory(Collections.singletonList(new Purchase(unlockActivity.SKU_UNLOCK))));
        assertTrue(AppShortcutsMaker.isUnlocked());
        assertTrue(unlock.isFinishing());

        MainDrawerActivity activity = Robolectric.setupActivity(MainDrawerActivity.class);
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        // Once unlocked, the Remove ads entry is retitled "Rate us" and opens the app's store page
        // instead of the unlock screen.
        assertEquals("Rate us", nav.getMenu().findItem(R.id.nav_removeAds).getTitle().toString());
        activity.selectItem(R.id.nav_removeAds);
        assertEquals("market://details?id=com.draritro.appshortcutmaker", next(activity).getDataString());
        // Unlocked users are asked no interstitial.
        assertNull(adListener(activity));
    }

    /** The listener the main screen gave the interstitial, null when it asked for no ad. */
    static Object adListener(MainDrawerActivity activity) throws Exception {
        // Reads the private field named listener on whatever class interstitialAd has, by
        // reflection.
        Field listener = activity.interstitialAd.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        return listener.get(activity.interstitialAd);
    }

    @Test
    public void lockedUsersAreAskedAnInterstitialThatIsDestroyedOnExit() throws Exception {
        // setup runs create, start and resume, so the interstitial has been requested by the time
        // the listener is read.
        ActivityController<MainDrawerActivity> controller = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        // The stand-in has no fill: the listener was told and nothing is shown.
        assertTrue(adListener(controller.get()) instanceof MainDrawerAdListener);
        // Destroying the activity leaves the interstitial with no listener.
        controller.destroy();
        assertNull(adListener(controller.get()));
    }

    @Test
    public void everyFifthStartAsksForARatingUntilRatedOrDeclined() {
        // Four starts show no dialog; the start count carries over between activity instances
        // within the test, so the fifth start shows the prompt.
        for (int i = 0; i < 4; i++) {
            Robolectric.setupActivity(MainDrawerActivity.class);
        }
        assertNull(ShadowDialog.getLatestDialog());
        MainDrawerActivity fifth = Robolectric.setupActivity(MainDrawerActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("If you like the app, please rate it.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The neutral button closes the prompt without recording a rating.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppShortcutsMaker.prefs.getBoolean("isRateclicked", false));

        // Shown again by hand so the positive button can be tested on the same activity.
        Utilities.showRateDialog(fifth);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button records the rating and opens the app's store page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppShortcutsMaker.prefs.getBoolean("isRateclicked", false));
        assertEquals("market://details?id=com.draritro.appshortcutmaker", next(fifth).getDataString());

        // Cleared so a dialog from earlier in the test cannot satisfy the check below.
        ShadowDialog.reset();
        // Five more starts would reach the next prompt, but once the rating is recorded none is
        // shown.
        for (int i = 0; i < 5; i++) {
            Robolectric.setupActivity(MainDrawerActivity.class);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
