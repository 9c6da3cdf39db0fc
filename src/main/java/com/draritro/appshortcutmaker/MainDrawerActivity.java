/*
 * Main screen: a toolbar with a navigation drawer whose items either swap a fragment into the
 * content frame or open other screens. onCreate applies the stored theme before inflating, wires
 * the drawer and navigation listener, shows the home fragment, then reads whether it was started
 * with an app widget id. When the app is not unlocked, it loads an interstitial that
 * MainDrawerAdListener shows once loaded. The static fromWidget and widgetId, together with
 * AppShortcutsMaker.activity set here, let other code end this activity with the widget id as its
 * result through finishWithResult.
 */
package com.draritro.appshortcutmaker;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.InterstitialAd;

public class MainDrawerActivity extends AppCompatActivity {
	/**
	 * Created on every onCreate, but loaded and destroyed only while the app is not unlocked.
	 * MainDrawerAdListener reads this field to show the ad.
	 */
	InterstitialAd interstitialAd;
	/**
	 * Set by setupDrawer. DrawerToggle, selectItem and onBackPressed all read it, and
	 * onBackPressed also checks it for null.
	 */
	DrawerLayout drawerLayout;
	ActionBarDrawerToggle drawerToggle;
	private boolean exitPrompted = false;

	private void setupNavigation(NavigationView navigationView) {
		navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));
	}
	/**
	 * Static, so both outlive this instance. readWidgetId overwrites widgetId only when the
	 * launching intent has extras, so otherwise the last value is kept.
	 */
	public static boolean fromWidget;
	public static int widgetId = -1;

	/**
	 * Static, so it needs no instance: it finishes whatever activity AppShortcutsMaker.activity
	 * holds, with RESULT_OK and the stored widgetId, the reply a widget host waits for from a
	 * configuration screen.
	 */
	public static void finishWithResult() {
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		AppShortcutsMaker.activity.setResult(RESULT_OK, resultValue);
		AppShortcutsMaker.activity.finish();
	}

	/**
	 * Resets fromWidget first, so a plain launch after a widget launch does not inherit it.
	 */
	private void readWidgetId()	{
		fromWidget = false;
		Intent theIntent = getIntent();
		if (theIntent != null)
		{
			Bundle extras = theIntent.getExtras();
			if (extras != null)
			{
				// A missing extra yields INVALID_APPWIDGET_ID. In that case fromWidget stays false.
				widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
				{
					return;
				}
				else
				{
					fromWidget = true;
					// Presetting RESULT_CANCELED means leaving without finishWithResult tells the
					// widget host that configuration was cancelled.
					setResult(RESULT_CANCELED);
				}
			}
		}
	}

	private void startWidgetRestore() {
		// The first start skips the restore service and stores "isfirsttime" as false, so every
		// later start restores the widgets.
		boolean firstTime = AppShortcutsMaker.prefs.getBoolean("isfirsttime", true);
		AppShortcutsMaker.prefs.edit().putBoolean("isfirsttime", false).commit();
		if (firstTime == false)   {
			Intent intentWidgetRestore = new Intent(getApplicationContext(),
					WidgetRestoringService.class);
			getApplicationContext().startService(intentWidgetRestore);

		}
	}

	/**
	 * Maps a navigation menu id to an action. Home, history, favourites and settings replace the
	 * content fragment, while the remaining handled ids open a page or activity, or finish, and
	 * return before any transaction. The id must be one of the handled cases, because with any
	 * other id fragment is still null when setArguments is reached.
	 */
	public void selectItem(int position) {
		Fragment fragment = null;
		Bundle args = new Bundle();
		switch (position) {
			case R.id.nav_home:
				fragment = new DefaultFragment();
				break;
			case R.id.nav_History:
				fragment = new SearchableListFragment();
				break;
			// Favourites reuse DefaultFragment, with the FAVORITE flag passed in its arguments.
			case R.id.nav_Fav:
				args.putBoolean("FAVORITE", true);
				fragment = new DefaultFragment();
				break;
			case R.id.nav_moreapps:
				Utilities.openDeveloperPage(this);
				return;
			case R.id.nav_removeAds:
				// Once unlocked, onCreate has relabelled this item as rate-us, so it opens the
				// store listing instead of the unlock screen.
				if (AppShortcutsMaker.isUnlocked()) {
					Utilities.openOwnMarketListing(this);
					drawerLayout.closeDrawers();
					return;
				}
                Intent intent = new Intent(this, unlockActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawers();
				return;
			case R.id.nav_settings:
				fragment = new PackageFilter();
				break;

			case R.id.nav_exit:
				finish();
				return;

		}

		// Arguments are always set, empty except for favourites. The tag is the fragment's class
		// name, so the current screen can be found by class through the fragment manager.
		fragment.setArguments(args);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		ft.replace(R.id.content_frame, fragment, fragment.getClass().getName());

		ft.commit();

		// Closing the drawer after the commit leaves the new screen visible once the drawer slides
		// away.
		drawerLayout.closeDrawers();
	}

	/**
	 * Must run after setContentView, since it looks up the toolbar and drawer in the inflated
	 * layout. Registering DrawerToggle as the drawer listener is what makes its
	 * onDrawerStateChanged fire, and syncState makes the toggle icon match the drawer's current
	 * state.
	 */
	public void setupDrawer() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		drawerToggle = new DrawerToggle(this, this, drawerLayout, toolbar, R.string.txt_Thanks, R.string.txt_Exit);
		drawerLayout.setDrawerListener(drawerToggle);
		drawerToggle.syncState();
	}

    @Override
    public void onBackPressed() {

        // Back first closes an open left drawer; only with the drawer closed does it reach the
        // default back handling.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT))
            drawerLayout.closeDrawer(Gravity.LEFT);
		else {
			AppShortcutsMaker.prefs.getBoolean("isappunlocked", false);
			if (1 == 0 && !exitPrompted) {
				exitPrompted = true;
				return;
			}
			super.onBackPressed();
		}
    }

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView, or the inflated views
		// keep the default theme.
		if(AppShortcutsMaker.prefs.getBoolean("theme", false)) {
			setTheme(R.style.ThemeBaseDark);
		}
		super.onCreate(savedInstanceState);
		// On Lollipop and later, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the status and
		// navigation bar colours set next to take effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
			window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
		}
		setContentView(R.layout.material_main);
		exitPrompted = false;
		setupDrawer();
		// Published statically so that finishWithResult can reach the live instance.
		AppShortcutsMaker.activity = this;


		NavigationView navigationView = (NavigationView)
				findViewById(R.id.nav_view);
		if (navigationView != null) {
			setupNavigation(navigationView);
		}
		interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
		// Unlocked users see the remove-ads item relabelled as rate-us with another icon, which
		// matches the unlocked branch in selectItem.
		if (AppShortcutsMaker.isUnlocked()) {
			MenuItem item = navigationView.getMenu().findItem(R.id.nav_removeAds);
			item.setTitle(getString(R.string.txt_RateUs));
			item.setIcon(R.drawable.moreapps);
		}
		// The home fragment is shown on every create, including recreation after a theme change.
		selectItem(R.id.nav_home);

		Utilities.countRatePrompt(this);
		startWidgetRestore();
		// readWidgetId runs last, so fromWidget and widgetId are correct only once onCreate has
		// returned.
		readWidgetId();
		if (AppShortcutsMaker.isUnlocked() == false) {
			// The listener shows the interstitial as soon as it loads, so the ad appears without
			// any further call here.
			interstitialAd.setAdListener(new MainDrawerAdListener(this));
			interstitialAd.loadAd();
		}
	}

	@Override
	protected void onDestroy() {
		// Mirrors the condition under which onCreate loaded the ad.
		if (AppShortcutsMaker.isUnlocked() == false) {
			if (interstitialAd != null) {
				interstitialAd.destroy();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
