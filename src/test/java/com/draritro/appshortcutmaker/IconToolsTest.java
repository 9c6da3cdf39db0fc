/*
 * Robolectric tests that drive the app screen's three icon sources (icon pack, custom shape with
 * colour, gallery) by clicking its views, then check the bitmap shown in appIcon and the values
 * stored in AppShortcutsMaker.prefs. Before each test, openNotes installs a Notes package and
 * opens the screen through AppActivityTest.open(null). installPack registers a pack package whose
 * resources answer the appfilter lookup with a fixed two-item XML and resolve drawables from the
 * app's own resources, so pack icons can be compared pixel for pixel with the app's shape
 * drawables. Dialogs are read through ShadowDialog, and the main looper is idled after clicks
 * whose effects are posted.
 */
package com.draritro.appshortcutmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Xml;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draritro.appshortcutmaker.data.HistoryMaster;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class IconToolsTest {
    /**
     * Package name used both to install the pack and to key its resources in the shadow package
     * manager, so the two must stay equal.
     */
    static final String PACK = "org.example.iconpack";
    /**
     * getXml ignores the id it is given, so this value only has to be nonzero: Android's
     * getIdentifier reports a missing resource as 0.
     */
    static final int APPFILTER_ID = 0x7f990001;

    /** An icon pack's resources: its appfilter and drawables named after the app's own shapes. */
    static class PackResources extends Resources {
        /**
         * Reuses the app's assets, metrics and configuration, so drawables looked up through this
         * object come from the app itself.
         */
        PackResources(Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        @Override
        public int getIdentifier(String name, String type, String pkg) {
            // For xml lookups only "appfilter" is found; any other name returns 0, the not-found
            // value.
            if (type.equals("xml")) {
                return name.equals("appfilter") ? APPFILTER_ID : 0;
            }
            // Every other type is looked up in the app's package whatever pkg was asked for, so a
            // pack drawable named icn_shape_star resolves to the app's own star drawable.
            return super.getIdentifier(name, type, "com.draritro.appshortcutmaker");
        }

        @Override
        public XmlResourceParser getXml(int id) {
            try {
                // A new parser is built on each call, so every caller reads the appfilter from its
                // first tag.
                final XmlPullParser parser = Xml.newPullParser();
                // Maps the Notes activity to icn_shape_star and a Maps activity to
                // icn_shape_heart; these two drawables make up the pack grid checked later.
                parser.setInput(new StringReader("<resources>"
                        + "<item component=\"ComponentInfo{org.example.notes/org.example.notes.Main}\" drawable=\"icn_shape_star\"/>"
                        + "<item component=\"ComponentInfo{org.example.maps/org.example.maps.Main}\" drawable=\"icn_shape_heart\"/>"
                        + "</resources>"));
                // The proxy forwards each call to the pull parser, except close, which returns
                // null without forwarding because XmlPullParser declares no close method.
                return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{XmlResourceParser.class},
                        (proxy, method, args) -> method.getName().equals("close") ? null : method.invoke(parser, args));
            } catch (Exception e) {
                // Any failure while building the parser fails the test instead of returning a
                // half-made parser.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Reopened by openNotes before every test, so no test sees another test's screen.
     */
    AppActivity app;

    @Before
    public void openNotes() {
        Apps.install("org.example.notes", "Notes");
        app = AppActivityTest.open(null);
    }

    /**
     * Three steps make the package usable as a pack: install it, give it an activity with the
     * themes intent filter, and register PackResources as its resources.
     */
    static void installPack() {
        Apps.install(PACK, "Pack");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Once this filter is registered the pack appears in the pack list, which
        // pickingAPackStoresItAndItsGridSetsTheIcon checks as one row labelled "Pack".
        pm.addIntentFilterForActivity(new ComponentName(PACK, PACK + ".Main"), new IntentFilter("org.adw.launcher.THEMES"));
        ShadowPackageManager.resources.put(PACK, new PackResources(RuntimeEnvironment.getApplication().getResources()));
    }

    @Test
    public void withoutIconPacksAnInformationDialogSaysSo() {
        // No package has been given the themes filter here, so the click shows only an information
        // dialog.
        app.findViewById(R.id.viewIconFromIconPack).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No icon pack is installed.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void pickingAPackStoresItAndItsGridSetsTheIcon() {
        installPack();
        app.findViewById(R.id.viewIconFromIconPack).performClick();
        AlertDialog packs = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = packs.getListView();
        assertEquals(1, rows.getAdapter().getCount());
        TextView label = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtShapeName);
        assertEquals("Pack", label.getText().toString());

        // Clicking the row posts work; idling the looper runs it before the stored pack and the
        // icon are checked.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PACK, AppShortcutsMaker.prefs.getString("iconpack", ""));
        // The appfilter maps Notes to icn_shape_star, and PackResources resolves that name to the
        // app's star drawable, so the shown icon must match it pixel for pixel.
        Bitmap star = ((BitmapDrawable) app.getResources().getDrawable(R.drawable.icn_shape_star)).getBitmap();
        assertTrue(star.sameAs(((BitmapDrawable) app.appIcon.getDrawable()).getBitmap()));

        // After a pack is chosen its icon grid opens and stays open.
        assertTrue(app.iconPackDialog.isShowing());
        GridView grid = (GridView) AppActivityTest.find(app.iconPackDialog.getWindow().getDecorView(), GridView.class);
        // Position 0 stands for the pack's icon of this app, then the pack's drawables.
        assertEquals(3, grid.getAdapter().getCount());
        // The test does not fix the order of the two drawables, so the heart sits at position 1 or
        // 2; this line picks whichever holds it.
        int heart = grid.getAdapter().getItem(1).equals("icn_shape_heart") ? 1 : 2;
        grid.performItemClick(null, heart, heart);
        Bitmap expected = ((BitmapDrawable) app.getResources().getDrawable(R.drawable.icn_shape_heart)).getBitmap();
        assertTrue(expected.sameAs(((BitmapDrawable) app.appIcon.getDrawable()).getBitmap()));
        shadowOf(Looper.getMainLooper()).idle();
        // The grid dialog closes only after the looper runs the posted dismissal.
        assertFalse(app.iconPackDialog.isShowing());
    }

    @Test
    public void shapeFramesTheIconAndTheColourPickerRecoloursIt() {
        // Stored before the shape is picked, so the colour picker opens at green and OK keeps
        // green.
        AppShortcutsMaker.prefs.edit().putInt("iconlayercolor", Color.GREEN).commit();
        // Kept to show that framing produces a new bitmap rather than changing this one.
        Bitmap plain = AppShortcutsMaker.baseBitmap;
        app.findViewById(R.id.viewIconFromCustomShapes).performClick();
        ListView shapes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The shape list has 13 rows.
        assertEquals(13, shapes.getAdapter().getCount());
        // Position 1 is stored as 1 under iconlayershape and selects the square drawable.
        shapes.performItemClick(null, 1, 1);
        assertEquals(1, AppShortcutsMaker.prefs.getInt("iconlayershape", 0));
        assertEquals(R.drawable.icn_shape_square, AppShortcutsMaker.layerShape);
        Bitmap framed = ((BitmapDrawable) app.appIcon.getDrawable()).getBitmap();
        assertNotSame(plain, framed);
        // The framed bitmap takes the width of the shape drawable, not the width of the plain
        // icon.
        assertEquals(app.getResources().getDrawable(R.drawable.icn_shape_square).getIntrinsicWidth(), framed.getWidth());

        // The colour picker opens at the stored colour; OK stores it and frames the icon again.
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picking a shape opens a platform AlertDialog colour picker (not the support one), so it
        // is the latest dialog at this point.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.GREEN, AppShortcutsMaker.prefs.getInt("iconlayercolor", 0));
        assertEquals(Color.GREEN, AppShortcutsMaker.iconColor);
        Bitmap recoloured = ((BitmapDrawable) app.appIcon.getDrawable()).getBitmap();
        assertNotSame(framed, recoloured);

        // The framed icon is what the next shortcut carries, and its history icon.
        app.findViewById(R.id.fabCreateShortcut).performClick();
        // Index 0 is read as the history entry of the shortcut just created; its icon file name is
        // built from that entry's id.
        int id = HistoryMaster.getAllHistories().get(0).getKEY_ID();
        // The saved history icon has the recoloured icon's width, so the framed icon, not the
        // plain one, was saved.
        assertEquals(recoloured.getWidth(), AppActivity.loadHistoryIcon("icon_history_" + id + ".png").getWidth());
    }

    @Test
    public void galleryStaysBehindTheUnlock() {
        app.findViewById(R.id.viewIconFromGallery).performClick();
        // Without the isappunlocked flag, the gallery click starts unlockActivity instead of
        // asking for storage.
        assertEquals(unlockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryAsksForStorageThenPicksCropsAndScalesTheIcon() throws Exception {
        // The unlock is set here, in test code only.
        AppShortcutsMaker.prefs.edit().putBoolean("isappunlocked", true).commit();
        // An explanation dialog comes first; only its OK button leads to the permission request.
        app.findViewById(R.id.viewIconFromGallery).performClick();
        AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(app).getLastRequestedPermission();
        // The app's code 1243 must match in the result call below, or onRequestPermissionsResult
        // does not continue to the picker.
        assertEquals(1243, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is granted in the shadow, and the result is then passed to the activity
        // directly.
        app.onRequestPermissionsResult(1243, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // The picked uri is handed back and the app answers by starting the crop screen.
        shadowOf(app).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picked/1")));
        ShadowActivity.IntentForResult crop = shadowOf(app).getNextStartedActivityForResult();
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.intent.getComponent().getClassName());
        // aspect_x of 1 is one side of the crop ratio.
        assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));

        // A 200x200 blue PNG is written to the file that the crop result's "output" extra points
        // to, standing for the cropped image.
        File cropped = new File(app.getCacheDir(), "cropped");
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", Uri.fromFile(cropped)));
        // The 200-pixel picture ends up at the platform app icon size, and that same bitmap object
        // is what appIcon shows.
        int size = (int) app.getResources().getDimension(android.R.dimen.app_icon_size);
        assertEquals(size, AppShortcutsMaker.baseBitmap.getWidth());
        assertSame(AppShortcutsMaker.baseBitmap, ((BitmapDrawable) app.appIcon.getDrawable()).getBitmap());
    }
}
