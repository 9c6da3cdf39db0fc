/*
 * Spinner adapter for the layer shapes, with one row per entry in R.array.shape_names. Each row
 * shows the name and a preview of the drawable for its position. The row position is also the item
 * id, and it matches the index that loadLayerShape passes to getDrawableByIndexNew.
 */
package com.draritro.appshortcutmaker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritro.appshortcutmaker.AppShortcutsMaker;
import com.draritro.appshortcutmaker.R;
import com.draritro.appshortcutmaker.Utilities;

/**
 * The icon layer shapes, in the order of Utilities.getDrawableByIndexNew, so a row's position is
 * the index stored for it.
 */
public class CustomShapeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final String[] names;
    private final boolean darkTheme;

    public CustomShapeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.names = context.getResources().getStringArray(R.array.shape_names);
        // The theme is read once, so a theme change only shows with a new adapter.
        darkTheme = AppShortcutsMaker.prefs.getBoolean("theme", false);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int i) {
        return names[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it comes, so every field below is set again for the new
        // position.
        if (view == null) {
            view = inflater.inflate(R.layout.spinner_layout, viewGroup, false);
        }
        TextView label = (TextView) view.findViewById(R.id.txtShapeName);
        label.setText(names[i]);
        // Only the light theme forces black text; under the dark theme the layout's colour stays.
        // This also holds for recycled rows, since darkTheme never changes.
        if (!darkTheme) {
            label.setTextColor(Color.BLACK);
        }
        ((ImageView) view.findViewById(R.id.imgPreviewIcon)).setImageResource(Utilities.getDrawableByIndexNew(i));
        return view;
    }
}
