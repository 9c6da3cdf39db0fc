/*
 * Builds the settings page from setting_layout: onCreateView inflates it, and initializeControls
 * sets each switch from its flag in AppShortcutsMaker.prefs, wires the switch rows and action rows
 * to the one onClick dispatcher, sets up the Facebook like box and the +1 button, and fills up to
 * two promoted-app slots from one random list. onClick then routes by view id: it saves flags,
 * clears the shortcut history and its saved icon files, or opens the market, share, suggestion,
 * credits and unlock screens. The promoted list is kept in a field so the ad-row cases in onClick
 * index the same apps that setup showed. initializeControls must run before onResume and
 * onActivityResult, because both use objects it creates.
 */
package com.draritro.appshortcutmaker;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.draritro.appshortcutmaker.data.HistoryMaster;
import com.draritro.marketinglibrary.MarketingHelper;
import com.draritro.marketinglibrary.data.AppMaster;
import com.facebook.CallbackManager;
import com.facebook.share.widget.LikeView;
import com.google.android.gms.plus.PlusOneButton;

import java.io.File;
import java.util.List;

/**
 * Settings screen. Each toggle is saved to AppShortcutsMaker.prefs with commit() as soon as it is
 * clicked. The promoted-app card is hidden when AppShortcutsMaker.isUnlocked() is true.
 */
public class SettingFragment extends Fragment implements  View.OnClickListener {


    /**
     * Request code handed to the +1 button each time onResume initializes it.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 1070;
    /**
     * Keys of the three switch flags; when a key is missing, initializeControls reads true for
     * labels and the wheel picker and false for the dark theme.
     */
    public static final String KEY_SHOW_LABEL = "pref_showlabel";
    public static final String KEY_THEME = "theme";
    public static final String KEY_WHEEL_COLOR_PICKER = "isWheelcolorpicker";
    public static final String key_3 = "";
    public static final String key_4 = "m/5Xs7I5vyUp5bQRuo89FXPVVeHiIJHwhAAQZfS05gWngzwVYbtmVawIDAQAB";
    /**
     * Each switch has a matching row in the next field, and a click on the row flips the switch in
     * code.
     */
    SwitchCompat chkEnableWheelColorPicker,chkIsDarkTheme,chkShowLabel;
    RelativeLayout viewEnableWheelColorPicker,viewTheme,viewShowLabel;
    LinearLayout viewCreditNotes,viewClearHistory,viewTipUs;
    LinearLayout viewAd1, viewAd2;
    TextView txtAd1Title, txtAd1Description;
    TextView txtAd2Title, txtAd2Description;
    LinearLayout viewShare, viewRate, viewMoreApps, viewSuggestions;
    /**
     * Set from getRandomApps() on every view creation; index 0 feeds the first ad slot and index 1
     * the second, both in setup and in onClick.
     */
    private List<AppMaster> promotedApps;
    PlusOneButton mPlusOneButton;

    /**
     * Created in initializeControls; onActivityResult passes every result to it, so it has to
     * exist before any result comes back.
     */
    CallbackManager callbackManager;
    LikeView likeView;

    private View parentView;
    /**
     * Expects a freshly inflated setting_layout: every findViewById result is cast and used
     * directly, so an id missing from the layout fails here. The switches are set from prefs
     * before any click can write to them.
     */
    private void initializeControls(View view) {


        //region - WheelColorPicker
        viewEnableWheelColorPicker = (RelativeLayout) view.findViewById(R.id.viewEnableWheelColorPicker);
        viewEnableWheelColorPicker.setOnClickListener(this);
        chkEnableWheelColorPicker = (SwitchCompat) view.findViewById(R.id.chkEnableWheelColorPicker);
        chkEnableWheelColorPicker.setOnClickListener(this);
        // A missing key reads as true, so on first launch the wheel picker switch shows as
        // enabled.
        chkEnableWheelColorPicker.setChecked(AppShortcutsMaker.prefs.getBoolean(KEY_WHEEL_COLOR_PICKER,true));
        //endregion


        viewTheme = (RelativeLayout) view.findViewById(R.id.viewTheme );
        viewTheme.setOnClickListener(this);
        chkIsDarkTheme = (SwitchCompat) view.findViewById(R.id.chkIsDarkTheme);
        chkIsDarkTheme.setOnClickListener(this);
        chkIsDarkTheme.setChecked(AppShortcutsMaker.prefs.getBoolean(KEY_THEME, false));

        viewShowLabel = (RelativeLayout) view.findViewById(R.id.viewShowLabel);
        viewShowLabel.setOnClickListener(this);
        chkShowLabel = (SwitchCompat) view.findViewById(R.id.chkShowLabel);
        chkShowLabel.setOnClickListener(this);
        chkShowLabel.setChecked(AppShortcutsMaker.prefs.getBoolean(KEY_SHOW_LABEL,true));


        mPlusOneButton = (PlusOneButton) view.findViewById(R.id.plus_one_button);

        callbackManager = CallbackManager.Factory.create();

        likeView = (LikeView) view.findViewById(R.id.likeView);
        likeView.setLikeViewStyle(LikeView.Style.BOX_COUNT);
        likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
        // The like target is the market URL string resource followed by this app's package name,
        // the same address the +1 button gets in onResume.
        likeView.setObjectIdAndType(getString(R.string.txt_market_url)+AppShortcutsMaker.appContext.getPackageName(), LikeView.ObjectType.OPEN_GRAPH);

        viewCreditNotes = (LinearLayout)view.findViewById( R.id.viewCreditNotes);
        viewCreditNotes.setOnClickListener(this);
        viewClearHistory = (LinearLayout)view.findViewById( R.id.viewClearHistory);
        viewClearHistory.setOnClickListener(this);
        viewTipUs = (LinearLayout)view.findViewById(R.id.viewTipUs);
        viewTipUs.setOnClickListener(this);



        viewMoreApps = (LinearLayout) view.findViewById(R.id.viewMoreApps);
        viewMoreApps.setOnClickListener(this);
        viewRate = (LinearLayout) view.findViewById(R.id.viewRate);
        viewRate.setOnClickListener(this);
        viewShare = (LinearLayout) view.findViewById(R.id.viewShare);
        viewShare.setOnClickListener(this);
        viewSuggestions = (LinearLayout) view.findViewById(R.id.viewSuggestions);
        viewSuggestions.setOnClickListener(this);

        // Fetched before the unlock check, so the field is set whether or not the ad card is
        // hidden.
        promotedApps= AppShortcutsMaker.mHelper.getRandomApps();
        if(AppShortcutsMaker.isUnlocked()) {
            CardView cardviewAds = (CardView) view.findViewById(R.id.cardviewAds);
            cardviewAds.setVisibility(View.GONE);
        }
        else {


            // Slot 1 is filled only when the list has at least one app and its first entry is
            // non-null; otherwise its row is hidden. For example, a one-app list fills slot 1
            // here, and the size check further down hides slot 2.
            if (promotedApps.size() > 0) {
                final AppMaster adApp = promotedApps.get(0);
                if (adApp != null) {
                    TextView txtAppName = (TextView) view.findViewById(R.id.txtAds1AppName);
                    txtAppName.setText(adApp.getKEY_NAME());
                    TextView txtAppDesctiption = (TextView) view.findViewById(R.id.txtAds1AppDescription);
                    txtAppDesctiption.setText(adApp.getKEY_DESCRIPTION());

                    ImageView imgAppIcon = (ImageView) view.findViewById(R.id.imgAds1AppIcon);
                    // The same placeholder drawable shows while the icon loads and stays if
                    // loading fails; fit() scales the image to the ImageView's measured size.
                    Picasso.with(getActivity()).load(adApp.getKEY_SMALL_ICON_URL()).placeholder(R.drawable.placeholder_icon).fit().error(R.drawable.placeholder_icon).into(imgAppIcon);
                    Button btnAds1Install = (Button) view.findViewById(R.id.btnAds1Install);
                    btnAds1Install.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the captured final adApp, so the button opens the app that was
                            // drawn in this slot.
                            AppShortcutsMaker.mHelper.launchMarketForAD(adApp.getKEY_APP_DOMAIN());
                        }
                    });
                } else {
                    LinearLayout viewAd1 = (LinearLayout) view.findViewById(R.id.viewAd1);
                    viewAd1.setVisibility(View.GONE);
                }
            } else {
                LinearLayout viewAd1 = (LinearLayout) view.findViewById(R.id.viewAd1);
                viewAd1.setVisibility(View.GONE);
            }

            // Slot 2 needs at least two entries, and it is drawn only when the second entry is
            // non-null.
            if (promotedApps.size() > 1) {
                if(AppShortcutsMaker.isUnlocked()){
                    LinearLayout viewAd2 = (LinearLayout) view.findViewById(R.id.viewAd2);
                    viewAd2.setVisibility(View.GONE);
                }
                else {
                    final AppMaster adApp = promotedApps.get(1);

                    if (adApp != null) {
                        TextView txtAppName = (TextView) view.findViewById(R.id.txtAds2AppName);
                        txtAppName.setText(adApp.getKEY_NAME());
                        TextView txtAppDesctiption = (TextView) view.findViewById(R.id.txtAds2AppDescription);
                        txtAppDesctiption.setText(adApp.getKEY_DESCRIPTION());

                        ImageView imgAppIcon = (ImageView) view.findViewById(R.id.imgAds2AppIcon);

                        Picasso.with(getActivity()).load(adApp.getKEY_SMALL_ICON_URL()).placeholder(R.drawable.placeholder_icon).fit().error(R.drawable.placeholder_icon).into(imgAppIcon);
                        Button btnAds2Install = (Button) view.findViewById(R.id.btnAds2Install);
                        btnAds2Install.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppShortcutsMaker.mHelper.launchMarketForAD(adApp.getKEY_APP_DOMAIN());
                            }
                        });
                    } else {
                        LinearLayout viewAd2 = (LinearLayout) view.findViewById(R.id.viewAd2);
                        viewAd2.setVisibility(View.GONE);
                    }
                }
            } else {
                LinearLayout viewAd2 = (LinearLayout) view.findViewById(R.id.viewAd2);
                viewAd2.setVisibility(View.GONE);
            }

        }



        // Shows the version label followed by the installed versionName, read with flags 0.
        TextView txtVersin = (TextView) view.findViewById(R.id.txtVersion);
        try {
            String packageName = getActivity().getApplicationContext().getPackageName();
            String versionName = getActivity().getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
            txtVersin.setText(getActivity().getString(R.string.txt_Version) + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find this package, the label ends in "?" instead of a
            // version.
            txtVersin.setText(getActivity().getString(R.string.txt_Version) + "?");
        }

    }

    /**
     * Looks for the value as a whole "~"-separated entry of one stored string. With nothing stored
     * (default ""), any non-empty value is false.
     */
    public static boolean isActivityFavorite(String comp){
        String stored_value = AppShortcutsMaker.prefs.getString("favouriteActivities", "");
        // Wrapping both sides in "~" makes only whole entries match. With "a~bc" stored, "bc"
        // matches ("~a~bc~" contains "~bc~"), but "b" does not. With nothing stored, an empty
        // argument gives "~~" on both sides and returns true.
        return ("~" + stored_value + "~").contains("~" + comp + "~");
    }

    /**
     * Same entry test as isActivityFavorite, on "favouriteApps".
     */
    public static boolean isAppFavorite(String packagename){
        String stored_value = AppShortcutsMaker.prefs.getString("favouriteApps", "");
        return ("~" + stored_value + "~").contains("~" + packagename + "~");
    }

    /**
     * Same entry test, on "favouriteActivitiesPackage".
     */
    public static boolean isFavoriteActivityPackage(String key){
        String stored_value = AppShortcutsMaker.prefs.getString("favouriteActivitiesPackage", "");
        return ("~" + stored_value + "~").contains("~" + key + "~");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Facebook SDK finish flows started by the like box, which report back through
        // this fragment's results.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Rows and their switches are separate cases. A SwitchCompat has already toggled its own
        // state when its click listener runs, so the switch cases only read isChecked, while the
        // row cases flip it first.
        switch (view.getId()){
            case R.id.viewTheme:
                chkIsDarkTheme.setChecked(!chkIsDarkTheme.isChecked());
                // commit() writes synchronously, so the new theme flag is stored before the
                // restart below begins.
                AppShortcutsMaker.prefs.edit().putBoolean(KEY_THEME, chkIsDarkTheme.isChecked()).commit();
                // Relaunches the activity's component as the root of a new task, so the screen is
                // rebuilt after the theme flag changes.
                getActivity().startActivity(Intent.makeRestartActivityTask(getActivity().getComponentName()));
                break;

            case R.id.chkIsDarkTheme:
                AppShortcutsMaker.prefs.edit().putBoolean(KEY_THEME, chkIsDarkTheme.isChecked()).commit();
                getActivity().startActivity(Intent.makeRestartActivityTask(getActivity().getComponentName()));
                break;


            case R.id.viewShowLabel:
                chkShowLabel.setChecked(!chkShowLabel.isChecked());
                AppShortcutsMaker.prefs.edit().putBoolean(KEY_SHOW_LABEL, chkShowLabel.isChecked()).commit();
                break;

            case R.id.chkShowLabel:
                AppShortcutsMaker.prefs.edit().putBoolean(KEY_SHOW_LABEL, chkShowLabel.isChecked()).commit();
                break;

            case R.id.viewEnableWheelColorPicker:
                chkEnableWheelColorPicker.setChecked(!chkEnableWheelColorPicker.isChecked());
                AppShortcutsMaker.prefs.edit().putBoolean(KEY_WHEEL_COLOR_PICKER, chkEnableWheelColorPicker.isChecked()).commit();
                break;

            case R.id.chkEnableWheelColorPicker:
                AppShortcutsMaker.prefs.edit().putBoolean(KEY_WHEEL_COLOR_PICKER, chkEnableWheelColorPicker.isChecked()).commit();
                break;

            // Clears the stored history through HistoryMaster, then deletes the files in the
            // app-private "icon_history" directory. getDir creates that directory if it is absent,
            // and only its direct children are deleted.
            case R.id.viewClearHistory:
                HistoryMaster.clearAllHistory();
                ContextWrapper cw = new ContextWrapper(getActivity());
                File directory = cw.getDir("icon_history", Context.MODE_PRIVATE);
                if (directory.isDirectory()) {
                    String[] children = directory.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(directory, children[i]).delete();
                    }

                }
                Toast.makeText(getActivity(), "History cleared !!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.viewTipUs:
                Intent i = new Intent(getActivity(), unlockActivity.class);
                getActivity().startActivity(i);
                break;

            case R.id.viewAd1:
                // The size checks keep get() within the list when fewer apps were returned than
                // there are slots.
                if (promotedApps.size() > 0) {
                    AppShortcutsMaker.mHelper.launchMarketForAD(promotedApps.get(0).getKEY_APP_DOMAIN());
                }
                break;
            case R.id.viewAd2:
                if (promotedApps.size() > 1) {
                    AppShortcutsMaker.mHelper.launchMarketForAD(promotedApps.get(1).getKEY_APP_DOMAIN());
                }
                break;
            case R.id.viewSuggestions:
                Utilities.sendSuggestion();
                break;
            case R.id.viewRate:
                MarketingHelper.launchMarket();
                // The flag is saved after the market launch call, whether or not the user goes on
                // to rate.
                AppShortcutsMaker.prefs.edit().putBoolean("isRateclicked", true).commit();
                break;
            case R.id.viewShare:
                // Shares plain text: the app name as subject and a store details link built from
                // this package name, shown through a chooser titled with txt_Sharevia.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + AppShortcutsMaker.appContext.getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getString(R.string.txt_Sharevia)));
                break;
            case R.id.viewMoreApps:
                MarketingHelper.launchMarketForMoreApps();
                break;
            case R.id.viewCreditNotes:
                // Shows the credits HTML string resource as formatted text; the OK button has a
                // null listener, so it only closes the dialog.
                new android.support.v7.app.AlertDialog.Builder(getActivity())
                        .setTitle(R.string.txt_Credits)
                        .setMessage(Html.fromHtml(getActivity().getString(R.string.html_credit)))
                        .setPositiveButton(getActivity().getString(R.string.txt_Ok), null)
                        .create().show();
                break;

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes menu items added by the host activity or other fragments, so only clear_menu's
        // items show while this fragment is up.
        menu.clear();
        inflater.inflate(R.menu.clear_menu, menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must be called for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
        parentView = inflater.inflate(R.layout.setting_layout, container, false);
        initializeControls(parentView);

        return parentView;

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the three items handled here; any other id gets the result of super.
        boolean isItemselect = false;
        switch (item.getItemId()) {
            case R.id.menu_RateApp:
                MarketingHelper.launchMarket();
                isItemselect = true;
                break;
            case R.id.menu_Feedback:
                Utilities.sendSuggestion();
                isItemselect = true;
                break;
            case R.id.menu_moreapps:
                MarketingHelper.launchMarketForMoreApps();
                isItemselect = true;
                break;

            default:
                isItemselect = super.onOptionsItemSelected(item);
                break;
        }
        return isItemselect;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Runs on every resume with the market URL plus package name and PLUS_ONE_REQUEST_CODE.
        // mPlusOneButton must already be set by initializeControls from onCreateView.
        mPlusOneButton.initialize(getString(R.string.txt_market_url) + AppShortcutsMaker.appContext.getPackageName(), PLUS_ONE_REQUEST_CODE);
    }

}
