/*
 * Lists ResolveInfo entries as rows, each showing a label and icon loaded through the shared
 * PackageManager. Each row keeps a ViewHolder in its tag, so a recycled row skips the view
 * lookups.
 */
package com.draritro.appshortcutmaker.adapter;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritro.appshortcutmaker.AppShortcutsMaker;
import com.draritro.appshortcutmaker.R;

import java.util.List;

public class IconPackAdapter extends BaseAdapter {
    /**
     * Static, so constructing any IconPackAdapter replaces the list seen by every instance.
     */
    private static List<ResolveInfo> items;
    public Context context;
    /**
     * Overwritten on each getView call; it only holds the row being drawn.
     */
    ResolveInfo currentItem;
    boolean darkTheme = false;
    Drawable defaultIcon = null;
    private LayoutInflater inflater;

    static class ViewHolder {
        ImageView icon;
        TextView label;
    }

    public IconPackAdapter(Context context, List<ResolveInfo> list) {
        this.context = context;
        items = list;
        this.inflater = LayoutInflater.from(context);
        this.defaultIcon = context.getResources().getDrawable(R.mipmap.ic_launcher);
        darkTheme = AppShortcutsMaker.prefs.getBoolean("theme", false);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the ResolveInfo.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.spinner_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.label = (TextView) view.findViewById(R.id.txtShapeName);
            viewHolder.icon = (ImageView) view.findViewById(R.id.imgPreviewIcon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        this.currentItem = items.get(i);
        viewHolder.label.setText(this.currentItem.loadLabel(AppShortcutsMaker.packageManager));
        // Black text is set only on the light theme; in the dark theme the layout's own text
        // colour stays, and because darkTheme is fixed per adapter, a recycled row keeps the right
        // colour.
        if (!this.darkTheme) {
            viewHolder.label.setTextColor(Color.BLACK);
        }
        viewHolder.icon.setImageDrawable(this.currentItem.loadIcon(AppShortcutsMaker.packageManager));
        return view;
    }
}
