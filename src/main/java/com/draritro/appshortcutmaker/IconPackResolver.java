/*
 * Reads an installed icon pack's appfilter and builds themed icons from it. The constructor parses
 * the appfilter into a component-to-drawable map, plus optional background, mask and overlay
 * bitmaps and a scale factor. The XML resource is used if present, otherwise the assets file.
 * getIconFor looks up an app's launch component in that map, then tries a drawable named after the
 * component, and otherwise composes the default icon onto a random background. frameIcon
 * separately tints one of this app's own frame drawables and fits an image inside it.
 */
package com.draritro.appshortcutmaker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class IconPackResolver {
	Context context;
	/**
	 * Set true as soon as the pack is found installed, before parsing, so it stays true even if no
	 * appfilter can be read.
	 */
	boolean available = false;
	/**
	 * Keys are component strings as written in the appfilter; values are drawable names in the
	 * pack.
	 */
	private HashMap<String,String> iconMap = new HashMap<String, String>();
	/**
	 * Resources of the pack package, assigned in loadAppFilter; every lookup method below reads
	 * it.
	 */
	Resources packageResources;
	String packageName;
	/**
	 * One bitmap for each img attribute of iconback that resolves to a bitmap drawable;
	 * composeIcon picks one at random.
	 */
	private List<Bitmap> backIcons = new ArrayList<Bitmap>();
	private Bitmap maskIcon = null;
	private Bitmap uponIcon = null;
	/**
	 * Applied only when the original icon is larger than the chosen background.
	 */
	private float scaleFactor = 1.0f;
	/**
	 * This app's own resources, used by frameIcon to load frame drawables.
	 */
	Resources resources;
	
	IconPackResolver(Context context,String packageName){
		this.context = context;
		this.packageName = packageName;
		this.resources = context.getResources();
		// Parsing runs in the constructor, so a resolver is fully loaded when construction
		// returns.
		loadAppFilter(context);
		
	}
	
	public void loadAppFilter(Context context){
		XmlPullParser parser = null;
		InputStream inputStream = null;
		PackageManager manager = context.getPackageManager();
		// A pack that is not installed leaves available false and all collections empty, so
		// getIconFor returns the default icon.
		if(Utilities.isPackageInstalled(context, packageName)){
			
			available = true;
			
			try{
				packageResources = manager.getResourcesForApplication(packageName);
				
				// A compiled res/xml appfilter takes priority; the assets file is parsed only when
				// no such resource exists.
				int id = packageResources.getIdentifier("appfilter", "xml" , packageName);
				if(id>0)
					parser = packageResources.getXml(id);
				else{
					try {
						inputStream = packageResources.getAssets().open("appfilter.xml");
						XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
						factory.setNamespaceAware(true);
						parser = factory.newPullParser();
						parser.setInput(inputStream, "utf-8");
					} catch (IOException e) {
						// no appfilter.xml in the assets either, nothing to parse
						parser = null;
					}
				}
					
				
				
				if(parser != null){
					int x = parser.getEventType();
					// Only START_TAG events are inspected; next() advances until END_DOCUMENT.
					while ( x != XmlPullParser.END_DOCUMENT){
						if(x == XmlPullParser.START_TAG){
						
							if(parser.getName().equals("iconback")){
								for(int i=0;i<parser.getAttributeCount();i++){
									// Attributes img1, img2 and so on each add one background;
									// names that do not resolve to a bitmap are skipped.
									if(parser.getAttributeName(i).startsWith("img")){
										String drawableName = parser.getAttributeValue(i);
										Bitmap d = loadBitmap(drawableName);
										if(d != null)
											backIcons.add(d);
									}
								}
							} else if(parser.getName().equals("iconmask")){
								// Only the first attribute is checked, so the mask and overlay
								// images are read only when img1 is listed first.
								if(parser.getAttributeCount() > 0 && parser.getAttributeName(0).equals("img1")){
									maskIcon = loadBitmap(parser.getAttributeValue(0));
								}
							} else if(parser.getName().equals("iconupon")){
								if(parser.getAttributeCount() > 0 && parser.getAttributeName(0).equals("img1")){
									uponIcon = loadBitmap(parser.getAttributeValue(0));
								}
							} else if(parser.getName().equals("scale")){
								if(parser.getAttributeCount() > 0 && parser.getAttributeName(0).equals("factor")){
									// For example, factor="0.8" with a 192-pixel background scales
									// an oversized icon to 153 pixels square in composeIcon.
									scaleFactor = Float.valueOf(parser.getAttributeValue(0));
								}		
							} else if(parser.getName().equals("item")){
									String componentName = null;
									String drawableName = null;
									for(int i=0;i<parser.getAttributeCount();i++){
										if(parser.getAttributeName(i).equals("component"))
											componentName = parser.getAttributeValue(i);
										else if(parser.getAttributeName(i).equals("drawable"))
											drawableName = parser.getAttributeValue(i);
									
									}
									// The first item for a component wins and later duplicates are
									// ignored; a missing attribute stores null for that key or
									// value.
									if(!iconMap.containsKey(componentName))
										iconMap.put(componentName, drawableName);
								
								
								
							}
						}
						
						x = parser.next();
					}
				}
	
				
			}catch(PackageManager.NameNotFoundException | XmlPullParserException nf){

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null)
						inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} 
	
		
	}
	public Bitmap loadBitmap(String drawableName) {
		// Returns null when the name is unknown in the pack or the drawable is not a
		// BitmapDrawable, such as a shape.
		int id = packageResources.getIdentifier(drawableName, "drawable",packageName);
		if(id>0) {
			Drawable d = packageResources.getDrawable(id);
			if(d instanceof BitmapDrawable)
				return ((BitmapDrawable)d).getBitmap();
		}
		return null;
	}
	
	
	public Drawable loadDrawable(String drawableName){
		// Unlike loadBitmap, this returns any drawable type.
		int id = packageResources.getIdentifier(drawableName, "drawable", packageName);

		if(id>0)
			return packageResources.getDrawable(id);

		return null;
	}
	
	
	/**
	 * Draws a random background, centres the icon on it, cuts the result with the mask or with the
	 * background's own shape, then draws the overlay on top.
	 */
	private Bitmap composeIcon(String packageName, Bitmap original) {
		
		if(backIcons.size()==0)
				return original;
		Random r = new Random();
		// A new Random is made on each call, so the same app can get a different background each
		// time.
		int id = r.nextInt(backIcons.size());
		Bitmap b = backIcons.get(id); 	 //Getting the Random background
		
		
		// The output takes the background's size, and the icon is centred within it.
		int w = b.getWidth();
		int h = b.getHeight();
		
		/**
		 * Create the background of the Bitmap
		 */
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		
		
		/**
		 * Creating the canvas for composing the icon
		 */
		Canvas canvas = new Canvas(bitmap);


		canvas.drawBitmap(b, 0, 0, null);
		
		Bitmap scaledIcon = null;
		// An icon that fits is copied unscaled; otherwise it is stretched to the background size
		// times scaleFactor, ignoring its own aspect ratio.
		if(original.getWidth() <= w && original.getHeight() <= h) {
			scaledIcon = Bitmap.createBitmap(original);

		} else {
			int newWidth = (int)(((float)w) * scaleFactor);
			int newHeight = (int)(((float)h) * scaleFactor);
			scaledIcon = Bitmap.createScaledBitmap(original, newWidth, newHeight ,false);
		}

		if(maskIcon != null) {
			Bitmap cutter = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(cutter);
			c.drawBitmap(maskIcon, 0, 0, new Paint());
			Paint cp = new Paint(Paint.ANTI_ALIAS_FLAG);
			// DST_OUT erases the composed pixels wherever the mask is opaque.
			cp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			canvas.drawBitmap(scaledIcon, (w - scaledIcon.getWidth()) / 2, (h - scaledIcon.getHeight()) /2, null);
			canvas.drawBitmap(cutter, 0, 0, cp);
			cp.setXfermode(null);
		} else {
				Bitmap cutter = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(cutter);
				c.drawBitmap(b, 0, 0, new Paint());
				Paint cp = new Paint(Paint.ANTI_ALIAS_FLAG);
				// Without a mask, DST_IN keeps composed pixels only where the background is
				// opaque, clipping the icon to the background's shape.
				cp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				canvas.drawBitmap(scaledIcon, (w - scaledIcon.getWidth()) / 2, (h - scaledIcon.getHeight()) /2, null);
				canvas.drawBitmap(cutter, 0 , 0, cp);
				cp.setXfermode(null);
		}
		
		// The overlay is drawn last, above both the icon and the cut.
		if(uponIcon != null) {
			canvas.drawBitmap(uponIcon, 0, 0, null);
		}
	
				
		return bitmap;
	}

	/**
	 * Collects the map's drawable names and keeps those that are non-empty and resolve through
	 * AppShortcutsMaker.iconPack. The order follows HashMap iteration, and a name is kept once for
	 * each component that maps to it.
	 */
	public String[] getDrawableNames(){
		Map<String,String> map = iconMap;
		String[] d = new String[map.size()];
		int count=0;
		for(Map.Entry<String, String> entry : map.entrySet()){
			d[count] = entry.getValue();
			count++;
		}
	ArrayList<String> drawables = new ArrayList<String>();
	for(int i=0;i<d.length;i++){
		if(d[i]!=null && d[i].length()>0 && AppShortcutsMaker.iconPack.getDrawableId(d[i])>0)
			drawables.add(d[i]);
	}
	String[] array = drawables.toArray(new String[drawables.size()]);
	
	return array;
	
	}


	
	public int getDrawableId(String name){		
		
		// Returns 0 when the name is not a drawable in the pack.
		return packageResources.getIdentifier(name, "drawable", packageName);
	}

	public Bitmap getIconFor(String packageName, Bitmap defaultIcon) {
		// Without an installed pack, the caller's icon is returned unchanged.
		if(!available)
			return defaultIcon;
		
		Intent appIntent = AppShortcutsMaker.packageManager.getLaunchIntentForPackage(packageName);
		String appName = "";
		if(appIntent != null) {
			// ComponentName.toString gives the form ComponentInfo{pkg/cls}, and this string must
			// match an appfilter component value exactly.
			appName = appIntent.getComponent().toString();
		}
		String item = iconMap.get(appName);
		
		if(item != null) {
			Bitmap icon = loadBitmap(item);
			// A mapped drawable that is not a bitmap falls back to composing the default icon.
			if(icon == null)
				icon = composeIcon(packageName, defaultIcon);
			return icon;
		} else {
			if(appName != null) {
				// With no brace, start becomes 0 and end becomes -1, so the name search below is
				// skipped.
				int start = appName.indexOf("{")+1;
				int end = appName.indexOf("}",start);
				if(end > start){
					// For example, ComponentInfo{a.b/a.b.Main} becomes a_b_a_b_main, which is then
					// tried as a drawable name in the pack.
					String packageToSearch = appName.substring(start,end).toLowerCase(Locale.getDefault()).replace(".", "_").replace("/", "_");
					if(packageResources.getIdentifier(packageToSearch, "drawable", packageName) > 0){
						return loadBitmap(packageToSearch);
					}
				}
			}
			return composeIcon(packageName, defaultIcon);
		}
	
	
	}
	
	/**
	 * Tints this app's frame drawable with AppShortcutsMaker.iconColor and centres the image in
	 * it; the result has the frame's size.
	 */
	public Bitmap frameIcon(Bitmap image,int frameId){
		Bitmap frame = Utilities.drawableToBitmap(resources.getDrawable(frameId));
		frame = Utilities.tintBitmap(frame, AppShortcutsMaker.iconColor);
		
		
		int w = frame.getWidth();
		int h = frame.getHeight();
		
		/**
		 * Create the background of the Bitmap
		 */
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		
		
		/**
		 * Creating the canvas for composing the framed icon
		 */
		Canvas canvas = new Canvas(bitmap);


		canvas.drawBitmap(frame, 0, 0, null);
		// Padding is 20% of the width and is used on both axes: with a 100x100 frame it is 20, so
		// an oversized image is scaled to 80x80.
		int padding = (w * 20)/100;
		Bitmap scaledIcon = null;
		if(image.getWidth() <= w && image.getHeight() <= h) {
			scaledIcon = Bitmap.createBitmap(image);

		} else {
			
			scaledIcon = Bitmap.createScaledBitmap(image, w - padding, h - padding ,false);
		}

		
		Bitmap cutter = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(cutter);
		c.drawBitmap(frame, 0, 0, new Paint());
		Paint cp = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN with the frame as source keeps the image only where the frame is opaque, giving
		// the output the frame's shape.
		cp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(scaledIcon, (w - scaledIcon.getWidth()) / 2, (h - scaledIcon.getHeight()) /2, null);
		canvas.drawBitmap(cutter, 0 , 0, cp);
		cp.setXfermode(null);
		
		return bitmap;
	}

}
