/*
 * Settings screen: it inflates a layout of clickable rows, binds each row and switch to onClick,
 * and acts on shared preferences. The switches store 'theme' and 'pref_showlabel', and a theme
 * change relaunches the app so the new theme is applied when activities are created. Other rows
 * clear the shortcut history and its saved icons, show credits, open the unlock screen or store
 * pages, or start a share chooser. Static helpers test membership in the '~'-separated favourite
 * lists kept in the same preferences.
 */
package com.draritro.appshortcutmaker;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draritro.appshortcutmaker.data.HistoryMaster;

import java.io.File;

public class PackageFilter extends Fragment implements View.OnClickListener {

	private View rootView;
	/**
	 * Each row and its switch are bound once in bindViews and share onClick as their listener.
	 */
	LinearLayout clearHistoryLayout;
	LinearLayout tipUsLayout;
	LinearLayout moreAppsLayout;
	LinearLayout rateLayout;
	LinearLayout shareLayout;
	LinearLayout suggestionsLayout;
	LinearLayout creditNotesLayout;
	RelativeLayout themeLayout;
	SwitchCompat darkThemeSwitch;
	RelativeLayout showLabelLayout;
	SwitchCompat showLabelSwitch;


	/**
	 * Relaunches this app's own launch activity with NEW_TASK and CLEAR_TOP, so an existing
	 * instance of it in the task is cleared down to and recreated under the saved theme.
	 */
	private void restartApp() {
		Intent i = getActivity().getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	/**
	 * Must be given the inflated setting_layout, since every lookup below is dereferenced at once.
	 * The switches start from the stored preferences: dark theme defaults to off and show-label
	 * defaults to on.
	 */
	private void bindViews(View v) {
		themeLayout = (RelativeLayout) v.findViewById(R.id.viewTheme);
		themeLayout.setOnClickListener(this);
		darkThemeSwitch = (SwitchCompat) v.findViewById(R.id.chkIsDarkTheme);
		darkThemeSwitch.setOnClickListener(this);
		darkThemeSwitch.setChecked(AppShortcutsMaker.prefs.getBoolean("theme", false));
		showLabelLayout = (RelativeLayout)v.findViewById(R.id.viewShowLabel);
		showLabelLayout.setOnClickListener(this);
		showLabelSwitch = (SwitchCompat) v.findViewById(R.id.chkShowLabel);
		showLabelSwitch.setOnClickListener(this);
		showLabelSwitch.setChecked(AppShortcutsMaker.prefs.getBoolean("pref_showlabel",true));
		creditNotesLayout = (LinearLayout) v.findViewById(R.id.viewCreditNotes);
		creditNotesLayout.setOnClickListener(this);

		clearHistoryLayout = (LinearLayout) v.findViewById(R.id.viewClearHistory);
		clearHistoryLayout.setOnClickListener(this);
		tipUsLayout = (LinearLayout) v.findViewById(R.id.viewTipUs);
		tipUsLayout.setOnClickListener(this);
		moreAppsLayout = (LinearLayout) v.findViewById(R.id.viewMoreApps);
		moreAppsLayout.setOnClickListener(this);
		rateLayout = (LinearLayout) v.findViewById(R.id.viewRate);
		rateLayout.setOnClickListener(this);
		shareLayout = (LinearLayout) v.findViewById(R.id.viewShare);
		shareLayout.setOnClickListener(this);
		suggestionsLayout = (LinearLayout) v.findViewById(R.id.viewSuggestions);
		suggestionsLayout.setOnClickListener(this);
		TextView txtVersion = (TextView)v.findViewById(R.id.txtVersion);
		// The version name is read from the package manager for this app's own package. If that
		// lookup fails, the label ends in '?' instead.
		try {
			String packageName = getActivity().getApplicationContext()
					.getPackageName();
			String versionName = getActivity().getApplicationContext()
					.getPackageManager().getPackageInfo(packageName, 0).versionName;
			txtVersion.setText(getActivity().getString(R.string.txt_Version)+versionName);
		} catch (PackageManager.NameNotFoundException e) {

			txtVersion.setText(getActivity().getString(R.string.txt_Version)+"?");
		}
	}

	/**
	 * Favourites are kept as one "~"-separated string, and a name counts as a favourite only as a
	 * whole entry of it.
	 */
	public static boolean isFavouriteActivity(String activityName) {
		// Wrapping both strings in '~' makes the first and last entries match like middle ones.
		// Example: stored 'a.B~c.D' becomes '~a.B~c.D~', which contains '~c.D~' but not '~c~', so
		// a partial name is never a match.
		String favourites = AppShortcutsMaker.prefs.getString("favouriteActivities",
				"");
		return ("~" + favourites + "~").contains("~" + activityName + "~");
	}

	/**
	 * Same whole-entry test as isFavouriteActivity, against the 'favouriteApps' list of package
	 * names.
	 */
	public static boolean isFavouriteApp(String packageName) {
		String favouriteApps = AppShortcutsMaker.prefs.getString("favouriteApps",
				"");
		return ("~" + favouriteApps + "~").contains("~" + packageName + "~");
	}

	/**
	 * Same whole-entry test, against the 'favouriteActivitiesPackage' list.
	 */
	public static boolean isFavouriteActivityPackage(String packageName) {
		String favouritePackages = AppShortcutsMaker.prefs.getString(
				"favouriteActivitiesPackage", "");
		return ("~" + favouritePackages + "~").contains("~" + packageName + "~");
	}

	@Override
	public void onClick(View v) {
		// Each row case toggles its switch and then falls through to the switch's case. A tap on
		// the row and a tap on the switch, which toggles itself before this runs, therefore both
		// save the switch's new state.
		switch (v.getId()) {
			case R.id.viewTheme:
				darkThemeSwitch.setChecked(!darkThemeSwitch.isChecked());
			case R.id.chkIsDarkTheme:
				// commit writes synchronously, so the relaunched activity already reads the new
				// theme.
				AppShortcutsMaker.prefs.edit().putBoolean("theme", darkThemeSwitch.isChecked()).commit();
				restartApp();
				break;

			case R.id.viewShowLabel:
				showLabelSwitch.setChecked(!showLabelSwitch.isChecked());
			case R.id.chkShowLabel:
				AppShortcutsMaker.prefs
						.edit()
						.putBoolean("pref_showlabel",
								showLabelSwitch.isChecked()).commit();
				break;
			case R.id.viewClearHistory:
				// History records are cleared first, then each entry directly inside the
				// app-private 'icon_history' directory is deleted. getDir creates the directory if
				// it is absent, so an empty folder simply loops zero times.
				HistoryMaster.clearAllHistory();

				ContextWrapper cw = new ContextWrapper(getActivity());
				File iconFolder = cw.getDir("icon_history", Context.MODE_PRIVATE);
				if (iconFolder.isDirectory()) {
					String[] children = iconFolder.list();
					for (int i = 0; i < children.length; i++) {
						new File(iconFolder, children[i]).delete();
					}
				}

				Toast.makeText(getActivity(), "History cleared !!", Toast.LENGTH_SHORT).show();
				break;
			case R.id.viewCreditNotes:
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.txt_Credits);
				// The credits text is HTML from resources rendered by Html.fromHtml. The OK button
				// has no listener, so it only dismisses the dialog.
				builder.setMessage(Html.fromHtml(getActivity().getString(R.string.html_credit)));
				builder.setPositiveButton(getActivity().getString(R.string.txt_Ok), null);
				AlertDialog dialog = builder.create();
				dialog.show();
				break;
			case R.id.viewTipUs:
				Intent intent = new Intent(getActivity(), unlockActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.viewMoreApps:
				Utilities.openDeveloperPage(getActivity());
				break;
			case R.id.viewRate:
				Utilities.openOwnMarketListing(getActivity());
				// Records in 'isRateclicked' that the store listing was opened from this row; the
				// menu rate action below does not set it.
				AppShortcutsMaker.prefs.edit().putBoolean("isRateclicked", true).commit();
				break;
			case R.id.viewSuggestions:
				Utilities.sendSuggestion();
				break;
			case R.id.viewShare:
				// Shares a plain-text store link built from the running app's package name, with
				// the app name as the subject. createChooser asks the user for the target app each
				// time.
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(android.content.Intent.EXTRA_SUBJECT,
						getString(R.string.app_name));
				share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
						+ AppShortcutsMaker.appContext.getPackageName());
				startActivity(Intent.createChooser(share,
						getString(R.string.txt_Sharevia)));
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.menu_Feedback:
				Utilities.sendSuggestion();
				return true;
			case R.id.menu_RateApp:
				Utilities.openOwnMarketListing(getActivity());
				return true;
			case R.id.menu_moreapps:
				Utilities.openDeveloperPage(getActivity());
				return true;
		}

		// Items other than the three handled here go to the default handling, which returns false
		// so the activity can act on them.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu , MenuInflater inflater) {
		// Clearing first drops items added by the activity or a previous screen, so only the
		// clear_menu entries show.
		menu.clear();
		inflater.inflate(R.menu.clear_menu, menu);
		return ;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Without this call onCreateOptionsMenu and onOptionsItemSelected are never invoked for
		// this fragment.
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.setting_layout, container, false);
		bindViews(rootView);
		return rootView;
	}
}
