/*
 * Supplies the icon chooser grid from an array of drawable names. Cell 0 is drawn as the pack's
 * icon for defaultIconName over the base bitmap, and every other cell loads the drawable with its
 * name, so the name at index 0 is never loaded by name.
 */
package com.draritro.appshortcutmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draritro.appshortcutmaker.AppShortcutsMaker;
import com.draritro.appshortcutmaker.R;

public class IconGridAdapter extends BaseAdapter {
    private Context context;
    private String defaultIconName = "";
    private String[] iconNames;

    public IconGridAdapter(Context context, String[] iconNames, String defaultIconName) {
        this.context = context;
        this.iconNames = iconNames;
        this.defaultIconName = defaultIconName;
    }

    @Override
    public int getCount() {
        return this.iconNames.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the drawable name, not the image.
        return this.iconNames[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates only when no view is recycled; with a null root, the item's root layout
            // parameters are not resolved against a parent.
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gridview_item, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.icon_item);
        if (i == 0) {
            imageView.setImageBitmap(AppShortcutsMaker.iconPack.getIconFor(this.defaultIconName, AppShortcutsMaker.baseBitmap));
        } else {
            imageView.setImageDrawable(AppShortcutsMaker.iconPack.loadDrawable(this.iconNames[i]));
        }
        return view;
    }
}
