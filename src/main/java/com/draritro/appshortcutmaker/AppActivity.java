/*
 * Shows the detail screen for one installed app, one of its activities, or a saved launcher
 * shortcut, and turns it into a home-screen shortcut or a widget entry. onCreate reads the extras
 * packagename, activityname, appname, historyid and isShortcut. For a shortcut it decodes a Base64
 * parcelled Bundle kept in preferences; otherwise it loads the package info. The image in appIcon
 * is what gets used: getBitmapFromView reads it when pinning, broadcasting or saving history, so
 * renames and icon edits shown on screen carry into the result. Each created item is inserted
 * through HistoryMaster.insertToHistory, and its icon is written as icon_history_<id>.png into one
 * of three private directories that the static load methods read back.
 */
package com.draritro.appshortcutmaker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draritro.appshortcutmaker.adapter.CustomShapeAdapter;
import com.draritro.appshortcutmaker.adapter.IconGridAdapter;
import com.draritro.appshortcutmaker.adapter.IconPackAdapter;
import com.draritro.appshortcutmaker.data.HistoryMaster;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.soundcloud.android.crop.Crop;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import yuku.ambilwarna.AmbilWarnaDialog;

public class AppActivity extends AppCompatActivity implements
        View.OnClickListener {
    /**
     * Shows packageInfo.versionName; left empty for shortcuts.
     */
    TextView appVersionText;
    TextView appNameText;
    CardView cardShareAppInfo, cardOpenAppInfo, cardRename, cardIconGallery, cardIconCustomShapes,
            cardIconIconPack, cardOpenPlaystore, cardOpenApp, cardUninstallApp;
    TextView subNameText;
    ImageView appIcon;
    /**
     * Stays null for shortcuts and when the package lookup fails; shareAppInfo and loadAppInfo
     * check it before use.
     */
    PackageInfo packageInfo;
    /**
     * Set from the history id in onCreate for shortcuts, then replaced by the row just inserted on
     * each saveToHistory or addFavoriteToHistory call.
     */
    HistoryMaster historyItem = null;
    /**
     * launchActivityName is copied from activityName in onCreate before the shortcut branch clears
     * activityName, so viewOpenApp still knows the activity that was chosen.
     */
    String packageName, launchActivityName;
    /**
     * Empty string means the whole package rather than one activity; several methods call length()
     * on it, so it must be set before they run.
     */
    String activityName;
    FloatingActionButton fabCreateShortcut;
    /**
     * True when the screen was opened for a stored launcher shortcut rather than an installed app.
     */
    public boolean isShortcut = false;
    /**
     * Holds the package chooser dialog built by showPackageChooser.
     */
    AlertDialog iconPackDialog = null;
    /**
     * Launch intent decoded from the stored shortcut in onCreate; it is used both to open the
     * shortcut and to pin it again.
     */
    public Intent shortcutIntent = null;
    /**
     * Zero means no history row; a positive id selects the icon file icon_history_<id>.png.
     */
    int historyId = 0;
    /**
     * Request code of the uninstall screen; onActivityResult compares against it.
     */
    private int uninstallRequestCode = 1;
    String appName = "";

    /**
     * Save widget icon to internal storage
     *
     * @param bitmap  bitmap image to save
     * @param imgName id used in the name of the image to be saved
     */
    private void saveWidgetIcon(Bitmap bitmap, int imgName) {
        // Writes the icon as a full-quality PNG named icon_history_<id>.png into the private
        // icon_history_widget directory, the same name loadWidgetIcon reads; an existing file for
        // that id is overwritten, and write failures are only logged.
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File path = cw.getDir("icon_history_widget", MODE_PRIVATE);

        if (!path.exists()) {
            path.mkdir();
        }
        File myImageFile = new File(path, "icon_history_" + imgName + ".png");

        try (FileOutputStream out = new FileOutputStream(myImageFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Log.e("SAVE_IMAGE", e.getMessage(), e);
        }
    }

    /**
     * pickIconFromGallery
     */
    private void pickIconFromGallery() {
        // Below API 23 storage permission is granted at install time, so the picker opens at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Crop.pickImage(this);
        } else {
            int hasStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
                Crop.pickImage(this);
            } else if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                // When no rationale is due, the confirm dialog is shown and no request is made;
                // otherwise the permission is requested with code 1243, which
                // onRequestPermissionsResult matches to reopen the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showConfirmDialog(getString(R.string.txt_storage_permisson), new StoragePermissionOkListener(this),
                            new StoragePermissionCancelListener(this));
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1243);
                }
            }
        }

    }

    /**
     * Add the current app to history as a favorite
     */
    final void addFavoriteToHistory() {
        // Records the current item as a history row whose category marks it a favourite; its
        // shortcut data is whatever PREF_SHORTCUT_INTENT holds, which onCreate fills for
        // shortcuts.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        historyItem = new HistoryMaster();
        historyItem.setKEY_ACTIVITY_NAME(activityName);
        historyItem.setKEY_CREATED_ON(System.currentTimeMillis());
        historyItem.setKEY_CREATED_ON_DAY(cal.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, so adding 1 stores 1 to 12; for example March gives 2 + 1
        // = 3.
        historyItem.setKEY_CREATED_ON_MONTH(cal.get(Calendar.MONTH) + 1);
        historyItem.setKEY_CREATED_ON_YEAR(cal.get(Calendar.YEAR));
        // the category marks the item as a favorite
        historyItem.setKEY_CATEGORY("shortcut_favorite");
        historyItem.setKEY_SHORTCUT_DATA(AppShortcutsMaker.preferences.getString(ShortcutsListFragment.PREF_SHORTCUT_INTENT, ""));
        historyItem.setKEY_IS_SHORTCUT(0);
        historyItem.setKEY_ICON_IMAGE_PATH("");
        historyItem.setKEY_PACKAGE_NAME(packageName);
        historyItem.setKEY_SHORTCUT_NAME(appNameText.getText().toString());
        historyItem.setKEY_DESCRIPTION("");
        // The id returned by the insert names the icon file; favourite icons go to
        // icon_history_shortcut, where onCreate looks for them with loadShortcutIcon.
        int icon_History_Name = HistoryMaster.insertToHistory(historyItem);
        saveShortcutIcon(getBitmapFromView(appIcon), icon_History_Name);
    }

    /**
     * Setup toolbar
     */
    private void setupToolbar() {
        // The toolbar needs the final packageName and activityName, so this runs after onCreate
        // has loaded the app or decoded the shortcut.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        // An activity's own favourite flag overrides the package's. A shortcut opened from history
        // follows the favourite marker in its category, and a shortcut without a history item is
        // never shown as a favourite.
        boolean isFavourite = SettingsFragment.isFavouriteApp(packageName);
        if (activityName.length() > 0) {
            isFavourite = SettingsFragment.isFavouriteActivity(activityName);
        }
        // is opened from unstall shortcut
        if (historyItem != null && isShortcut) {
            if (historyItem.getKEY_CATEGORY().equalsIgnoreCase("shortcut_favorite"))
                isFavourite = true;
            else
                isFavourite = false;
        } else if (historyItem == null && isShortcut)
            isFavourite = false;
        // The heart button starts in the state worked out above and is placed at the top right of
        // the toolbar; toggles are handled by FavoriteChangeListener.
        MaterialFavoriteButton.Builder favoriteBuilder = new MaterialFavoriteButton.Builder(this);
        favoriteBuilder.favorite(isFavourite);
        favoriteBuilder.color(MaterialFavoriteButton.STYLE_WHITE);
        favoriteBuilder.type(MaterialFavoriteButton.STYLE_HEART);
        favoriteBuilder.rotationDuration(400);
        MaterialFavoriteButton favorite = favoriteBuilder.create();
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        // Margin is in pixels.
        layoutParams.rightMargin = 40;
        favorite.setLayoutParams(layoutParams);
        toolbar.addView(favorite);

        favorite.setOnFavoriteChangeListener(new FavoriteChangeListener(this));

    }

    /**
     * Load app info
     */
    private void loadAppInfo() {

        // An unknown package leaves packageInfo null, and then none of the views below are filled.
        try {
            packageInfo = AppShortcutsMaker.packageManager
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            // The package icon is shown and also kept as AppShortcutsMaker.baseBitmap; when the
            // package gives no icon, the icon from AppShortcutsMaker.getIconForPackage is rendered
            // through the view instead.
            Drawable icon = packageInfo.applicationInfo.loadIcon(AppShortcutsMaker.packageManager);
            if (icon != null) {
                appIcon.setImageDrawable(icon);
                AppShortcutsMaker.baseBitmap = Utilities.drawableToBitmap(icon);
            } else {
                appIcon.setImageDrawable(AppShortcutsMaker.getIconForPackage(packageName));
                AppShortcutsMaker.baseBitmap = getBitmapFromView(appIcon);
                appIcon.setImageBitmap(AppShortcutsMaker.baseBitmap);
            }
            // A history row's saved icon replaces what is shown, while baseBitmap keeps the
            // package icon.
            if (historyId > 0) {
                appIcon.setImageBitmap(loadHistoryIcon(
                        "icon_history_" + historyId + ".png"));
            }
            appNameText.setText(appName);
            appVersionText.setText(packageInfo.versionName);
            // An activity name longer than one character is shown as the subtitle; otherwise the
            // package name is shown.
            if (activityName.length() > 1) {
                subNameText.setText(activityName);
            } else
                subNameText.setText(packageName);
        }
    }

    /**
     * update favourite apps list
     * @param fav   is favorite
     */
    public void updateFavouriteApps(boolean fav) {
        // Favourite packages are stored as one "~"-separated string. With fav false, every entry
        // equal to packageName, ignoring case, is dropped; with fav true, every entry is kept and
        // the package is appended if absent. Example: "a~b" with package "b" and fav false gives
        // "~a"; "a~b" with package "c" and fav true gives "~a~b~c".
        String favouriteApps = AppShortcutsMaker.preferences.getString("favouriteApps",
                "");
        String updateFavApps = "";
        if (favouriteApps.length() > 0) {
            String fAppArr[] = favouriteApps.split("~");
            int favListCount = 0;
            for (int i = 0; i < fAppArr.length; i++) {
                String appName = fAppArr[i];
                if (!packageName.equalsIgnoreCase(appName) || fav) {
                    updateFavApps += "~" + appName;
                    favListCount++;
                    // While adding, keeping a 13th entry without the unlock flag opens
                    // unlockActivity and returns before anything is saved.
                    if (fav
                            && favListCount > 12
                            && !AppShortcutsMaker.preferences.getBoolean(
                            "isappunlocked", false)) {
                        startActivity(new Intent(AppActivity.this,
                                unlockActivity.class));
                        return;
                    }
                }
            }

            // The package is appended unless it is already a whole entry of the list.
            if (fav && !(updateFavApps + "~").contains("~" + packageName + "~")) {
                updateFavApps += "~" + packageName;
            }
        } else if (favouriteApps.length() == 0 && fav)
            updateFavApps = packageName;
        // commit writes synchronously, so the new list is stored before the method returns.
        AppShortcutsMaker.preferences.edit().putString("favouriteApps", updateFavApps)
                .commit();
    }

    /**
     * open app in settings
     *
     * @param packageName package of the app to show
     */
    public void openAppSettings(String packageName) {
        // Opens the system details page for the package; if no activity handles that action, the
        // general app list settings are opened instead.
        try {
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            );
            Uri uri = Uri.parse("package:" + packageName);
            intent.setData(uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * show rename dialog
     */
    public void showRenameDialog() {
        // The field starts with the current name; the focus listener receives the dialog, and OK
        // hands the edited text to RenameOkListener.
        final AlertDialog dialog = new AlertDialog.Builder(AppActivity.this).create();
        dialog.setTitle("Shortcut Name");
        final EditText input = new EditText(AppActivity.this);

        input.setText(appNameText.getText());
        input.setOnFocusChangeListener(new RenameFocusListener(this, dialog));

        dialog.setView(input);
        // The whole name is selected so typing replaces it.
        input.selectAll();
        input.requestFocus();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.txt_Ok),
                new RenameOkListener(this, input));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.txt_Cancel),
                new RenameCancelListener(this));
        dialog.show();
    }

    /**
     * Create shortcut from the history
     */
    public void createShortcutFromHistory() {
        // This local intent is the install broadcast wrapper; the field this.shortcutIntent is the
        // launch target carried inside it.
        Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, this.shortcutIntent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appNameText.getText());
        // The icon is read from the view, so a new name or icon picked on this screen is used.
        Bitmap b = getBitmapFromView(appIcon);
        if (b != null) {
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, b);
        } else {
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this,
                            R.mipmap.ic_launcher));
        }

        shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        // From API 25 the launcher is asked to pin the shortcut. The id joins the name and the
        // current millis, for example "Mail_12345", so each request gets a fresh id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {

                ShortcutInfoCompat.Builder builder =
                        new ShortcutInfoCompat.Builder(this, appNameText.getText().toString() + "_" + System.currentTimeMillis());

                builder.setShortLabel(appNameText.getText());
                builder.setLongLabel(appNameText.getText());

                builder.setIcon(IconCompat.createWithBitmap(b));

                builder.setIntent(this.shortcutIntent);

                ShortcutInfoCompat shortcut =
                        builder.build();

                ShortcutManagerCompat.requestPinShortcut(this, shortcut, null);
            } else {
                Toast.makeText(this, "Pinned shortcuts are not supported!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Before API 25, an uninstall broadcast for the same intent and name is sent first,
            // then the install broadcast.
            sendUninstallShortcut(getApplicationContext(), this.shortcutIntent, appNameText.getText().toString());
            sendBroadcast(shortcutIntent);
        }

        // Saved as a shortcut-origin row, which also stores the current PREF_SHORTCUT_INTENT data,
        // with its icon in icon_history.
        saveToHistory(b, false, -1, true);
        // show rate dialog
        Random rand = new Random();
        // nextInt(3) returns 0, 1 or 2, so the rate dialog is offered on about one call in three,
        // and only until rating has been clicked.
        int randomVar = rand.nextInt(3);
        if (randomVar == 2
                && !AppShortcutsMaker.preferences.getBoolean(
                "isRateclicked", false)) {
            Utilities.showRateDialog(AppActivity.this);
        }
        Toast.makeText(this,
                getString(R.string.txt_shortcutCreated),
                Toast.LENGTH_LONG).show();

    }

    /**
     * Create shortcut from the app
     */
    public void createShortcutFromApp() {
        // Below KitKat nothing happens unless a widget is being configured.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && !MainDrawerActivity.fromWidget) {
            return;
        }
        // A widget request skips shortcut creation and finishes the screen with the widget saved.
        if (MainDrawerActivity.fromWidget) {
            saveWidgetAndFinish();
        } else {
            Intent shortcutIntent = new Intent();
            if (isShortcut) {
                createShortcutFromHistory();
                return;
            } else {
                // A chosen activity is launched by its explicit component; otherwise the package's
                // launcher component is used, and without one nothing is created.
                if (activityName.length() > 0) {
                    shortcutIntent.setComponent(new ComponentName(
                            packageName, activityName));
                } else {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                    // Without a launcher activity there is nothing to open.
                    if (launchIntent == null)
                        return;
                    shortcutIntent.setComponent(launchIntent.getComponent());
                }
            }

            // NEW_TASK plus CLEAR_TOP start the target in its own task from the launcher and clear
            // anything above it if it is already running.
            shortcutIntent
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutIntent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                    shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    appNameText.getText());
            Bitmap b = getBitmapFromView(appIcon);
            if (b != null) {
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                        b);
            } else {
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        Intent.ShortcutIconResource.fromContext(this,
                                R.mipmap.ic_launcher));
            }

            addIntent
                    .setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                // A shortcut built through ShortcutInfoCompat needs an intent with an action, so
                // one is set before the intent is passed to the builder.
                shortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
                if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {

                    ShortcutInfoCompat.Builder builder =
                            new ShortcutInfoCompat.Builder(this, appNameText.getText().toString() + "_" + System.currentTimeMillis());

                    builder.setShortLabel(appNameText.getText());
                    builder.setLongLabel(appNameText.getText());

                    builder.setIcon(IconCompat.createWithBitmap(b));

                    builder.setIntent(shortcutIntent);

                    ShortcutInfoCompat shortcut =
                            builder.build();

                    ShortcutManagerCompat.requestPinShortcut(this, shortcut, null);
                } else {
                    Toast.makeText(this, "Pinned shortcuts are not supported!", Toast.LENGTH_SHORT).show();
                }
            } else {
                sendUninstallShortcut(getApplicationContext(), shortcutIntent, appNameText.getText().toString());
                sendBroadcast(addIntent);
            }

            // Saved as a plain app row, which saveToHistory tags with the dummy flag "new", with
            // its icon in icon_history.
            saveToHistory(b, false, -1, false);
            // show rate dialog

            Random rand = new Random();
            int randomVar = rand.nextInt(3);
            // On about one call in three, this shows the rate dialog if rating was never clicked,
            // and otherwise opens the store page of a fixed other package.
            if (randomVar == 2) {
                if (!AppShortcutsMaker.preferences.getBoolean(
                        "isRateclicked", false)) {
                    Utilities.showRateDialog(AppActivity.this);
                } else {
                    Utilities.openMarketPage("com.greatapps.charginganimation", this);
                }
            }

            Toast.makeText(this,
                    getString(R.string.txt_shortcutCreated),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a confirmed uninstall, this package is gone, so the main screen is restarted in a
        // fresh task and this screen is closed.
        if (requestCode == uninstallRequestCode) {
            if (resultCode == RESULT_OK) {
                Intent mainIntent = new Intent(AppActivity.this, MainDrawerActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(mainIntent);
            }
        } else if (requestCode == Crop.REQUEST_PICK
                && resultCode == RESULT_OK) {
            // A picked gallery image goes on to the square crop step.
            Uri imageUri = data.getData();
            cropImage(imageUri);

        } else if (requestCode == Crop.REQUEST_CROP) {
            // Every crop result is passed on, because handleCropResult itself tells success apart
            // from an error.
            handleCropResult(resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set after super has finished the activity.
        overridePendingTransition(R.anim.fade_forward,R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the cards, the action button and the name text. The icon and
        // subtitle also get this listener, but their ids match no case and fall to default.
        switch (v.getId()) {
            case R.id.fabCreateShortcut:
                createShortcutFromApp();
                break;
            case R.id.viewShareAppInfo:
                shareAppInfo();
                break;
            case R.id.viewOpenAppInfo:
                openAppSettings(packageName);
                break;
            case R.id.txtAppName:
            case R.id.viewRename:
                showRenameDialog();
                break;
            case R.id.viewIconFromCustomShapes:
                showCustomShapeDialog();
                break;
            case R.id.viewIconFromGallery:

                // Choosing an icon from the gallery needs the unlock flag; otherwise the unlock
                // screen opens.
                if (AppShortcutsMaker.preferences.getBoolean("isappunlocked", false))
                    pickIconFromGallery();
                else
                    startActivity(new Intent(AppActivity.this, unlockActivity.class));
                break;
            case R.id.viewIconFromIconPack:
                showIconPackDialog();

                break;
            case R.id.viewOpenPlaystorePage:
                Utilities.openMarketPage(packageName, AppActivity.this);
                break;
            case R.id.viewOpenApp:
                try {
                    // Open order: an explicitly chosen activity, then the decoded shortcut intent,
                    // then the package's launch intent.
                    if (launchActivityName != null && launchActivityName.length() > 0) {
                        Intent i = new Intent();
                        i.setComponent(new ComponentName(packageName, launchActivityName));
                        startActivity(i);
                    } else if (isShortcut) {
                        startActivity(shortcutIntent);
                    } else {
                        startActivity(getPackageManager()
                                .getLaunchIntentForPackage(packageName));
                    }
                } catch (NullPointerException e) {

                }
                break;


            case R.id.viewUninstallApp:
                // EXTRA_RETURN_RESULT makes the uninstall screen report back, so onActivityResult
                // can react to a removal.
                Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                intent.setData(Uri.parse("package:" + packageName));
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                startActivityForResult(intent, uninstallRequestCode);
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dark theme is applied before super.onCreate so that the views inflate with it.
        if (AppShortcutsMaker.preferences.getBoolean("theme", false))
            setTheme(R.style.ThemeBaseDark);
        super.onCreate(savedInstanceState);
        // Status and navigation bar colours can only be set from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();

        setContentView(R.layout.activity_app);


        // Views are bound before the extras are handled, because both branches below write into
        // them.
        bindViews();
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle b = getIntent().getExtras();
                // The "" defaults keep these strings non-null when a key is missing.
                activityName = b.getString("activityname", "");
                launchActivityName = activityName;
                packageName = b.getString("packagename", "");
                appName = b.getString("appname", "");
                historyId = b.getInt("historyid", 0);
                isShortcut = b.getBoolean("isShortcut", false);
            }
        }
        if (isShortcut) {
            if (historyId > 0) {
                historyItem = HistoryMaster.getHistoryById(historyId);
                if (historyItem != null) {
                    // Shortcut data longer than 15 characters from the history row replaces
                    // PREF_SHORTCUT_INTENT, so the decode below and later history saves use that
                    // row's shortcut.
                    if (historyItem.getKEY_SHORTCUT_DATA().length() > 15) {
                        AppShortcutsMaker.preferences.edit().putString(
                                ShortcutsListFragment.PREF_SHORTCUT_INTENT,
                                historyItem.getKEY_SHORTCUT_DATA()).commit();
                    }
                }
            }
            String shortcutStr = AppShortcutsMaker.preferences.getString(
                    ShortcutsListFragment.PREF_SHORTCUT_INTENT, "");
            // The preference holds a Base64-encoded parcelled Bundle of install-shortcut extras;
            // an empty string decodes to zero bytes, and then the block is skipped.
            byte[] bytes = android.util.Base64.decode(shortcutStr, android.util.Base64.DEFAULT);
            if (bytes.length > 0) {
                Bundle shortcutBundle = new Bundle();
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(bytes, 0, bytes.length);
                // The read position must go back to 0 after unmarshall, before the Bundle is read.
                parcel.setDataPosition(0);
                shortcutBundle.readFromParcel(parcel);
                parcel.recycle();
                Intent shortcut = new Intent();
                shortcut.putExtras(shortcutBundle);
                Intent intent = (Intent) shortcut.getExtras().get(
                        Intent.EXTRA_SHORTCUT_INTENT);

                // The icon is kept as a Base64 string under EXTRA_SHORTCUT_ICON.
                String encodedImage = shortcut
                        .getStringExtra(Intent.EXTRA_SHORTCUT_ICON);
                Bitmap b = Utilities.base64ToBitmap(encodedImage);
                String name = shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                // Icon order: a favourite row loads from icon_history_shortcut, another history
                // row from icon_history, and with no row and no decoded bitmap the icon resource
                // named in the extras is used, falling back to this app's launcher icon.
                if (historyItem != null
                        && historyItem.getKEY_CATEGORY().equalsIgnoreCase("shortcut_favorite")) {
                    b = loadShortcutIcon("icon_history_" + historyId + ".png");
                } else if (historyItem != null
                        && !historyItem.getKEY_CATEGORY().equalsIgnoreCase("shortcut_favorite")) {
                    b = loadHistoryIcon("icon_history_" + historyId + ".png");
                } else if (b == null) {
                    Intent.ShortcutIconResource res = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);

                    Drawable resIcon = res != null ? getDrawableFromPackage(res.packageName, res.resourceName, getPackageManager()) : null;
                    if (resIcon != null)
                        b = drawableToBitmap(resIcon);
                    else
                        b = drawableToBitmap(getResources().getDrawable(R.mipmap.ic_launcher));
                }
                // activityName is cleared, so later logic treats the item as a package;
                // packageName comes from the launch intent's component, or stays empty without
                // one.
                shortcutIntent = intent;
                activityName = "";
                subNameText.setText("");
                appVersionText.setText("");
                if (intent != null && intent.getComponent() != null
                        && intent.getComponent().getPackageName() != null)
                    packageName = intent.getComponent().getPackageName();
                else
                    packageName = "";
                appName = name;
                appNameText.setText(name);
                appIcon.setImageBitmap(b);
                AppShortcutsMaker.baseBitmap = b;
            }
        } else {
            loadAppInfo();
        }
        setupToolbar();
        // The first two opens only raise the counter from 0 to 1 and then to 2. From the third
        // open on, the count stays above 1, so a rewarded video is loaded on each open.
        if (AppShortcutsMaker.preferences.getInt("adcount", 0) > 1) {
            final StartAppAd rewardedVideoAd = new StartAppAd(this);
            rewardedVideoAd.setVideoListener(new AdVideoListener(this));
            // Load an ad
            rewardedVideoAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdLoadListener(this, rewardedVideoAd));
        } else {
            int adCount = AppShortcutsMaker.preferences.getInt("adcount", 0) + 1;
            AppShortcutsMaker.preferences.edit().putInt("adcount", adCount).commit();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 1243 matches the request made in pickIconFromGallery; a refusal brings the confirm
        // dialog back.
        if (requestCode == 1243) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Crop.pickImage(this);
            } else {
                showConfirmDialog(
                        getString(R.string.txt_storage_permisson),
                        new StoragePermissionOkListener(this),
                        new StoragePermissionCancelListener(this));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    public void saveWidgetAndFinish() {
        // Two rows are inserted: a plain row with widget id -1, whose icon goes to icon_history,
        // and a widget row with MainDrawerActivity.widgetId, whose icon goes to
        // icon_history_widget. The restoring service is then started and the configuring screen is
        // finished with its result.
        Bitmap b = getBitmapFromView(appIcon);
        saveToHistory(b, false, -1, isShortcut);
        saveToHistory(b, true, MainDrawerActivity.widgetId, isShortcut);
        Intent service = new Intent(getApplicationContext(),
                WidgetRestoringService.class);
        getApplicationContext().startService(service);
        MainDrawerActivity.finishWithResult();
        finish();
    }

    public void bindViews() {

        // Must run after setContentView, since findViewById looks up the inflated layout.
        cardShareAppInfo = (CardView) findViewById(R.id.viewShareAppInfo);
        cardShareAppInfo.setOnClickListener(this);
        cardOpenAppInfo = (CardView) findViewById(R.id.viewOpenAppInfo);
        cardOpenAppInfo.setOnClickListener(this);
        cardRename = (CardView) findViewById(R.id.viewRename);
        cardRename.setOnClickListener(this);
        cardIconGallery = (CardView) findViewById(R.id.viewIconFromGallery);
        cardIconGallery.setOnClickListener(this);

        cardIconCustomShapes = (CardView) findViewById(R.id.viewIconFromCustomShapes);
        cardIconCustomShapes.setOnClickListener(this);
        cardIconIconPack = (CardView) findViewById(R.id.viewIconFromIconPack);
        cardIconIconPack.setOnClickListener(this);
        cardOpenPlaystore = (CardView) findViewById(R.id.viewOpenPlaystorePage);
        cardOpenPlaystore.setOnClickListener(this);


        cardOpenApp = (CardView) findViewById(R.id.viewOpenApp);
        cardOpenApp.setOnClickListener(this);
        cardUninstallApp = (CardView) findViewById(R.id.viewUninstallApp);
        cardUninstallApp.setOnClickListener(this);

        appIcon = (ImageView) findViewById(R.id.app_icon);
        appIcon.setOnClickListener(this);
        subNameText = (TextView) findViewById(R.id.txtSubName);
        subNameText.setOnClickListener(this);
        appNameText = (TextView) findViewById(R.id.txtAppName);
        appNameText.setOnClickListener(this);
        appVersionText = (TextView) findViewById(R.id.app_version);
        fabCreateShortcut = (FloatingActionButton) findViewById(R.id.fabCreateShortcut);
        fabCreateShortcut.setOnClickListener(this);
    }

    public void shareAppInfo() {
        // Fill it with Data
        String packageInfoStr = "APP NAME : " + appName;
        packageInfoStr += "\nPACKAGE NAME : " + packageName;
        if (activityName.length() > 1) {
            packageInfoStr += "\nACTIVITY NAME : " + activityName;
        }
        if (packageInfo != null) {
            packageInfoStr += "\nVERSION CODE : " + packageInfo.versionCode;
            packageInfoStr += "\nVERSION NAME : " + packageInfo.versionName;
            // Pattern gives day:month:two-digit year:hour:minute:second.
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "dd:MM:yy:HH:mm:ss");
            packageInfoStr += "\nINSTALATION TIME : " + dateFormat.format(new Date(packageInfo.firstInstallTime));
            packageInfoStr += "\nLAST UPDATE TIME : " + dateFormat.format(new Date(packageInfo.lastUpdateTime));
        }
        // Ends with the package's store page address.
        packageInfoStr += "\nDOWNLOAD LINK: https://play.google.com/store/apps/details?id=" + packageName;

        // Share Activity
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, packageInfoStr);

        startActivity(Intent.createChooser(i, getString(R.string.txt_Sharevia)));
    }

    public void showIconPackDialog() {

        final PackageManager pm = AppShortcutsMaker.packageManager;
        // Icon packs are the activities that answer this theme action; when none are found, an
        // information dialog is shown instead.
        List<ResolveInfo> packages = pm.queryIntentActivities(
                new Intent("org.adw.launcher.THEMES"),
                PackageManager.GET_META_DATA);
        if (packages.size() == 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    this);
            alertDialog.setTitle(AppShortcutsMaker.appContext.getResources().getString(
                    R.string.app_name));
            alertDialog.setMessage(getString(R.string.txt_NA_iconpack));
            alertDialog.setPositiveButton(getString(R.string.txt_Ok), null);
            alertDialog.show();

            return;
        }

        IconPackAdapter adapter = new IconPackAdapter(getApplicationContext(),
                packages);
        AlertDialog.Builder builderSingle =
                new AlertDialog.Builder(AppActivity.this);

        // The listener gets the same list as the adapter, so a clicked position maps to the same
        // package.
        builderSingle.setAdapter(adapter, new IconPackListener(this, packages));

        builderSingle.show();

    }

    public void showCustomShapeDialog() {

        // The chosen shape is handled by IconShapeListener.
        CustomShapeAdapter adapter = new CustomShapeAdapter(getApplicationContext());
        AlertDialog.Builder builderSingle =
                new AlertDialog.Builder(AppActivity.this);

        builderSingle.setAdapter(adapter, new IconShapeListener(this));

        builderSingle.show();

    }

    /**
     * Load a drawable resource by name from another package
     *
     * @return the drawable, or null when the package is not found
     */
    private static Drawable getDrawableFromPackage(String packageName, String resourceName,
                                                   PackageManager pm) {
        // Returns null when the package is not installed or has no such drawable. The name is
        // looked up only among that package's drawables.
        Drawable drawable = null;
        try {
            Resources res = pm.getResourcesForApplication(packageName);
            // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
            // Resources.NotFoundException, which is caught below.
            drawable = res.getDrawable(res.getIdentifier(resourceName, "drawable", packageName));
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            // unknown package or name: no drawable
        }
        return drawable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable gives back its own bitmap; any other drawable is drawn onto a new ARGB
        // bitmap of its intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Load widget icon from internal storage
     *
     * @param name name of the image to be loaded
     * @return bitmap image
     */
    public static Bitmap loadWidgetIcon(String name) {
        // Returns null when the file is missing, since FileNotFoundException is an IOException, or
        // when it cannot be decoded.
        Bitmap b = null;

        try {
            ContextWrapper cw = new ContextWrapper(
                    AppShortcutsMaker.appContext);
            File path = cw.getDir("icon_history_widget", MODE_PRIVATE);
            File f = new File(path, name);
            try (FileInputStream in = new FileInputStream(f)) {
                b = BitmapFactory.decodeStream(in);
            }

        } catch (IOException e) {

            e.printStackTrace();
        }

        return b;

    }

    public void updateFavouriteActivities(boolean fav) {
        // Two parallel "~" lists are kept: activity names, and their packages at the same index. A
        // matching activity, ignoring case, is kept only when fav is true; with fav false it is
        // dropped along with its package.
        String favouriteActivities = AppShortcutsMaker.preferences.getString("favouriteActivities",
                "");
        String updatedFavouriteActivities = "";
        String packageNameStr = AppShortcutsMaker.preferences.getString("favouriteActivitiesPackage",
                "");
        String updtPackageNameStr = "";
        boolean updatePackageToEnd = true;
        if (favouriteActivities.length() > 0) {
            String fPackageArr[] = favouriteActivities.split("~");
            String fPackageName[] = packageNameStr.split("~");
            for (int i = 0; i < fPackageArr.length; i++) {
                String appName = fPackageArr[i];
                if (activityName.equalsIgnoreCase(appName)) {
                    if (fav) {
                        updatedFavouriteActivities += "~" + appName;
                        updtPackageNameStr += "~" + fPackageName[i];
                        updatePackageToEnd = false;
                    } else {
                        if (updatedFavouriteActivities.contains(activityName)) {
                            updatePackageToEnd = false;
                        }
                    }
                } else {
                    updatedFavouriteActivities += "~" + appName;
                    updtPackageNameStr += "~" + fPackageName[i];
                }
            }

            // A new favourite is appended to both lists. Example: "A~B" with "p~q", adding
            // activity C of package r, gives "~A~B~C" and "~p~q~r".
            if (updatePackageToEnd && fav) {
                if (!(updatedFavouriteActivities + "~").contains("~" + activityName + "~")) {
                    updatedFavouriteActivities += "~" + activityName;
                    updtPackageNameStr += "~" + packageName;
                }
            }
        } else if (favouriteActivities.length() == 0 && fav) {
            updatedFavouriteActivities = activityName;
            updtPackageNameStr = packageName;
        }
        AppShortcutsMaker.preferences.edit()
                .putString("favouriteActivities", updatedFavouriteActivities)
                .commit();
        AppShortcutsMaker.preferences.edit()
                .putString("favouriteActivitiesPackage", updtPackageNameStr)
                .commit();
    }

    /**
     * save shortcut icon
     *
     * @param bitmap  icon to save
     * @param imgName id used in the name of the icon
     */
    private void saveShortcutIcon(Bitmap bitmap, int imgName) {
        // Writes the PNG into icon_history_shortcut under the name loadShortcutIcon reads; an
        // existing file for that id is overwritten.
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File path = cw.getDir("icon_history_shortcut", MODE_PRIVATE);
        if (!path.exists()) {
            path.mkdir();
        }
        File myImageFile = new File(path, "icon_history_" + imgName + ".png");

        try (FileOutputStream out = new FileOutputStream(myImageFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Log.e("SAVE_IMAGE", e.getMessage(), e);
        }

    }

    /**
     * Opens the colour picker for the named colour, starting at currentColor.
     */
    public void chooseColor(int currentColor, String colorName) {
        showColorPicker(currentColor, colorName);
    }

    /**
     * Load shortcut icon from internal storage
     *
     * @param name name of the image to be loaded
     * @return bitmap image
     */
    public static Bitmap loadShortcutIcon(String name) {
        // Returns null when the file is missing or cannot be decoded.
        Bitmap b = null;

        try {
            ContextWrapper cw = new ContextWrapper(
                    AppShortcutsMaker.appContext);
            File path = cw.getDir("icon_history_shortcut", MODE_PRIVATE);
            File f = new File(path, name);
            try (FileInputStream in = new FileInputStream(f)) {
                b = BitmapFactory.decodeStream(in);
            }

        } catch (IOException e) {

            e.printStackTrace();
        }

        return b;

    }

    private void cropImage(Uri resultUri) {
        // The crop is written to one cache file named "cropped", replaced on each crop, with a
        // square aspect ratio.
        Crop crop = Crop.of(resultUri,
                Uri.fromFile(new File(getCacheDir(), "cropped")));
        crop.asSquare();
        crop.start(this);

    }

    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            try {
                // Reads the cropped file through the content resolver; a read failure leaves
                // bitmap null and the icon unchanged.
                bitmap = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), Crop.getOutput(result));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap == null)
                return;
            // The crop is scaled on both sides to the system launcher icon size in pixels; for
            // example 48dp at density 3 gives 144 by 144.
            int iconSize = (int) getResources().getDimension(
                    android.R.dimen.app_icon_size);
            Bitmap bip = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize,
                    true);
            appIcon.setImageBitmap(bip);
            AppShortcutsMaker.baseBitmap = bip;
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * get bitmap from imageview
     *
     * @param image view holding the icon
     * @return the icon as a bitmap
     */
    public Bitmap getBitmapFromView(ImageView image) {

        Bitmap bitmap = null;
        // A BitmapDrawable gives back its bitmap; any other drawable is drawn at its intrinsic
        // size onto a new ARGB bitmap.
        if (image.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) image.getDrawable();
            bitmap = bitmapDrawable.getBitmap();
        } else {
            Drawable drawable = image.getDrawable();
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /**
     * save app icon in internal storage
     *
     * @param bitmap  icon to save
     * @param imgName id used in the name of the icon
     */
    private void saveAppIcon(Bitmap bitmap, int imgName) {
        // Writes the PNG into icon_history under the name loadHistoryIcon reads; an existing file
        // for that id is overwritten.
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File path = cw.getDir("icon_history", MODE_PRIVATE);
        if (!path.exists()) {
            path.mkdir();
        }
        File myImageFile = new File(path, "icon_history_" + imgName + ".png");

        try (FileOutputStream out = new FileOutputStream(myImageFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Log.e("SAVE_IMAGE", e.getMessage(), e);
        }

    }

    /**
     * Add the current app or shortcut to history and save its icon
     */
    private void saveToHistory(Bitmap bitmap, boolean isWidget, int appWidgetId, boolean isFromShortcut) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Both flags start at 1 and are changed by case: widget plus shortcut gives 0 and 0 with
        // shortcut data; shortcut only gives shortcut 0, widget 1 with shortcut data; widget only
        // gives widget 0, shortcut 1; neither keeps 1 and 1 and adds the dummy flag "new".
        historyItem = new HistoryMaster();
        historyItem.setKEY_ACTIVITY_NAME(activityName);
        historyItem.setKEY_CATEGORY("");
        historyItem.setKEY_CREATED_ON(System.currentTimeMillis());
        historyItem.setKEY_CREATED_ON_DAY(cal.get(Calendar.DAY_OF_MONTH));
        historyItem.setKEY_CREATED_ON_MONTH(cal.get(Calendar.MONTH) + 1);
        historyItem.setKEY_CREATED_ON_YEAR(cal.get(Calendar.YEAR));
        // Callers pass -1 for non-widget rows.
        historyItem.setKEY_WIDGET_ID(appWidgetId);
        historyItem.setKEY_IS_WIDGET(1);
        historyItem.setKEY_IS_SHORTCUT(1);
        if (isWidget && isFromShortcut) {
            historyItem.setKEY_IS_WIDGET(0);
            historyItem.setKEY_IS_SHORTCUT(0);
            historyItem.setKEY_SHORTCUT_DATA(AppShortcutsMaker.preferences.getString(ShortcutsListFragment.PREF_SHORTCUT_INTENT, ""));
        } else if (isFromShortcut && !isWidget) {
            historyItem.setKEY_IS_SHORTCUT(0);
            historyItem.setKEY_IS_WIDGET(1);
            historyItem.setKEY_SHORTCUT_DATA(AppShortcutsMaker.preferences.getString(ShortcutsListFragment.PREF_SHORTCUT_INTENT, ""));
        } else if (isWidget && !isFromShortcut) {
            historyItem.setKEY_IS_WIDGET(0);
            historyItem.setKEY_IS_SHORTCUT(1);
        } else {
            historyItem.setKEY_DUMMY_FLAG("new");
        }

        historyItem.setKEY_PACKAGE_NAME(packageName);
        historyItem.setKEY_SHORTCUT_NAME(appNameText.getText().toString());
        historyItem.setKEY_DESCRIPTION("");
        // The returned id names the icon file.
        int history_name = HistoryMaster.insertToHistory(historyItem);

        // save widget icon or app icon
        if (isWidget) {
            saveWidgetIcon(bitmap, history_name);
        } else if (isFromShortcut) {
            saveAppIcon(bitmap, history_name);
        } else
            saveAppIcon(bitmap, history_name);
    }

    /**
     * Show color picker dialog
     *
     * @param initialColor color selected when the dialog opens
     */
    public void showColorPicker(int initialColor, final String colorName) {
        // The picked colour is handed to IconColorListener together with colorName.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(AppActivity.this, initialColor, new IconColorListener(this, colorName));
        dialog.show();
    }

    /**
     * Insert string to array
     *
     * @param arr source array
     * @param pos position of the new string
     * @param str string to insert
     * @return a new array holding the inserted string
     */
    public String[] insertString(
            String[] arr, int pos, String str) {
        // Builds a new array one longer, with str at pos and the later items shifted right; for
        // example ["a","b"], 1, "x" gives ["a","x","b"]. pos is expected between 0 and arr.length.
        String[] newArr = new String[arr.length + 1];
        for (int i = 0; i < arr.length + 1; i++) {
            if (i == pos) {
                newArr[i] = str;
            } else {
                newArr[i] = i < pos ? arr[i] : arr[i - 1];
            }
        }
        return newArr;
    }

    /**
     * Show package chooser dialog
     *
     * @param packageList packages to offer besides the current one
     */
    public void showPackageChooser(String[] packageList) {
        // The current package is put first, ahead of the given packages.
        String pListArr[] = insertString(packageList, 0,
                this.packageName);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                AppActivity.this);
        GridView modeList = new GridView(AppActivity.this);
        modeList.setBackgroundColor(getResources().getColor(
                R.color.colorPrimaryDark));

        IconGridAdapter adapter = new IconGridAdapter(
                AppActivity.this, pListArr, this.packageName);
        modeList.setAdapter(adapter);
        modeList.setNumColumns(4);
        modeList.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        // The listener gets the same array as the adapter, so a clicked grid position maps to the
        // same package.
        modeList.setOnItemClickListener(new IconChoiceListener(this, pListArr));

        builder.setView(modeList);
        // Kept in the field so the dialog stays reachable after it is shown.
        iconPackDialog = builder.create();
        iconPackDialog.show();

    }

    /**
     * Load history icon from internal storage
     *
     * @param name name of the image to be loaded
     * @return bitmap image
     */
    public static Bitmap loadHistoryIcon(String name) {
        // Reads from icon_history; returns null when the file is missing or cannot be decoded.
        Bitmap b = null;

        try {
            ContextWrapper cw = new ContextWrapper(
                    AppShortcutsMaker.appContext);
            File path = cw.getDir("icon_history", MODE_PRIVATE);
            File f = new File(path, name);
            try (FileInputStream in = new FileInputStream(f)) {
                b = BitmapFactory.decodeStream(in);
            }

        } catch (IOException e) {

            e.printStackTrace();
        }

        return b;

    }

    private void showConfirmDialog(String message,
                                   DialogInterface.OnClickListener ok,
                                   DialogInterface.OnClickListener cancel) {

        // Shows OK and Cancel buttons wired to the listeners passed in.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                AppActivity.this);

        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.txt_Ok), ok);
        alertDialog.setNegativeButton(getString(R.string.txt_Cancel), cancel);
        AlertDialog alert = alertDialog.create();
        alert.show();

    }

    /**
     * Send shortcut unstall broadcast
     *
     * @param context        context used to send the broadcast
     * @param shortcutIntent intent of the shortcut to remove
     * @param name           name of the shortcut to remove
     */
    private void sendUninstallShortcut(Context context, Intent shortcutIntent,
                                       String name) {
        // The launcher matches the shortcut to remove by the intent and name given here; callers
        // pass the same values they then install.
        Intent shortcut = new Intent();
        // First we set the intent to initialize the shortcut
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // Give it a name
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // Tells the system to remove this shortcut
        shortcut.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        // Send it!
        context.sendBroadcast(shortcut);
    }

}
