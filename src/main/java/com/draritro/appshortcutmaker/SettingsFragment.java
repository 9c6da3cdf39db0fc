/*
 * Builds the settings screen, with every row and switch using this fragment as its click listener.
 * onClick dispatches on the view id to toggle the stored theme and label preferences, clear
 * history, show credits, share, rate, or open other screens. Switch states are read from
 * AppShortcutsMaker.preferences when the view is created, and each toggle writes back with
 * commit(); changing the theme then restarts the app through its launch intent. Static helpers
 * test favourite membership against "~"-separated strings in the same preferences.
 * onOptionsItemSelected maps the feedback, rate and more-apps items to the same Utilities helpers
 * the rows use.
 */
package com.draritro.appshortcutmaker;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class SettingsFragment extends Fragment implements View.OnClickListener {
    LinearLayout creditNotesLayout;
    LinearLayout clearHistoryLayout;
    LinearLayout moreAppsLayout;
    LinearLayout shareLayout;
    LinearLayout rateLayout;
    LinearLayout tipUsLayout;
    LinearLayout suggestionsLayout;
    SwitchCompat darkThemeSwitch;
    SwitchCompat showLabelSwitch;
    RelativeLayout themeLayout;
    RelativeLayout showLabelLayout;
    private View settingsView;

    /**
     * Looks up each row by id, registers this fragment as its listener, and sets each switch from
     * its stored preference before any click can arrive.
     */
    private void bindViews(View rootView) {

        themeLayout = rootView.findViewById(R.id.viewTheme);
        themeLayout.setOnClickListener(this);

        darkThemeSwitch = rootView.findViewById(R.id.chkIsDarkTheme);
        darkThemeSwitch.setOnClickListener(this);

        // When the keys were never stored, theme defaults to false and pref_showlabel to true;
        // onClick writes the same two keys.
        boolean darkTheme = AppShortcutsMaker.preferences.getBoolean("theme", false);
        darkThemeSwitch.setChecked(darkTheme);

        showLabelLayout = rootView.findViewById(R.id.viewShowLabel);
        showLabelLayout.setOnClickListener(this);

        showLabelSwitch = rootView.findViewById(R.id.chkShowLabel);
        showLabelSwitch.setOnClickListener(this);

        boolean showLabel = AppShortcutsMaker.preferences.getBoolean("pref_showlabel", true);
        showLabelSwitch.setChecked(showLabel);

        creditNotesLayout = rootView.findViewById(R.id.viewCreditNotes);
        creditNotesLayout.setOnClickListener(this);

        clearHistoryLayout = rootView.findViewById(R.id.viewClearHistory);
        clearHistoryLayout.setOnClickListener(this);

        tipUsLayout = rootView.findViewById(R.id.viewTipUs);
        tipUsLayout.setOnClickListener(this);

        moreAppsLayout = rootView.findViewById(R.id.viewMoreApps);
        moreAppsLayout.setOnClickListener(this);

        rateLayout = rootView.findViewById(R.id.viewRate);
        rateLayout.setOnClickListener(this);

        shareLayout = rootView.findViewById(R.id.viewShare);
        shareLayout.setOnClickListener(this);

        suggestionsLayout = rootView.findViewById(R.id.viewSuggestions);
        suggestionsLayout.setOnClickListener(this);

        TextView txtVersion = rootView.findViewById(R.id.txtVersion);
        // The version line is the localized prefix followed by this package's versionName. If the
        // package lookup throws, "?" stands in for the name.
        try {
            String appPackageName = getActivity().getApplicationContext()
                    .getPackageName();
            String localeText = getActivity().getString(R.string.txt_Version);
            String versionName = getActivity().getApplicationContext().getPackageManager()
                    .getPackageInfo(appPackageName, 0).versionName;
            txtVersion.setText(localeText + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            String localeText = getActivity().getString(R.string.txt_Version);
            txtVersion.setText(localeText + "?");
        }
    }

    /**
     * Each favourite check looks for a whole "~"-separated entry in one stored string per key; a
     * missing key reads as an empty string.
     */
    public static boolean isFavouriteApp(String packageName) {
        // Wrapping both sides in "~" stops partial names from matching. For example, stored
        // "a.b~a.bc" becomes "~a.b~a.bc~", which contains "~a.b~" but not "~a.bcd~", and the first
        // and last entries match just like middle ones.
        return ("~" + AppShortcutsMaker.preferences.getString("favouriteApps", "") + "~").contains("~" + packageName + "~");
    }

    public static boolean isFavouritePackage(String packageName) {
        // Same test as isFavouriteApp, against the favouriteActivitiesPackage key.
        return ("~" + AppShortcutsMaker.preferences.getString("favouriteActivitiesPackage", "") + "~").contains("~" + packageName + "~");
    }

    public static boolean isFavouriteActivity(String activityname) {
        // Same test, against the favouriteActivities key and matched by activity name rather than
        // package.
        return ("~" + AppShortcutsMaker.preferences.getString("favouriteActivities", "") + "~").contains("~" + activityname + "~");
    }

    /**
     * Relaunches this app's launch activity with NEW_TASK and CLEAR_TOP, so that activity is
     * brought up again and any activities above it in its task are finished.
     */
    private void restartApp() {
        Context context = getActivity().getBaseContext();
        Intent i = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Dropping existing items before inflating leaves only clear_menu's items while this
        // fragment shows.
        menu.clear();
        inflater.inflate(R.menu.clear_menu, menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewClearHistory:
                // Clearing removes the stored entries first, then every file in the private
                // icon_history directory. getDir creates that directory if it is absent, so the
                // isDirectory check normally passes even with no icons saved.
                HistoryMaster.clearAllHistory();
                ContextWrapper cw = new ContextWrapper(getActivity());
                File iconDirectory = cw.getDir("icon_history", Context.MODE_PRIVATE);
                if (iconDirectory.isDirectory()) {
                    String[] children = iconDirectory.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(iconDirectory, children[i]).delete();
                    }
                }
                Toast.makeText(getActivity(), "History cleared !!", Toast.LENGTH_SHORT).show();
                break;
            // The credit text is an HTML string resource rendered through Html.fromHtml. The OK
            // button has no listener, so it only dismisses the dialog.
            case R.id.viewCreditNotes:
                android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(R.string.txt_Credits);
                String localeText = getActivity().getString(R.string.html_credit);
                alertDialogBuilder.setMessage(Html.fromHtml(localeText));
                localeText = getActivity().getString(R.string.txt_Ok);
                alertDialogBuilder.setPositiveButton(localeText, null);
                alertDialogBuilder.create().show();
                break;
            case R.id.viewMoreApps:
                Utilities.openDeveloperPage(getActivity());
                break;
            case R.id.viewRate:
                Utilities.openOwnMarketListing(getActivity());
                // The flag is set as soon as the listing is opened, whether or not the user goes
                // on to rate.
                AppShortcutsMaker.preferences.edit().putBoolean("isRateclicked", true).commit();
                break;
            case R.id.viewShare:
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                localeText = getString(R.string.app_name);
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, localeText);
                // The shared text is the public store page address built from this app's package
                // name, with the app name as subject.
                String shareBody = "https://play.google.com/store/apps/details?id=" + AppShortcutsMaker.appContext.getPackageName();
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                localeText = getString(R.string.txt_Sharevia);
                startActivity(Intent.createChooser(sharingIntent, localeText));
                break;
            case R.id.viewSuggestions:
                Utilities.sendSuggestion();
                break;
            // A tap on the row flips the switch itself and then stores the new state. A tap on the
            // switch arrives under chkShowLabel instead, where the switch has already toggled, so
            // that case only saves.
            case R.id.viewShowLabel:
                showLabelSwitch.setChecked(!showLabelSwitch.isChecked());
                AppShortcutsMaker.preferences.edit().putBoolean("pref_showlabel", showLabelSwitch.isChecked()).commit();
                break;
            case R.id.viewTheme:
                // commit() writes synchronously, so the new theme value is stored before
                // restartApp launches the app again.
                darkThemeSwitch.setChecked(!darkThemeSwitch.isChecked());
                AppShortcutsMaker.preferences.edit().putBoolean("theme", darkThemeSwitch.isChecked()).commit();
                restartApp();
                break;
            case R.id.chkIsDarkTheme:
                // The switch has already changed its own checked state before its click listener
                // runs, so only the save and the restart remain.
                AppShortcutsMaker.preferences.edit().putBoolean("theme", darkThemeSwitch.isChecked()).commit();
                restartApp();
                break;
            case R.id.chkShowLabel:
                AppShortcutsMaker.preferences.edit().putBoolean("pref_showlabel", showLabelSwitch.isChecked()).commit();
                break;
            case R.id.viewTipUs:
                // Opens unlockActivity from the host activity.
                Intent unlockIntent = new Intent(getActivity(), unlockActivity.class);
                getActivity().startActivity(unlockIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        settingsView = inflater.inflate(R.layout.setting_layout, container, false);

        bindViews(settingsView);
        return settingsView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // These ids reach the same Utilities helpers as the matching rows. Any other id goes
            // to the default handling, which returns its own result.
            case R.id.menu_Feedback:
                Utilities.sendSuggestion();
                return true;
            case R.id.menu_RateApp:
                Utilities.openOwnMarketListing(getActivity());
                return true;
            case R.id.menu_moreapps:
                Utilities.openDeveloperPage(getActivity());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
