/*
 * Adapts an array of icon names to a grid of image cells. Position 0 shows
 * AppShortcutsMaker.baseBitmap run through iconPack.getIconFor for the package given at
 * construction. Every later position loads its drawable from iconPack by the name at that index.
 * Cells come from gridview_item and are reused when the grid hands one back.
 */
package com.draritro.appshortcutmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draritro.appshortcutmaker.R;
import com.draritro.appshortcutmaker.AppShortcutsMaker;

public class GridViewImageAdapter extends BaseAdapter {
	private Context context;
	private String[] gridViewItems;
	private String currentSelectedPackageForShortcut="";
	public GridViewImageAdapter(Context context, String[] gridViewItems,String packageSelected) {
		this.context = context;
		this.gridViewItems = gridViewItems;
		this.currentSelectedPackageForShortcut=packageSelected;
	}

	@Override
	public int getCount() {
		return gridViewItems.length;
	}

	@Override
	public Object getItem(int position) {
		return gridViewItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh cell is inflated; a recycled convertView is reused with its ImageView.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.gridview_item, null);

		}

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.icon_item);

		if (position == 0) {
			
			// gridViewItems[0] is not used here; baseBitmap is drawn for the selected package.
			imageView.setImageBitmap(AppShortcutsMaker.iconPack.getIconFor(currentSelectedPackageForShortcut, AppShortcutsMaker.baseBitmap));	
		}
			
		else
			
		imageView.setImageDrawable(AppShortcutsMaker.iconPack.loadDrawable(gridViewItems[position]));
		return convertView;
	}

}
