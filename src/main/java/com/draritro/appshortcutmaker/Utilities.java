/*
 * Static helpers shared by the app: bitmap recolouring, scaling and Base64 conversion, icon shape
 * lookup, date formatting, package queries, store and e-mail intents, toasts and a rating prompt.
 * Several methods read static state from AppShortcutsMaker (appContext, activity, prefs), so that
 * state must be set before they run. getRoundLayerBackground chains drawableToBitmap into
 * changeBitmapColor. The rating flow runs countRatePrompt, then showRateDialog, then
 * openOwnMarketListing, then openMarketPage, then openUri. The flag "isRateclicked" in prefs is
 * shared by the prompt and the dialog.
 */
package com.draritro.appshortcutmaker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;

public class Utilities {

	
	
	/**
	 * Each RGB channel of the source is multiplied by the matching channel of color over 255 (the
	 * LightingColorFilter mul), plus the add value 1; alpha is not filtered. For example, color
	 * 0x00FF00 keeps green and drops red. The source is drawn at the origin of a new ARGB_8888
	 * bitmap.
	 */
	public static Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
		Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth() - 1,
				sourceBitmap.getHeight() - 1, Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		ColorFilter filter = new LightingColorFilter(color, 1);
		p.setColorFilter(filter);

		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(sourceBitmap, 0, 0, p);
		return resultBitmap;
	}

	/**
	 * A BitmapDrawable yields its own bitmap. Any other drawable is rendered at its intrinsic
	 * size, so a drawable reporting -1 (no intrinsic size) makes createBitmap throw.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Maps the shape index 0 to 12 to an icon shape drawable; any other value falls back to the
	 * circle set on the next line.
	 */
	public static int getDrawableByIndexNew(int no) {

		int resourceid = R.drawable.icn_shape_circle;

		switch (no) {
		case 0:
			resourceid = R.drawable.icn_shape_circle;
			break;
		case 1:
			resourceid = R.drawable.icn_shape_square;
			break;
		case 2:
			resourceid = R.drawable.icn_shape_roundcorner_square;
			break;
		case 3:
			resourceid = R.drawable.icn_horizontal_ractangle;
			break;
		case 4:
			resourceid = R.drawable.icn_shape_heart;
			break;
		case 5:
			resourceid = R.drawable.icn_vertical_ractangle;
			break;
		case 6:
			resourceid = R.drawable.icn_shape_ace;
			break;
		case 7:
			resourceid = R.drawable.icn_shape_bag;
			break;
		case 8:
			resourceid = R.drawable.icn_shape_star;
			break;
		case 9:
			resourceid = R.drawable.icn_shape_apple;
			break;
                case 10:
			resourceid = R.drawable.icn_shape_dogear;
			break;
                case 11:
			resourceid = R.drawable.icn_shape_folder;
			break;
                case 12:
			resourceid = R.drawable.icn_shape_squarebreak;
			break;    
                                                                    
		}

		return resourceid;
	}

	public static String getFormatedDateTime(long dateTimeStamp) {
		String formatedDateTime;
		// Formats with the app context's locale as a numeric date with year and time.
		formatedDateTime = DateUtils.formatDateTime(AppShortcutsMaker.appContext,
				dateTimeStamp, DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_YEAR
						| DateUtils.FORMAT_NUMERIC_DATE);
		return formatedDateTime;
	}

	

	/**
	 * colorId is used directly as a colour int for the lighting filter, not resolved as a
	 * resource; drawableId is a drawable resource id.
	 */
	public static Bitmap getRoundLayerBackground(int colorId, int drawableId) {
		return changeBitmapColor(
				drawableToBitmap(AppShortcutsMaker.appContext.getResources()
						.getDrawable(drawableId)),
				colorId);
	}

	/**
	 * Returns the package's versionName, or "0" when the package manager cannot find the package.
	 */
	public static String getVersionCode(Context context) {
		String versionCode = "0";
		try {
			final String packageName = context.getApplicationContext()
					.getPackageName();
			return context.getPackageManager()
					.getPackageInfo(packageName, 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;

	}

	
	public static int getViewIdByName(String idName, Resources res) {
		int id = 0;
		// getIdentifier returns 0 when no id of that name exists in the app package.
		id = res.getIdentifier(idName, "id",
				AppShortcutsMaker.appContext.getPackageName());
		return id;
	}

	public static boolean isPackageInstalled(Context ctx, String packageName) {
		PackageManager pm = ctx.getPackageManager();
		// A package counts as installed only if it has a launch intent that resolves to at least
		// one activity, so packages without a launcher activity report false.
		Intent appStartIntent = pm.getLaunchIntentForPackage(packageName);
		if (null != appStartIntent) {
			List<ResolveInfo> info = pm.queryIntentActivities(appStartIntent,
					PackageManager.MATCH_DEFAULT_ONLY);
			return info.size() > 0;
		}
		return false;
	}

	public static Long persistDate(Date date) {
		// A null date stays null instead of failing to unbox; otherwise the milliseconds are
		// boxed.
		return date != null ? date.getTime() : null;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight,
				Bitmap.Config.ARGB_8888);

		// The axes scale independently, so aspect ratio is not kept: 200x100 to 50x50 gives ratioX
		// 0.25 and ratioY 0.5.
		float ratioX = newWidth / (float) bitmap.getWidth();
		float ratioY = newHeight / (float) bitmap.getHeight();

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, 0, 0);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		// FILTER_BITMAP_FLAG smooths the pixels while scaling instead of picking the nearest
		// pixel.
		canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;
	}

	/**
	 * Uses the static AppShortcutsMaker.activity to start a chooser for an e-mail send; when no
	 * app can handle it, a short toast is shown instead.
	 */
	public static void sendSuggestion() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "feedback@mail.example" });
		intent.putExtra(Intent.EXTRA_SUBJECT,
				AppShortcutsMaker.appContext.getString(R.string.txt_EmailSubject));
		intent.putExtra(
				Intent.EXTRA_TEXT,
				AppShortcutsMaker.appContext
						.getString(R.string.txt_EmailBody) + ":  ");
		try {
			AppShortcutsMaker.activity.startActivity(Intent.createChooser(intent,
					AppShortcutsMaker.appContext.getString(R.string.txt_SendMail)));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(
					AppShortcutsMaker.activity,
					AppShortcutsMaker.appContext
							.getString(R.string.txt_EMailNA),
					Toast.LENGTH_SHORT).show();
		}
	}

	/* Shows the soft keyboard for the given view */
	public static void setKeyboardFocus(final View view, final Context context) {

		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);

	}

	public static void showToastOnTop(String msg, Context context) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// The toast sits at the top centre, 30 pixels below the top edge.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 30);
		toast.show();
	}

	public static String sortTheLabel(String label) {
		
		// Keeps the first 9 characters and appends "..": "Calculator1" (11 characters) becomes
		// "Calculato..", while 9 characters or fewer pass unchanged. A null label throws.
		if (label.length() > 9)
			return label.substring(0, 9) + "..";
		return label;

	}
	
	/**
	 * A copy of the bitmap painted in one colour, keeping its alpha: the shape stays, the colour
	 * changes.
	 */
	public static Bitmap tintBitmap(Bitmap bitmap, int color) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// With SRC_IN, each pixel becomes color scaled by the bitmap's alpha, so the colour's own
		// alpha also fades the result.
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}

	/**
	 * PNG bytes as Base64 text; the reverse of base64ToBitmap.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		// A null bitmap becomes "", which base64ToBitmap maps back to null.
		if (bitmap == null)
			return "";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect. Base64.DEFAULT wraps lines,
		// and decoding accepts that.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Null for empty or missing text.
	 */
	public static Bitmap base64ToBitmap(String encoded) {
		if (encoded == null || encoded.length() == 0)
			return null;
		byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
		// Returns null when the bytes are not an image. Text that is not valid Base64 makes decode
		// throw IllegalArgumentException.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * Opens a package's store page, in the store app when there is one, else on the web.
	 */
	public static void openMarketPage(String packageName, Context context) {
		openUri(context, "market://details?id=" + packageName,
				context.getString(R.string.txt_market_url) + packageName);
	}

	public static void openOwnMarketListing(Context context) {
		openMarketPage(context.getPackageName(), context);
	}

	public static void openDeveloperPage(Context context) {
		// Same fallback as openMarketPage, using fixed developer-search URIs.
		openUri(context, "market://search?q=pub:Draritro",
				"https://play.google.com/store/apps/developer?id=Draritro");
	}

	private static void openUri(Context context, String marketUri, String webUri) {
		try {
			// When no app handles the market: scheme, ActivityNotFoundException switches to the
			// web URI; a failure there is not caught.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
		}
	}

	/**
	 * Counts the starts in "ratecount" and asks for a rating on every fifth one, until the user
	 * rated or declined ("isRateclicked").
	 */
	public static void countRatePrompt(Activity activity) {
		// The counter grows on every call, even after the user rated. commit writes synchronously
		// so the next start sees the new count.
		int count = AppShortcutsMaker.prefs.getInt("ratecount", 0) + 1;
		AppShortcutsMaker.prefs.edit().putInt("ratecount", count).commit();
		// Prompts on counts 5, 10, 15 and so on, as long as "isRateclicked" is unset.
		if (count % 5 == 0 && !AppShortcutsMaker.prefs.getBoolean("isRateclicked", false))
			showRateDialog(activity);
	}

	/**
	 * Rate opens the store listing and, like No thanks, stops further prompts; Later only closes.
	 */
	public static void showRateDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.txt_RateTitle)
				.setMessage(R.string.txt_RateMessage)
				.setPositiveButton(R.string.txt_RateUs, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is saved before the listing opens, so the prompt stops even if
						// opening the store fails.
						AppShortcutsMaker.prefs.edit().putBoolean("isRateclicked", true).commit();
						openOwnMarketListing(activity);
					}
				})
				.setNeutralButton(R.string.txt_Later, null)
				.setNegativeButton(R.string.txt_Never, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppShortcutsMaker.prefs.edit().putBoolean("isRateclicked", true).commit();
					}
				})
				.show();
	}
}
