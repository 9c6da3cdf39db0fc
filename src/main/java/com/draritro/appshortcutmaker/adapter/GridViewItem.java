/*
 * Immutable pair of drawable resource ids, a small icon and a big one.
 */
package com.draritro.appshortcutmaker.adapter;

public class GridViewItem {

	public final int icon; // drawable reference id
	public final int bigIcon;

	public GridViewItem(int ic, int bigIc) {
		super();
		this.icon = ic;
		this.bigIcon = bigIc;
	}

	public int getBigIcon() {
		return bigIcon;
	}

	public int getIcon() {
		return icon;
	}

}
